/*
 * Forwards a view click to AdapterGenreList's static click handler, which is separate from its
 * checked-change handler, together with the adapter captured at construction.
 */
package com.beltebex.six.view.category_set;

import android.view.View;

public final class _$$Lambda$AdapterGenreList$NW2flVKZtuHoNI4dwvNMI6w5DX0 implements View.OnClickListener {
    private final AdapterGenreList f$0;

    public _$$Lambda$AdapterGenreList$NW2flVKZtuHoNI4dwvNMI6w5DX0(AdapterGenreList adapterGenreList) {
        this.f$0 = adapterGenreList;
    }

    @Override
    public final void onClick(View view) {
        AdapterGenreList._lambda$onBindViewHolder$0(this.f$0, view);
    }
}
