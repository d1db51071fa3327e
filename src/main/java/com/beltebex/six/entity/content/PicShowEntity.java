package com.beltebex.six.entity.content;

/**
 * One page image as the reader shows it, with the chapter it belongs to and its neighbours.
 * order is the page's zero-based place in the chapter, count the chapter's number of pages.
 */
public class PicShowEntity {
    private String id;
    private String no;
    private String preId;
    private String nextId;
    private int order;
    private int count;
    private String pic_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }
}
