package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Folder;

/**
 * Holds the arguments for createFolderTask so it can run later. The Folder stored here is the
 * parent passed in, and both callbacks are forwarded unchanged; execute always returns null.
 */
public final class FolderQueryTask implements DocumentDbManager.ResultTask {
    public final Folder folder;

    public final DocumentDbManager helper;

    public FolderQueryTask(DocumentDbManager helper, String str, Folder parent,
                           DocumentDbManager.FinishCallback finishListener, DocumentDbManager.FinishListener queryFolders) {
        this.helper = helper;
        this.str = str;
        this.folder = parent;
        this.finishListener = finishListener;
        this.queryFolders = queryFolders;
    }

    public final String str;

    public final DocumentDbManager.FinishCallback finishListener;

    public final DocumentDbManager.FinishListener queryFolders;


    @Override
    public final Object execute() {
        this.helper.createFolderTask(this.str, this.folder, this.finishListener, this.queryFolders);
        return null;
    }
}
