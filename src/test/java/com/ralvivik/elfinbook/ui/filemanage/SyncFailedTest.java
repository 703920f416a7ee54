package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncFailedTest extends DocumentSteps {
    /**
     * Pages whose images are gone can't be uploaded; home's sync-failed button lists them. With
     * one picture back, the page list's Re sync of both uploads it and tells of the other; then that one.
     */
    @Test
    public void failedPageIsListed() throws Exception {
        BackendServer.start().backend().register("fail@example.org", "secret1");
        MainActivity start = home();
        onWifi(start.getApplication());
        MainActivity home = login(start, "fail@example.org", "secret1");
        importLetters(home);
        Paper first = letters().getSubPapers().get(0), lost = letters().getSubPapers().get(1);
        File firstImage = new File(DocumentStore.getInstance().getPaperImagePath(first)), image = new File(DocumentStore.getInstance().getPaperImagePath(lost));
        byte[] firstPicture = Files.readAllBytes(firstImage.toPath()), picture = Files.readAllBytes(image.toPath());
        assertTrue(firstImage.delete() && image.delete());
        runStartedServices(home.getApplication());
        waitFor(() -> first.getSyncStatus() == 1 && lost.getSyncStatus() == 1, 30000);
        backHome(home);
        // The page list's error bar reads the count, a space and Re sync, and Close in its close icon.
        Activity pages = StartPath.clickThrough(clickable(find(list(home), "Letters")));
        waitFor(() -> pages.findViewById(R.id.rl_error).isShown());
        assertEquals(String.format(pages.getString(R.string.PaperSyncFailedTip), 2) + " " + pages.getString(R.string.ReSync), text(pages, R.id.tv_error_count));
        assertTrue("Close in its icon", inWindow(pages.findViewById(R.id.iv_close_error)).contains(inWindow(find(pages.findViewById(R.id.rl_error), pages.getString(R.string.Close)))));
        pages.finish();
        backHome(home);
        waitFor(() -> home.findViewById(R.id.btn_sync_failed).isShown());
        Activity failed = StartPath.clickThrough(home.findViewById(R.id.btn_sync_failed));
        assertTrue(String.valueOf(failed), failed instanceof SyncFailedManagerActivity);
        RecyclerView list = recycler(failed.getWindow().getDecorView());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // A bar with back (not the app's name), then the status and "Sync failed(2)" once.
        View bar = failed.findViewById(R.id.tl_tool_bar), back = failed.findViewById(R.id.iv_back), status = failed.findViewById(R.id.iv_sync_status);
        assertTrue("Back under its icon", under(find(bar, failed.getString(R.string.Back)), back));
        assertNull(find(bar, String.valueOf(failed.getApplicationInfo().loadLabel(failed.getPackageManager()))));
        assertEquals(failed.getString(R.string.SyncFailed) + "(2)", text(failed, R.id.tv_title));
        assertNull("shown once", text(failed, R.id.tv_toolbar_title));
        assertTrue("the status under the bar, the title under it", inWindow(status).top >= inWindow(bar).bottom && under(failed.findViewById(R.id.tv_title), status));
        // The reason dialog's two buttons carry their words, side by side.
        list.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View reason = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View see = find(reason, failed.getString(R.string.View)), retry = find(reason, failed.getString(R.string.Retry));
        assertTrue("View and Retry side by side", see.isShown() && retry.isShown() && inWindow(see).right <= inWindow(retry).left);
        // The first picture back, Re sync of both in the page list ends with the count, the list
        // reloaded (the first page without its failed mark) and the tip for the other.
        failed.finish();
        backHome(home);
        Activity both = StartPath.clickThrough(clickable(find(list(home), "Letters")));
        waitFor(() -> both.findViewById(R.id.rl_error).isShown());
        Files.write(firstImage.toPath(), firstPicture);
        both.findViewById(R.id.tv_error_count).performClick();
        assertTrue("the tip", waitFor(() -> tip(String.format(both.getString(R.string.PaperReSyncFailedTip), 1)), 30000));
        assertEquals("1/2", ((TextView) both.findViewById(R.id.phpto_num)).getText().toString());
        assertFalse("no failed mark", laidOut(both.findViewById(R.id.act_recycleview)).getChildAt(0).findViewById(R.id.iv_failed).isShown());
        // The other picture back, Re sync of the one page left ends with 1/1 and Sync success.
        both.finish();
        backHome(home);
        Activity again = StartPath.clickThrough(clickable(find(list(home), "Letters")));
        waitFor(() -> again.findViewById(R.id.rl_error).isShown());
        Files.write(image.toPath(), picture);
        again.findViewById(R.id.tv_error_count).performClick();
        assertTrue("the tip", waitFor(() -> tip(again.getString(R.string.SyncSuccess)), 30000));
        assertEquals("1/1", ((TextView) again.findViewById(R.id.phpto_num)).getText().toString());
        assertFalse("no failed mark", laidOut(again.findViewById(R.id.act_recycleview)).getChildAt(1).findViewById(R.id.iv_failed).isShown());
    }
}
