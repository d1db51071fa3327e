/*
 * Stand-in for bigkoo's ConvenientBanner (com.bigkoo:convenientbanner), which no registry serves:
 * told which banner page was tapped.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
