/*
 * Request body for liking a comment, carrying the book id and comment id as strings on top of the
 * base request fields.
 */
package com.beltebex.six.entity.common;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class CommentLikeRequestEntity extends BaseHttpRequestEntity {
    private String book_id;
    private String cmt_id;

    /**
     * Leaves both ids null, so they must be set before the request is used.
     */
    public CommentLikeRequestEntity(){
    }
    /**
     * Stores both ids as given, with no null or format check.
     */
    public CommentLikeRequestEntity(String book_id, String cmt_id){
        this.book_id = book_id;
        this.cmt_id = cmt_id;
    }

    public String getBook_id() {
        return book_id;
    }
    public String getCmt_id() {
        return cmt_id;
    }
    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }
}
