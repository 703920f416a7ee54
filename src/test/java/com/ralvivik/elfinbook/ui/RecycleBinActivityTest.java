/*
 * Drives the cloud recycle bin under Robolectric against a backend started once for the class. The
 * test registers an account, signs in through the personal center, then seeds that account's trash
 * on the server with one folder and two documents. Every step waits on the bin's title counter:
 * the folder tab goes from 1 to 0 after a restore, the document tab shows 2, one restore leaves 1,
 * and clearing all leaves 0. The helpers build server rows from key/value pairs, read the title
 * fresh on each call, and restore one row through its bottom sheet.
 */
package com.ralvivik.elfinbook.ui;

import static com.ralvivik.elfinbook.start.Views.click;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The cloud recycle bin, from the personal center (signed in): a deleted folder and a deleted
 * document restored to where they were, the rest deleted for good.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinActivityTest {
    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class; the account and trash calls below all go to this
        // backend.
        StartPath.startBackend();
    }

    /**
     * Reads the arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. For example, row("docId", "D1", "docName",
     * "Receipts") gives {docId=D1, docName=Receipts}, kept in insertion order by the
     * LinkedHashMap.
     */
    private static Map<String, Object> row(String... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
        return row;
    }

    /**
     * Reads the text again on every call, so the waitFor lambdas see each update to the counter.
     */
    private static String title(Activity bin) {
        return ((TextView) bin.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the bin's row showing name with a finger and picks "restore to where it was" in its sheet. */
    private static void restore(Activity bin, String name) throws Exception {
        RecyclerView list = bin.findViewById(R.id.act_recycleview);
        // a frame: the list lays out its rows
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Takes the first laid-out child that holds a clickable view with the name; if no child
        // matches, row stays null and the tap below throws NullPointerException.
        View row = null;
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            if (Views.clickableWithText(list.getChildAt(i), name) != null) row = list.getChildAt(i);
        }
        // Taps the centre of the row, in the list's own coordinates, because a tap rather than
        // performClick is what opens the row's sheet.
        Views.tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        // The sheet opens as the latest dialog, and its restore entry is found by the
        // RecoverToOldPath string.
        click(Views.clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                bin.getString(R.string.RecoverToOldPath)));
    }

    @Test
    public void restoreAndDelete() throws Exception {
        Activity main = StartPath.home();
        Application app = main.getApplication();
        Backend backend = BackendServer.get().backend();
        // The account must exist on the server before the sign-in form is sent.
        backend.register("bin@example.org", "secret1");
        Activity center = StartPath.clickThrough(main.findViewById(R.id.iv_avatar));
        // While signed out, the Recycled entry opens the login screen instead of the bin, so this
        // call returns the login activity.
        Activity login = click(Views.clickableWithText(center, R.string.Recycled));
        ((EditText) login.findViewById(R.id.et_username)).setText("bin@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login.findViewById(R.id.btn_login));
        // Sign-in completes asynchronously; the assertion below only checks the flag once waitFor
        // has finished.
        waitFor(AppConfig::isLogin);
        assertTrue(AppConfig.isLogin());
        // Deleted on another device and synced: the account's bin on the server.
        backend.addToTrash("bin@example.org", "folder", row("folderId", "F1", "folderName", "Old", "parentFolderId", "Id:RootFolder"));
        backend.addToTrash("bin@example.org", "document", row("docId", "D1", "docName", "Receipts", "parentFolderId", "Id:RootFolder"));
        backend.addToTrash("bin@example.org", "document", row("docId", "D2", "docName", "Letters", "parentFolderId", "Id:RootFolder"));

        // The same entry, now tapped while signed in, opens the bin itself.
        Activity bin = click(Views.clickableWithText(center, R.string.Recycled));
        assertEquals("RecycleBinActivity", bin.getClass().getSimpleName());
        // The bin loads from the server, so the test waits for the folder tab to count the one
        // seeded folder.
        waitFor(() -> title(bin).endsWith("(1)"));
        assertEquals(bin.getString(R.string.Folder) + "(1)", title(bin));
        // 30 days in the bin, less the moments since: 29 whole days remain
        assertTrue(Views.text(bin, R.id.item_document_days_remaining).contains("29"));
        restore(bin, "Old");
        waitFor(() -> title(bin).endsWith("(0)"));
        assertEquals(bin.getString(R.string.Folder) + "(0)", title(bin));

        // Tapping the title opens a popup whose tv_recycle_docment entry switches the bin to
        // documents.
        click(bin.findViewById(R.id.ll_title));
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_recycle_docment).performClick();
        // Lets posted work run for about half a second so the document list has loaded before its
        // count of 2 is checked.
        StartPath.settle(app, System.currentTimeMillis() + 500);
        assertEquals(bin.getString(R.string.Document) + "(2)", title(bin));
        restore(bin, "Receipts");
        waitFor(() -> title(bin).endsWith("(1)"));
        assertEquals(bin.getString(R.string.Document) + "(1)", title(bin));

        // Clear all asks for confirmation; OK in that dialog removes the one document left, so the
        // counter falls from 1 to 0.
        click(bin.findViewById(R.id.iv_clear_all));
        click(Views.clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bin.getString(R.string.OK)));
        waitFor(() -> title(bin).endsWith("(0)"));
        assertEquals(bin.getString(R.string.Document) + "(0)", title(bin));
    }
}
