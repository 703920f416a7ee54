package com.ralvivik.elfinbook.data;

/**
 * A document in the recycle bin; lastUpdateTime is in seconds since the epoch, remainingTime in
 * seconds until it is removed for good.
 */
public class TrashDocment {
    private String docId;
    private String docName;
    private String parentFolderId;
    private String thumbnail;
    private int paperCount;
    private long lastUpdateTime;
    private long remainingTime;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }
}
