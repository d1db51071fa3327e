/*
 * Serializable record of one comment on a book: its ids, star rating, text, attached file, place,
 * timestamps, addresses, status and counts, all kept as strings. It also holds the related
 * BookInfo and UserInfo and a flag for whether the comment is liked. The sub list nests further
 * CommentEntity objects, so one instance can carry a whole reply tree, and like_users lists who
 * liked it. No serialVersionUID is declared, so Java computes one from the class shape, and adding
 * or removing fields changes it.
 */
package com.beltebex.six.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentEntity implements Serializable {
    /**
     * The ids are plain strings, so nothing here checks their format or that book_id matches book.
     */
    private String cmt_id ;
    private String user_id ;
    private String book_id ;
    /**
     * reply_id is stored as given; nothing here links it to an entry in sub.
     */
    private String reply_id ;
    /**
     * The rating is a string, so callers must parse it before doing any arithmetic.
     */
    private String stars ;
    private String content ;
    private String file_tag ;
    /**
     * Serializing this object also serializes file_info, book, user and both lists, so their types
     * must be serializable too, or writeObject throws NotSerializableException.
     */
    private FileInfo file_info ;
    private String lang ;
    private String time ;
    private String country ;
    private String city ;
    private String lc_long ;
    private String lc_lat ;
    private String add_time ;
    private String add_ip ;
    private String last_time ;
    private String last_ip ;
    private String status ;
    /**
     * The counts are strings that nothing here keeps in step with the size of sub or like_users.
     */
    private String like_num ;
    private String sub_num ;
    /**
     * A primitive boolean, so it is false until setIs_liked(true) is called.
     */
    private boolean is_liked;


    private BookInfo book ;

    private UserInfo user ;

    //子评论的集合
    private ArrayList<CommentEntity> sub ;
    private ArrayList<UserInfo> like_users ;
	
	public String getAdd_time() {
		return add_time;
	}
	public BookInfo getBook() {
		return book;
	}
	public String getBook_id() {
		return book_id;
	}
	public String getCity() {
		return city;
	}
	public String getCmt_id() {
		return cmt_id;
	}
	public String getContent() {
		return content;
	}
	public String getCountry() {
		return country;
	}
	public FileInfo getFile_info() {
		return file_info;
	}
	public String getFile_tag() {
		return file_tag;
	}
	/**
	 * The getter is named is_liked() while the setter is setIs_liked, so the two names do not
	 * follow the same pattern.
	 */
	public boolean is_liked() {
		return is_liked;
	}
	public String getLang() {
		return lang;
	}
	public String getLast_time() {
		return last_time;
	}
	public String getLc_lat() {
		return lc_lat;
	}
	public String getLc_long() {
		return lc_long;
	}
	public String getLike_num() {
		return like_num;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller show up in this entity.
	 */
	public ArrayList<UserInfo> getLike_users() {
		return like_users;
	}
	public String getReply_id() {
		return reply_id;
	}
	public String getStars() {
		return stars;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Returns the live child list, which may be null when no replies were set.
	 */
	public ArrayList<CommentEntity> getSub() {
		return sub;
	}
	public String getSub_num() {
		return sub_num;
	}
	public String getTime() {
		return time;
	}
	public UserInfo getUser() {
		return user;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setBook(BookInfo book) {
		this.book = book;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCmt_id(String cmt_id) {
		this.cmt_id = cmt_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setFile_info(FileInfo file_info) {
		this.file_info = file_info;
	}
	public void setFile_tag(String file_tag) {
		this.file_tag = file_tag;
	}
	public void setIs_liked(boolean is_liked) {
		this.is_liked = is_liked;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	public void setLc_lat(String lc_lat) {
		this.lc_lat = lc_lat;
	}
	public void setLc_long(String lc_long) {
		this.lc_long = lc_long;
	}
	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
	public void setLike_users(ArrayList<UserInfo> like_users) {
		this.like_users = like_users;
	}
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Stores the given list by reference, with no copy.
	 */
	public void setSub(ArrayList<CommentEntity> sub) {
		this.sub = sub;
	}
	public void setSub_num(String sub_num) {
		this.sub_num = sub_num;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * Address fields are kept as strings, with no parsing or validation.
	 */
	public String getLast_ip() {
		return last_ip;
	}
	public void setLast_ip(String last_ip) {
		this.last_ip = last_ip;
	}
	public String getAdd_ip() {
		return add_ip;
	}
	public void setAdd_ip(String add_ip) {
		this.add_ip = add_ip;
	}

}
