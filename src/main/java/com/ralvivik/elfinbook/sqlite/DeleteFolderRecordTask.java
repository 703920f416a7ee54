/*
 * Defers removing a folder record: execute passes the stored index and folder, in that order, to
 * deleteFolderRecordTask on the held store and always returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Folder;

public final class DeleteFolderRecordTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final int index;

    public final Folder folder;

    public DeleteFolderRecordTask(DocumentStore helper, int index, Folder folder) {
        this.helper = helper;
        this.index = index;
        this.folder = folder;
    }


    @Override
    public final Object execute() {
        this.helper.deleteFolderRecordTask(this.index, this.folder);
        return null;
    }
}
