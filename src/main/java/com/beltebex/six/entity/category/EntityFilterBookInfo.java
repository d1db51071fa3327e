/*
 * Holds one book's details as the element type of EntityResponseFilterBook's list. Every field is
 * a plain String except category_list, and each is set and read only through its own getter and
 * setter with no validation. Implementing Serializable lets the whole record be passed as one
 * object where Java serialization is used.
 */
package com.beltebex.six.entity.category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 每个item 小说的信息
 */
public class EntityFilterBookInfo implements Serializable{

	private String name;// 小说书名
	private String id;// 小说id
	private String last_chapter_title;// 最新章节名称
	private String author;
	/**
	 * The getter hands back this same list object, so items a caller adds or removes show up in
	 * this entity.
	 */
	private ArrayList<String> category_list;
	private String cover;// 小说封面地址
	private String all_views;// 小说阅读量


	public String getAll_views() {
		return all_views;
	}

	public String getAuthor() {
		return author;
	}

	public ArrayList<String> getCategory_list() {
		return category_list;
	}

	public String getCover() {
		return cover;
	}

	public String getId() {
		return id;
	}

	public String getLast_chapter_title() {
		return last_chapter_title;
	}

	public String getName() {
		return name;
	}

	public void setAll_views(String all_views) {
		this.all_views = all_views;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCategory_list(ArrayList<String> category_list) {
		this.category_list = category_list;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLast_chapter_title(String last_chapter_title) {
		this.last_chapter_title = last_chapter_title;
	}

	public void setName(String name) {
		this.name = name;
	}
}
