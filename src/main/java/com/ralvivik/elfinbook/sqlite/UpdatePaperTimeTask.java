/*
 * Defers updatePaperTimeTask on the held store with the stored paper and long id; execute always
 * returns null, so callers get no result.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Paper;

public final class UpdatePaperTimeTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final Paper paper;

    public UpdatePaperTimeTask(DocumentStore helper, Paper paper, long id) {
        this.helper = helper;
        this.paper = paper;
        this.id = id;
    }

    public final long id;


    @Override
    public final Object execute() {
        this.helper.updatePaperTimeTask(this.paper, this.id);
        return null;
    }
}
