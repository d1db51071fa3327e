package com.beltebex.six.entity.setting;

/**
 * The user's notify settings. The switches are "1" on, "0" off; the hours are as the time
 * picker writes them.
 */
public class NotifyEntity {
    private String dnd_open;
    private String notice_voice;
    private String notice_shock;
    private String dnd_start_hour;
    private String dnd_end_hour;

    public String getDnd_open() {
        return dnd_open;
    }

    public String getNotice_voice() {
        return notice_voice;
    }

    public String getNotice_shock() {
        return notice_shock;
    }

    public String getDnd_start_hour() {
        return dnd_start_hour;
    }

    public String getDnd_end_hour() {
        return dnd_end_hour;
    }
}
