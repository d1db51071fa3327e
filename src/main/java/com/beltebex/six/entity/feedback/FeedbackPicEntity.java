package com.beltebex.six.entity.feedback;

/**
 * One uploaded feedback picture; tag_id names it in the feedback's file_list.
 */
public class FeedbackPicEntity {
    private String tag_id;

    public String getTag_id() {
        return tag_id;
    }
}
