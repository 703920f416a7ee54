/*
 * Defers moving folders: execute passes the kept list reference and name to moveFoldersTask on the
 * held store, then returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import java.util.List;

public final class MoveFoldersTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final List list;

    public MoveFoldersTask(DocumentStore helper, List list, String name) {
        this.helper = helper;
        this.list = list;
        this.name = name;
    }

    public final String name;


    @Override
    public final Object execute() {
        this.helper.moveFoldersTask(this.list, this.name);
        return null;
    }
}
