/*
 * Shows a single banner ad as a fragment: onCreateView inflates the ad layout, finds the MoPubView
 * and requests a 280-height banner, and onDestroyView destroys that banner.
 */
package com.beltebex.six.view.content.zoomable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.beltebex.six.R
import com.mopub.mobileads.MoPubView

class FragmentAd : Fragment() {

    private var moPubView: MoPubView? = null

    companion object {
        fun create(): Fragment {
            return FragmentAd()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_read_view_pager_ad, container, false)
        moPubView = view.findViewById(R.id.view_line_v)
        moPubView?.apply {
            adUnitId = "YOUR_MOPUB_AD_UNIT_ID"
            loadAd(MoPubView.MoPubAdSize.HEIGHT_280)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each onCreateView creates and loads a new banner, so destroying it here pairs every load
        // with a release when the view goes away.
        moPubView?.destroy()

    }

}
