/*
 * Defers deleting a folder: execute hands the stored folder and index to deleteFolderAsyncTask on
 * the held store and returns null, giving callers no result.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Folder;

public final class DeleteFolderTask implements DocumentStore.ResultTask {
    public final DocumentStore helper;

    public final Folder folder;

    public final int index;

    public DeleteFolderTask(DocumentStore helper, Folder folder, int index) {
        this.helper = helper;
        this.folder = folder;
        this.index = index;
    }

    @Override
    public final Object execute() {
        this.helper.deleteFolderAsyncTask(this.folder, this.index);
        return null;
    }
}
