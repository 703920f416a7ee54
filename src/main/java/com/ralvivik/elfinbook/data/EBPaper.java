/*
 * Defines the Realm model for one page of an EBDocument: a name, a path, a creation time, optional
 * OCR text, an index and a link back to its document. Each public getter and setter delegates to a
 * realmGet$ or realmSet$ method, so Realm's managed proxy can serve stored values. toString
 * reports only the index.
 */
package com.ralvivik.elfinbook.data;

import io.realm.RealmObject;
import io.realm.i;

public class EBPaper extends RealmObject implements i {

    private String name;
    private String path;
    /**
     * The migrations add OCRResult as a String field when a schema lacks it.
     */
    private String OCRResult;
    private long creatTime;
    /**
     * parentDoc is the back link. EBDocument.papers holds the forward list, and the two are set
     * separately.
     */
    private EBDocument parentDoc;
    private int index;

    public String getOCRResult() {
        return realmGet$OCRResult();
    }

    public void setOCRResult(String OCRResult) {
        realmSet$OCRResult(OCRResult);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }
    public long getCreateTime() {
        return realmGet$creatTime();
    }

    public void setCreateTime(long createTime) {
        realmSet$creatTime(createTime);
    }

    public EBDocument getParentDoc() {
        return realmGet$parentDoc();
    }

    public void setParentDoc(EBDocument parentDoc) {
        realmSet$parentDoc(parentDoc);
    }

    public int getIndex() {
        return realmGet$index();
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    /**
     * Reads through realmGet$index so a stored page prints its stored value. For example, index 3
     * gives "index=3".
     */
    @Override
    public String toString() {
        return "index="+realmGet$index();
    }

    @Override
    public String realmGet$OCRResult() {
        return OCRResult;
    }

    @Override
    public long realmGet$creatTime() {
        return creatTime;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public EBDocument realmGet$parentDoc() {
        return parentDoc;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$OCRResult(String OCRResult) {
        this.OCRResult = OCRResult;
    }

    @Override
    public void realmSet$creatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$parentDoc(EBDocument parentDoc) {
        this.parentDoc = parentDoc;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }
}
