package com.ralvivik.elfinbook.data;

import java.io.Serializable;
import java.util.List;

/**
 * Same shape as the document change set but for folders: Folder rows to insert or update and
 * Delete row ids to remove, with tableName fixed to "folder". Each list stays null until its
 * setter runs.
 */
public class PushFolderData implements Serializable {
    private String tableName = "folder";
    private List<Folder> update;

    public List<Delete> getDelete() {
        return delete;
    }

    public List<Folder> getInsert() {
        return insert;
    }

    public List<Folder> getUpdate() {
        return update;
    }

    public void setDelete(List<Delete> delete) {
        this.delete = delete;
    }

    public void setInsert(List<Folder> insert) {
        this.insert = insert;
    }

    public void setUpdate(List<Folder> update) {
        this.update = update;
    }

    private List<Folder> insert;
    private List<Delete> delete;
}
