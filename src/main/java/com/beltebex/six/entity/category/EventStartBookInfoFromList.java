/*
 * Bundles a book's id, name and cover string with the View that shows its name, so they travel
 * together as one object.
 */
package com.beltebex.six.entity.category;

import android.view.View;

import java.io.Serializable;

public class EventStartBookInfoFromList implements Serializable {

	private String bookId;
	private String bookName;
	/**
	 * Keeps a reference to the View itself rather than its text, so whoever reads it gets that
	 * same view object.
	 */
	private View bookNameView;
	private String cover;

	public String getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public View getBookNameView() {
		return bookNameView;
	}

	public String getCover() {
		return cover;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBookNameView(View bookNameView) {
		this.bookNameView = bookNameView;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
