package com.ralvivik.elfinbook.data;

import java.util.List;

/**
 * Changes of one kind (folders, documents or papers) pulled from the server since the last sync:
 * rows to insert, rows to update and deleted rows, with the syncId that is committed once they
 * are applied.
 */
public class PullData<T> {
    private List<T> insert;
    private List<T> update;
    private List<Delete> delete;
    private long syncId;

    public List<T> getInsert() {
        return insert;
    }

    public List<T> getUpdate() {
        return update;
    }

    public List<Delete> getDelete() {
        return delete;
    }

    public long getSyncId() {
        return syncId;
    }
}
