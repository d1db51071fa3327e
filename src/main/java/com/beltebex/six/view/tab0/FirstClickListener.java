/*
 * Routes a view click to Tab0Fragment's _lambda$null$0, passing the fragment captured at
 * construction and the clicked view.
 */
package com.beltebex.six.view.tab0;

import android.view.View;

public final class FirstClickListener implements View.OnClickListener {
    private final Tab0Fragment fragment;

    public FirstClickListener(Tab0Fragment tab0Fragment) {
        this.fragment = tab0Fragment;
    }

    @Override
    public final void onClick(View view) {
        Tab0Fragment._lambda$null$0(this.fragment, view);
    }
}
