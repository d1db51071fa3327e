/*
 * Wraps one HistoryEntity that is set in the constructor and can be replaced later; the getter
 * returns the stored reference, not a copy.
 */
package com.beltebex.six.entity.history;

public class EventBusHistoryItemClick {
    private HistoryEntity historyEntity;

    public EventBusHistoryItemClick(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }

    public HistoryEntity getHistoryEntity() {
        return historyEntity;
    }

    public void setHistoryEntity(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }
}
