package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Part D from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncFailedTest extends DocumentSteps {
    /** D19: a page whose image is gone can't be uploaded; home's sync-failed button lists it. */
    @Test
    public void failedPageIsListed() throws Exception {
        BackendServer.start().backend().register("fail@example.org", "secret1");
        MainActivity start = home();
        onWifi(start.getApplication());
        MainActivity home = login(start, "fail@example.org", "secret1");
        importLetters(home);
        Paper lost = letters().getSubPapers().get(1);
        assertTrue(new File(DocumentStore.getInstance().getPaperImagePath(lost)).delete());
        runStartedServices(home.getApplication());
        waitFor(() -> lost.getSyncStatus() == 1, 30000);
        backHome(home);
        waitFor(() -> home.findViewById(R.id.btn_sync_failed).isShown());
        Activity failed = StartPath.clickThrough(home.findViewById(R.id.btn_sync_failed));
        assertTrue(String.valueOf(failed), failed instanceof SyncFailedManagerActivity);
        RecyclerView list = recycler(failed.getWindow().getDecorView());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
