package com.ralvivik.elfinbook.data;

/**
 * A page in the recycle bin; imagePath is the page image's address, remainingTime is in seconds
 * until it is removed for good.
 */
public class TrashPaper {
    private String paperId;
    private String paperName;
    private String parentDocId;
    private String imagePath;
    private long remainingTime;

    public String getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getParentDocId() {
        return parentDocId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getRemainingTime() {
        return remainingTime;
    }
}
