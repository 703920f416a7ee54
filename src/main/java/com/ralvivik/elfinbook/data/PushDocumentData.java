package com.ralvivik.elfinbook.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable change set for the document table: lists of Document rows to insert and update, and
 * Delete entries naming rows to remove. The fixed tableName has no accessor, so it only travels
 * when the whole object is serialized.
 */
public class PushDocumentData implements Serializable {
    private String tableName = "document";
    private List<Document> update;

    public List<Delete> getDelete() {
        return delete;
    }

    public List<Document> getInsert() {
        return insert;
    }

    public List<Document> getUpdate() {
        return update;
    }

    public void setDelete(List<Delete> delete) {
        this.delete = delete;
    }

    public void setInsert(List<Document> insert) {
        this.insert = insert;
    }

    public void setUpdate(List<Document> update) {
        this.update = update;
    }

    private List<Document> insert;
    private List<Delete> delete;
}
