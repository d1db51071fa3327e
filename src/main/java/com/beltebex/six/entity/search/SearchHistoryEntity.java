/*
 * Realm-stored record pairing one history string with a user_id string, identified by an int id.
 */
package com.beltebex.six.entity.search;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchHistoryEntity extends RealmObject {

    /**
     * Realm primary key, so stored ids must be unique; nothing here assigns it, so the caller must
     * set it before storing.
     */
    @PrimaryKey
    private int id;

    private String history;

    private String user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
