/*
 * Holds one HistoryEntity given at construction and replaceable by the setter; callers get back
 * the same object reference they stored.
 */
package com.beltebex.six.entity.history;

public class EventBusHistoryItemLongClick {
    private HistoryEntity historyEntity;

    public EventBusHistoryItemLongClick(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }

    public HistoryEntity getHistoryEntity() {
        return historyEntity;
    }

    public void setHistoryEntity(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }
}
