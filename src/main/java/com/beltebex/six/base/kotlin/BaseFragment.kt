package com.beltebex.six.base.kotlin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the Kotlin fragments, in the order of BaseActivity: layout, initP, initView, then the
 * server data.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initP()
        initView(view, savedInstanceState)
        requestServerData()
    }

    abstract fun getLayout(): Int

    abstract fun initP()

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    abstract fun requestServerData()
}
