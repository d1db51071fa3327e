/*
 * Relays a compound button's checked-state change to AdapterGenreList's static handler, along with
 * the adapter it was built with.
 */
package com.beltebex.six.view.category_set;

import android.widget.CompoundButton;

public final class _$$Lambda$AdapterGenreList$CeU2TySV9UioM2NVhFSSOhZ33V0 implements CompoundButton.OnCheckedChangeListener {
    private final AdapterGenreList f$0;

    public _$$Lambda$AdapterGenreList$CeU2TySV9UioM2NVhFSSOhZ33V0(AdapterGenreList adapterGenreList) {
        this.f$0 = adapterGenreList;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Both the button and its new checked value z are forwarded exactly as received.
        AdapterGenreList._lambda$onBindViewHolder$1(this.f$0, compoundButton, z);
    }
}
