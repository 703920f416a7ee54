/*
 * Defers renaming a folder: execute passes the stored folder and name string to renameFolderTask
 * on the held store and always returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Folder;

public final class RenameFolderTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final Folder folder;

    public RenameFolderTask(DocumentStore helper, Folder folder, String name) {
        this.helper = helper;
        this.folder = folder;
        this.name = name;
    }

    public final String name;


    @Override
    public final Object execute() {
        this.helper.renameFolderTask(this.folder, this.name);
        return null;
    }
}
