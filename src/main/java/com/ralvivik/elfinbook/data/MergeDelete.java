package com.ralvivik.elfinbook.data;

/**
 * A deleted row waiting to be merged with the server: the row's rowId and showFlag, and the table
 * it was deleted from ("folder", "document" or "paper"). Stored in the MergeDelete table.
 */
public class MergeDelete extends Delete {
    private String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
