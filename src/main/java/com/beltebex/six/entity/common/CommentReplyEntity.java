package com.beltebex.six.entity.common;

/**
 * One reply shown under a comment on the comment detail screens.
 */
public class CommentReplyEntity {
    private String cmt_id;
    private String book_id;
    private String content;
    private UserInfo user;

    public String getCmt_id() {
        return cmt_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getContent() {
        return content;
    }

    public UserInfo getUser() {
        return user;
    }
}
