package com.beltebex.six.entity.chapter;

/**
 * One chapter of a book's chapter list. Clicking it posts this entity itself on EventBus.
 */
public class BookChapterEntity {

    private String id;
    private String title;
    private String tf_time;     //更新时间, as shown
    private boolean is_new;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTf_time() {
        return tf_time;
    }

    public boolean is_new() {
        return is_new;
    }
}
