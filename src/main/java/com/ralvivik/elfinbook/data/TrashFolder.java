package com.ralvivik.elfinbook.data;

/**
 * A folder in the recycle bin; remainingTime is in seconds until it is removed for good.
 */
public class TrashFolder {
    private String folderId;
    private String folderName;
    private String parentFolderId;
    private int folderCount;
    private int documentCount;
    private long remainingTime;

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public int getFolderCount() {
        return folderCount;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public long getRemainingTime() {
        return remainingTime;
    }
}
