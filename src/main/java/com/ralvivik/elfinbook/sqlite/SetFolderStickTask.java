/*
 * Wraps a folder stick change as a DocumentStore.ResultTask. It keeps the store, a flag and the
 * folder, and execute passes them to setFolderStickTask and always returns null.
 */
package com.ralvivik.elfinbook.sqlite;

import com.ralvivik.elfinbook.data.Folder;

public final class SetFolderStickTask implements DocumentStore.ResultTask {
    public final DocumentStore dataSource;
    public final boolean updateFlag;
    public final Folder folder;
    public SetFolderStickTask(DocumentStore dataSource, boolean updateFlag, Folder folder) {
        this.dataSource = dataSource;
        this.updateFlag = updateFlag;
        this.folder = folder;
    }
    @Override
    public final Object execute() {
        this.dataSource.setFolderStickTask(this.updateFlag, this.folder);
        return null;
    }
}
