/*
 * Stand-in for relex's PhotoDraweeView (me.relex:photodraweeview), which no registry serves: told of
 * a single tap on the photo.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * @param x where the tap fell across the photo's width, 0 at its left edge and 1 at its right
     * @param y the same down the photo's height
     */
    void onPhotoTap(View view, float x, float y);
}
