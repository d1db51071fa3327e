/*
 * A Runnable that, when run, hands a CategorySetActivity and an EntityResponseGenre to the
 * activity's static directory-result handler.
 */
package com.beltebex.six.view.category_set;

public final class _$$Lambda$CategorySetActivity$mAYKUFwNinrEVyOZ68F2cghjCvA implements Runnable {
    private final CategorySetActivity f$0;
    /**
     * The response is fixed at construction, so run() always passes that same reference, however
     * late it executes.
     */
    private final EntityResponseGenre f$1;

    public _$$Lambda$CategorySetActivity$mAYKUFwNinrEVyOZ68F2cghjCvA(CategorySetActivity categorySetActivity, EntityResponseGenre entityResponseGenre) {
        this.f$0 = categorySetActivity;
        this.f$1 = entityResponseGenre;
    }

    @Override
    public final void run() {
        CategorySetActivity._lambda$resultOfGetDirectory$0(this.f$0, this.f$1);
    }
}
