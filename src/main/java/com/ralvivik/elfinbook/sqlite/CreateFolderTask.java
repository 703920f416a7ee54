/*
 * Holds a folder name, a parent folder and two callbacks so that execute can later hand them to
 * DocumentStore.createFolderTask; execute always returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Folder;

public final class CreateFolderTask implements DocumentStore.ResultTask {
    public final Folder folder;

    public final DocumentStore helper;

    public CreateFolderTask(DocumentStore helper, String str, Folder parent,
                           DocumentStore.FinishCallback finishListener, DocumentStore.FinishListener queryFolders) {
        this.helper = helper;
        this.str = str;
        // The field named folder holds the parent argument, not a newly made folder.
        this.folder = parent;
        this.finishListener = finishListener;
        this.queryFolders = queryFolders;
    }

    public final String str;

    public final DocumentStore.FinishCallback finishListener;

    public final DocumentStore.FinishListener queryFolders;


    @Override
    public final Object execute() {
        this.helper.createFolderTask(this.str, this.folder, this.finishListener, this.queryFolders);
        return null;
    }
}
