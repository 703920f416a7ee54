/*
 * Defers a paper update: execute passes the stored paper and name string to savePaperUpdateTask on
 * the held store and returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Paper;

public final class SavePaperUpdateTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final Paper paper;

    public SavePaperUpdateTask(DocumentStore helper, Paper paper, String name) {
        this.helper = helper;
        this.paper = paper;
        this.name = name;
    }

    public final String name;


    @Override
    public final Object execute() {
        this.helper.savePaperUpdateTask(this.paper, this.name);
        return null;
    }
}
