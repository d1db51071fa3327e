package com.beltebex.six.entity.article;

/**
 * Title row above an article's comments, showing their total count.
 */
public class EntityArticleCommentTitle {

    private String num;

    public EntityArticleCommentTitle(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }
}
