/*
 * Serializable container that groups the document, folder and paper change sets into one object;
 * each starts null and stays so unless its setter is called.
 */
package com.ralvivik.elfinbook.data;

import java.io.Serializable;

public class PushData implements Serializable {
    private PushDocumentData document;

    public PushDocumentData getDocument() {
        return document;
    }

    public PushFolderData getFolder() {
        return folder;
    }

    public PushPaperData getPaper() {
        return paper;
    }

    public void setDocument(PushDocumentData document) {
        this.document = document;
    }

    public void setFolder(PushFolderData folder) {
        this.folder = folder;
    }

    public void setPaper(PushPaperData paper) {
        this.paper = paper;
    }

    private PushFolderData folder;
    private PushPaperData paper;
}
