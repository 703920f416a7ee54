/*
 * Holds the data for a picture push operation: the papers to push, a sync status and a flag for
 * pushing original pictures. It is Serializable and sets its operation ID on construction.
 */
package com.ralvivik.elfinbook.threadPool;

import com.ralvivik.elfinbook.data.Paper;

import java.io.Serializable;
import java.util.List;

public class PushPicOperation extends Operation implements Serializable {
    private int syncStatus;
    private List<Paper> pushPapers;
    private boolean isPushOriginalPic;

    public List<Paper> getPushPapers() {
        return pushPapers;
    }

    public boolean isPushOriginalPic() {
        return isPushOriginalPic;
    }

    public PushPicOperation() {
        // The no-argument constructor tags each new operation with ID "B".
        setOperaTionID("B");
    }

    public void setPushOriginalPic(boolean pushOriginalPic) {
        isPushOriginalPic = pushOriginalPic;
    }

    public void setPushPapers(List<Paper> pushPapers) {
        this.pushPapers = pushPapers;
    }

    public void setSyncStatus(int syncStatus) {

        this.syncStatus = syncStatus;
    }

    public int getSyncStatus() {

        return syncStatus;
    }
}
