/*
 * Event object for an intro tap, carrying one flag, introClose, that is set at construction and
 * can be changed later through setIntroClose.
 */
package com.beltebex.six.entity.book;

/**
 * 点击简介
 */

public class EventBusIntroClick {
    private boolean introClose;

    public EventBusIntroClick(boolean introClose) {
        this.introClose = introClose;
    }

    public boolean isIntroClose() {
        return introClose;
    }

    public void setIntroClose(boolean introClose) {
        this.introClose = introClose;
    }
}
