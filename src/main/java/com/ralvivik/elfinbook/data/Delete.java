/*
 * Serializable row reference that pairs a row id with an int show flag, used as the element type
 * of the delete lists in the push table classes.
 */
package com.ralvivik.elfinbook.data;

import java.io.Serializable;

public class Delete  implements Serializable {
    private String rowId;

    public String getRowId() {
        return rowId;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    private int showFlag;
}
