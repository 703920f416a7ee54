/*
 * Wraps a document stick change as a DocumentStore.ResultTask. It keeps the store, a flag and the
 * document, and execute passes them to setDocumentStickTask and always returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Document;

public final class SetDocumentStickTask implements DocumentStore.ResultTask {
    public final DocumentStore dataSource;
    public final boolean updateFlag;
    public final Document document;
    public SetDocumentStickTask(DocumentStore dataSource, boolean updateFlag, Document document) {
        this.dataSource = dataSource;
        this.updateFlag = updateFlag;
        this.document = document;
    }
    @Override
    public final Object execute() {
        this.dataSource.setDocumentStickTask(this.updateFlag, this.document);
        return null;
    }
}
