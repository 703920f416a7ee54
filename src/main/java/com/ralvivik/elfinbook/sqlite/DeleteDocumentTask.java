/*
 * Defers deleting a document: execute passes the stored document and index to
 * DocumentStore.deleteDocumentAsyncTask and always returns null, so callers get no result from it.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Document;

public final class DeleteDocumentTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final Document document;

    public final int index;

    public DeleteDocumentTask(DocumentStore helper, Document document, int index) {
        this.helper = helper;
        this.document = document;
        this.index = index;
    }


    @Override
    public final Object execute() {
        this.helper.deleteDocumentAsyncTask(this.document, this.index);
        return null;
    }
}
