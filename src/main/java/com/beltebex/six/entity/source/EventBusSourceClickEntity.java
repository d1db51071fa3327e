package com.beltebex.six.entity.source;

/**
 * 选择漫画源: the source picked, its language group and its row.
 */
public class EventBusSourceClickEntity {
    private String language;
    private String source;
    private int position;

    public EventBusSourceClickEntity(String language, String source, int position) {
        this.language = language;
        this.source = source;
        this.position = position;
    }

    public String getLanguage() {
        return language;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }
}
