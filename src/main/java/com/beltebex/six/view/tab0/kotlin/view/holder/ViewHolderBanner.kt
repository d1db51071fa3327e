/*
 * Wraps a banner row view for the home list; bind takes an untyped item and branches only when it
 * is an EntityHomeBanner.
 */
package com.beltebex.six.view.tab0.kotlin.view.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.beltebex.six.entity.home.EntityHomeBanner
import com.beltebex.six.view.tab0.kotlin.AdapterTabHome

class ViewHolderBanner(view: View, adapterTabHome: AdapterTabHome) : RecyclerView.ViewHolder(view) {
    fun bind(data: Any) {
        if (data is EntityHomeBanner) {
        }
    }
}
