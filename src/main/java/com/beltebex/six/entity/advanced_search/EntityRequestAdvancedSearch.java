/*
 * Carries the criteria and paging of an advanced search on top of the inherited request fields.
 * The BaseHttpRequestEntity constructor fills those inherited fields before this constructor's own
 * assignments run. Every criterion is kept as a String, including released, rate_star and
 * completed. Only page and page_size are ints. The class itself does no checking or conversion of
 * any criterion, so each value reaches the getters exactly as the caller passed it.
 */
package com.beltebex.six.entity.advanced_search;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestAdvancedSearch extends BaseHttpRequestEntity {

    private String name;
    private String author;
    /**
     * category_id and out_category_id are separate fields, so one request can hold both at once.
     */
    private String category_id;
    private String out_category_id;
    private String released;
    private String rate_star;
    private String completed;
    /**
     * page and page_size are copied as given; nothing here rejects zero or negative values or caps
     * page_size.
     */
    private int page;
    private int page_size;

    /**
     * All nine arguments are positional, and the first seven are Strings, so swapping two of them
     * compiles silently. For example, swapping name and author sends the author text as the name.
     * Callers must keep the declared order exactly.
     */
    public EntityRequestAdvancedSearch(String name, String author, String category_id, String out_category_id, String released, String rate_star, String completed, int page, int page_size) {
        this.name = name;
        this.author = author;
        this.category_id = category_id;
        this.out_category_id = out_category_id;
        this.released = released;
        this.rate_star = rate_star;
        this.completed = completed;
        this.page = page;
        this.page_size = page_size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getReleased() {
        return released;
    }

    public void setReleased(String released) {
        this.released = released;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOut_category_id() {
        return out_category_id;
    }

    public void setOut_category_id(String out_category_id) {
        this.out_category_id = out_category_id;
    }

    public String getRate_star() {
        return rate_star;
    }

    public void setRate_star(String rate_star) {
        this.rate_star = rate_star;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
