/*
 * Imports the same PDF twice, so home holds two two-page "Letters" documents, then sets the cat
 * portal on one of them. It then selects everything in batch manage and merges it. The merged
 * document is found by its four pages, must keep portal type 4 both in DocumentStore and in the
 * SQLite document table, and is then deleted until home no longer lists it. selectAll opens batch
 * manage from home and waits until its select control is wired before tapping it.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchManageTest extends DocumentSteps {
    /** In batch manage, "select all" then merge makes one document that keeps a portal; delete takes it off the home screen. */
    @Test
    public void selectAllMergeAndDelete() throws Exception {
        MainActivity home = home();
        importLetters(home);
        backHome(home);
        importLetters(home);
        backHome(home);
        // The row's more button opens a sheet whose SetupPortal entry leads to the portal picker.
        row(home, "Letters").findViewById(R.id.iv_more).performClick();
        sheetRow(dialog(home), home.getString(R.string.SetupPortal)).performClick();
        waitFor(() -> home.findViewById(R.id.iv_portal_cat) != null);
        home.findViewById(R.id.iv_portal_cat).performClick();
        home.findViewById(R.id.iv_portal_cat).performClick(); // again, as the popup slides away
        idle();
        // After the repeated tap, no dialog fragment in home or its child fragments is showing.
        assertNull("the second tap reports nothing", shownDialog(home.getSupportFragmentManager()));
        // Portal type 4 is the one the cat icon sets.
        assertNotNull("the cat portal is set", DocumentStore.getInstance().findDocumentByPortalType(4));
        FragmentActivity manage = selectAll(home);
        manage.findViewById(R.id.to_merge).performClick();
        clickText(dialog(manage), manage.getString(R.string.OK));
        // Four pages is 2 pages × 2 imports, which only the merge result has.
        waitFor(() -> DocumentStore.getInstance().getDocumentMap().values().stream().anyMatch(d -> d.getSubPaperSize() == 4));
        Document merged = DocumentStore.getInstance().getDocumentMap().values().stream().filter(d -> d.getSubPaperSize() == 4).findFirst().get();
        // Neither source document survives under its old name.
        assertTrue(DocumentStore.getInstance().getDocumentMap().values().stream().noneMatch(d -> "Letters".equals(d.getDocName())));
        assertEquals("the merged document keeps the portal", 4, merged.getPortalType());
        // Reads the row straight from the database to prove the portal was stored, not just held
        // in memory.
        try (android.database.Cursor row = com.ralvivik.elfinbook.sqlite.DatabaseManager.getInstance(home).getDatabase()
                .rawQuery("select portalType from document where docId = ?", new String[]{merged.getDocId()})) {
            assertTrue(row.moveToFirst());
            assertEquals("and stores it", 4, row.getInt(0));
        }
        manage.findViewById(R.id.tv_select).performClick();
        // A condition that never holds, so this only lets 500 ms pass before the delete.
        waitFor(() -> false, 500);
        manage.findViewById(R.id.to_del).performClick();
        // The delete asks for confirmation; StillDelete confirms it.
        clickText(dialog(manage), manage.getString(R.string.StillDelete));
        waitFor(() -> !DocumentStore.getInstance().getDocumentMap().containsValue(merged));
        assertFalse(DocumentStore.getInstance().getDocumentMap().containsValue(merged));
        // Runs home through pause, stop, restart and resume so its list reloads without the
        // deleted document.
        returnTo(home);
        waitFor(() -> find(list(home), merged.getDocName()) == null);
        assertNull(find(list(home), merged.getDocName()));
    }

    /** Batch manage opened from home, every document selected. */
    private static FragmentActivity selectAll(MainActivity home) throws Exception {
        Activity manage = StartPath.clickThrough(home.findViewById(R.id.btn_manage));
        assertTrue(String.valueOf(manage), manage instanceof EditFolderActivity);
        // Tapping before the listener is bound would do nothing, so the test waits for
        // hasOnClickListeners.
        waitFor(() -> manage.findViewById(R.id.tv_select) != null && manage.findViewById(R.id.tv_select).hasOnClickListeners());
        manage.findViewById(R.id.tv_select).performClick();
        waitFor(() -> false, 500);
        return (FragmentActivity) manage;
    }
}
