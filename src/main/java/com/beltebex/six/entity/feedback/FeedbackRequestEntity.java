package com.beltebex.six.entity.feedback;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * style says what the feedback is about; the ids name the book, chapter or comment it concerns,
 * and file_list joins the tag_ids of the uploaded pictures with "||".
 */
public class FeedbackRequestEntity extends BaseHttpRequestEntity {
    private int style;
    private String book_id;
    private String chapter_id;
    private String cmt_id;
    private String file_list;
    private String content;

    public void setStyle(int style) {
        this.style = style;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
