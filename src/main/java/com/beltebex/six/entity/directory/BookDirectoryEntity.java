package com.beltebex.six.entity.directory;

/**
 * A genre of the advanced search. selectStatus is local state, not sent by the server:
 * 0 unselected, 1 selected, 2 removed.
 */
public class BookDirectoryEntity {

    private String id;
    private String name;
    private int selectStatus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
