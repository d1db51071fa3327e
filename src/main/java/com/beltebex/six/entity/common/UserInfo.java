package com.beltebex.six.entity.common;

import java.io.Serializable;

/**
 * A user as the server sends it: in comments, like lists, login and person pages.
 */
public class UserInfo implements Serializable {
    private String user_id;
    private String user_name;
    private String head_pic;
    private String pic_time;
    private int is_vip;
    private String token;
    private String type;
    private String email;
    private String paypal_button;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getPic_time() {
        return pic_time;
    }

    public void setPic_time(String pic_time) {
        this.pic_time = pic_time;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getPaypal_button() {
        return paypal_button;
    }
}
