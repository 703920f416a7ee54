/*
 * Wraps one document deletion as a DocumentStore.ResultTask. The constructor captures the store, a
 * position and the document, and execute forwards them to deleteDocumentRecordTaskOf and always
 * returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Document;

public final class DeleteDocumentRecordTask implements DocumentStore.ResultTask {
    public final DocumentStore dataSource;
    public final int index;
    public final Document document;


    public DeleteDocumentRecordTask(DocumentStore dataSource, int index, Document document) {
        this.dataSource = dataSource;
        this.index = index;
        this.document = document;
    }
    @Override
    public final Object execute() {
        this.dataSource.deleteDocumentRecordTaskOf(this.index, this.document);
        return null;
    }
}
