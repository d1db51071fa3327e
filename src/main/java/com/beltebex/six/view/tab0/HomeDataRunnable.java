/*
 * Holds a home data response with its fragment so the pair can be delivered later; run forwards
 * both to Tab0Fragment._lambda$resultGetHomeData$2 on whatever thread executes it.
 */
package com.beltebex.six.view.tab0;

import com.beltebex.six.entity.article.EntityResponseHomeData;

public final class HomeDataRunnable implements Runnable {
    private final Tab0Fragment fragment;
    private final EntityResponseHomeData homeData;

    public HomeDataRunnable(Tab0Fragment tab0Fragment, EntityResponseHomeData entityResponseHomeData) {
        this.fragment = tab0Fragment;
        this.homeData = entityResponseHomeData;
    }

    @Override
    public final void run() {
        Tab0Fragment._lambda$resultGetHomeData$2(this.fragment, this.homeData);
    }
}
