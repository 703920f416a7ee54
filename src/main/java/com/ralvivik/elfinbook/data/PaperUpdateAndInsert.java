/*
 * Serializable record of one paper row as a flat set of string fields: ids for the paper, its row
 * and its parent document, its name, image paths and original image size, OCR text, times, sort
 * position and sync state. It only stores what it is given and never parses, checks or links these
 * values. Every field therefore starts null, and a caller must convert numbers and times itself.
 */
package com.ralvivik.elfinbook.data;

import java.io.Serializable;

public class PaperUpdateAndInsert  implements Serializable {
    /**
     * Times are kept as text in whatever form the producer wrote; no format is enforced.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getOcrResult() {
        return ocrResult;
    }

    public String getOriginImageHeight() {
        return originImageHeight;
    }

    public String getOriginImagePath() {
        return originImagePath;
    }

    public String getOriginImageWidth() {
        return originImageWidth;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getParentDocId() {
        return parentDocId;
    }

    public String getRowId() {
        return rowId;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOcrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

    public void setOriginImageHeight(String originImageHeight) {
        this.originImageHeight = originImageHeight;
    }

    public void setOriginImagePath(String originImagePath) {
        this.originImagePath = originImagePath;
    }

    public void setOriginImageWidth(String originImageWidth) {
        this.originImageWidth = originImageWidth;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setParentDocId(String parentDocId) {
        this.parentDocId = parentDocId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    private String imagePath;
    private String lastUpdateTime;
    private String ocrResult;
    /**
     * Width and height are strings, so any size arithmetic needs parsing first, and an unset value
     * is null rather than zero.
     */
    private String originImageHeight;
    private String originImagePath;
    private String originImageWidth;
    private String paperId;
    private String paperName;
    private String parentDocId;
    private String rowId;
    /**
     * Sort position is text too, so comparing two values as strings orders "10" before "9".
     */
    private String sortIndex;
    /**
     * Any string is accepted; no set of allowed states is checked here.
     */
    private String syncStatus;
}
