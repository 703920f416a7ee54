/*
 * Defers moving documents: execute passes the held list and name to moveDocumentsTask and returns
 * null. The list reference is kept, not copied, so later changes to it show when execute runs.
 */
package com.ralvivik.elfinbook.sqlite;

import java.util.ArrayList;

public final class MoveDocumentsTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final ArrayList list;

    public MoveDocumentsTask(DocumentStore helper, ArrayList list, String name) {
        this.helper = helper;
        this.list = list;
        this.name = name;
    }

    public final String name;


    @Override
    public final Object execute() {
        this.helper.moveDocumentsTask(this.list, this.name);
        return null;
    }
}
