/*
 * Bridges a view click to AdapterGenreItem's static handler, which receives the adapter captured
 * at construction.
 */
package com.beltebex.six.view.category_set;

import android.view.View;

public final class _$$Lambda$AdapterGenreItem$VSOt0gyYAO20QIK4qFC3_BXlPjU implements View.OnClickListener {
    private final AdapterGenreItem f$0;

    public _$$Lambda$AdapterGenreItem$VSOt0gyYAO20QIK4qFC3_BXlPjU(AdapterGenreItem adapterGenreItem) {
        this.f$0 = adapterGenreItem;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed through unchanged as the second argument.
        AdapterGenreItem._lambda$onBindViewHolder$0(this.f$0, view);
    }
}
