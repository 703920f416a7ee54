package com.ralvivik.elfinbook.data;

import java.io.Serializable;
import java.util.List;

/**
 * Change set for the paper table, holding Paper rows for insert and update and Delete entries for
 * removal under the fixed tableName "paper"; each list stays null until set.
 */
public class PushPaperData implements Serializable {
    private String tableName = "paper";
    private List<Paper> update;

    public List<Delete> getDelete() {
        return delete;
    }

    public List<Paper> getInsert() {
        return insert;
    }

    public List<Paper> getUpdate() {
        return update;
    }

    public void setDelete(List<Delete> delete) {
        this.delete = delete;
    }

    public void setInsert(List<Paper> insert) {
        this.insert = insert;
    }

    public void setUpdate(List<Paper> update) {
        this.update = update;
    }

    private List<Paper> insert;
    private List<Delete> delete;
}
