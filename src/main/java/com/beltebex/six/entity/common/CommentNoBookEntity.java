package com.beltebex.six.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment of a book, chapter or article list, without the book attached. It travels between
 * screens as a Serializable extra, so everything it holds is Serializable too.
 */
public class CommentNoBookEntity implements Serializable {
    private String cmt_id;
    private String book_id;
    private String chapter_id;
    private String content;
    private String stars;
    private String add_time;
    private FileInfo file_info;
    private String like_num;
    private String sub_num;
    private boolean is_liked;
    private UserInfo user;
    //子评论的集合
    private ArrayList<CommentNoBookEntity> sub;
    private ArrayList<UserInfo> like_users;

    public String getCmt_id() {
        return cmt_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getContent() {
        return content;
    }

    public String getStars() {
        return stars;
    }

    public String getAdd_time() {
        return add_time;
    }

    public FileInfo getFile_info() {
        return file_info;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getSub_num() {
        return sub_num;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public UserInfo getUser() {
        return user;
    }

    public ArrayList<CommentNoBookEntity> getSub() {
        return sub;
    }

    public ArrayList<UserInfo> getLike_users() {
        return like_users;
    }

    public void setLike_users(ArrayList<UserInfo> like_users) {
        this.like_users = like_users;
    }
}
