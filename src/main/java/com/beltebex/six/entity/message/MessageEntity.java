package com.beltebex.six.entity.message;

import com.beltebex.six.entity.common.CommentNoBookEntity;

/**
 * One notice in the message list. opt_user_id and the user fields name who acted; type says
 * what happened, and cmt the comment it concerns, if any.
 */
public class MessageEntity {
    private String id;
    private String type;
    private String opt_user_id;
    private String user_name;
    private String head_pic;
    private String pic_time;
    private int is_vip;
    private String text;
    private String content;
    private String add_time;
    private String book_id;
    private String book_name;
    private CommentNoBookEntity cmt;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOpt_user_id() {
        return opt_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getPic_time() {
        return pic_time;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public CommentNoBookEntity getCmt() {
        return cmt;
    }
}
