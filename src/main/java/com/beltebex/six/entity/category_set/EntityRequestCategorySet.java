package com.beltebex.six.entity.category_set;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * have_novel is 1 to include novels; category_love is the chosen genre ids joined by commas.
 */
public class EntityRequestCategorySet extends BaseHttpRequestEntity {

    private int have_novel;
    private String category_love;

    public EntityRequestCategorySet(int have_novel, String category_love) {
        this.have_novel = have_novel;
        this.category_love = category_love;
    }
}
