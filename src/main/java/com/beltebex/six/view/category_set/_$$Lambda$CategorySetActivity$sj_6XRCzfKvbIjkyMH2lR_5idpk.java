/*
 * A Runnable that calls CategorySetActivity's static category-set result handler for the activity
 * given at construction; unlike the directory-result task, it carries no response data.
 */
package com.beltebex.six.view.category_set;

public final class _$$Lambda$CategorySetActivity$sj_6XRCzfKvbIjkyMH2lR_5idpk implements Runnable {
    private final CategorySetActivity f$0;

    public _$$Lambda$CategorySetActivity$sj_6XRCzfKvbIjkyMH2lR_5idpk(CategorySetActivity categorySetActivity) {
        this.f$0 = categorySetActivity;
    }

    @Override
    public final void run() {
        CategorySetActivity._lambda$resultOfCategorySet$1(this.f$0);
    }
}
