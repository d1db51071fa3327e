/*
 * Turns a banner tap into a call on Tab0Fragment, passing along the fragment and banner list
 * captured at construction together with the tapped position.
 */
package com.beltebex.six.view.tab0;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;

public final class BannerItemClickListener implements OnItemClickListener {
    private final Tab0Fragment fragment;
    private final ArrayList bannerList;

    public BannerItemClickListener(Tab0Fragment tab0Fragment, ArrayList arrayList) {
        this.fragment = tab0Fragment;
        this.bannerList = arrayList;
    }

    @Override
    public final void onItemClick(int i) {
        Tab0Fragment._lambda$createBannerView$5(this.fragment, this.bannerList, i);
    }
}
