/*
 * Operation tagged with the ID "C" that carries a list of papers to download and an integer sync
 * status. Both are set and read through plain accessors and stay null and zero until set.
 */
package com.ralvivik.elfinbook.threadPool;

import com.ralvivik.elfinbook.data.Paper;

import java.util.List;

public class DownPicOperation extends Operation {
    private int syncStatus;
    private List<Paper> downPapers;

    public DownPicOperation() {
        this.setOperaTionID("C");
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public List<Paper> getDownPapers() {
        return downPapers;
    }

    public void setDownPapers(List<Paper> downPapers) {
        this.downPapers = downPapers;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

}
