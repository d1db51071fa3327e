/*
 * Supplies banner view holders: each createHolder call asks Tab0Fragment for a new holder, using
 * the fragment given at construction.
 */
package com.beltebex.six.view.tab0;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public final class BannerHolderCreator implements CBViewHolderCreator {
    private final Tab0Fragment fragment;

    public BannerHolderCreator(Tab0Fragment tab0Fragment) {
        this.fragment = tab0Fragment;
    }

    @Override
    public final Object createHolder() {
        return Tab0Fragment._lambda$createBannerView$6(this.fragment);
    }
}
