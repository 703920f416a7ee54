/*
 * Defers saving a document name through the static DocumentStore.saveDocumentName, so unlike the
 * other tasks it needs no store instance; execute returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Document;

public final class SaveDocumentNameTask implements DocumentStore.ResultTask {
    public final Document document;

    public final String name;

    public SaveDocumentNameTask(Document document, String name) {
        this.document = document;
        this.name = name;
    }


    @Override
    public final Object execute() {
        DocumentStore.saveDocumentName(this.document, this.name);
        return null;
    }
}
