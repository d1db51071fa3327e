package com.beltebex.six.entity.person_page;

/**
 * Publish tab status; type is "0" or "1".
 */
public class EventUpdatePublishTabStatus {

    private String type;

    public String getType() {
        return type;
    }
}
