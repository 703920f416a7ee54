package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Document;

/**
 * Holds the arguments for deleteDocumentTaskAsync so it can run later; execute always returns
 * null.
 */
public final class DocumentIntTask implements DocumentDbManager.ResultTask {
    public final DocumentDbManager helper;

    public final Document document;

    public final int index;

    public DocumentIntTask(DocumentDbManager helper, Document document, int index) {
        this.helper = helper;
        this.document = document;
        this.index = index;
    }


    @Override
    public final Object execute() {
        this.helper.deleteDocumentTaskAsync(this.document, this.index);
        return null;
    }
}
