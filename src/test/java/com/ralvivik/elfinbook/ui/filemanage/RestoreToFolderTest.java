/*
 * Runs a full restore against a BackendServer: an account is registered, a folder named Archive is
 * made, and the user signs in from the recycle-bin row, which shows the first sync's progress and
 * then a new home screen. A document is then put in the server's trash, found in the bin and
 * restored into Archive through RecoverToFolderActivity. Results pass back by hand from the folder
 * screen to the root picker to the bin, and started services are run until the document's parent
 * is Archive.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestoreToFolderTest extends DocumentSteps {
    /** A document in the cloud bin, restored into a folder chosen in RecoverToFolderActivity, syncs into it. */
    @Test
    public void restoresDocumentIntoFolder() throws Exception {
        BackendServer.start().backend().register("restore@example.org", "secret1");
        MainActivity home = home();
        onWifi(home.getApplication());
        createFolder(home, "Archive");
        // The bin asks for a login first (as the personal center's rows do while signed out).
        Activity center = click(home.findViewById(R.id.iv_avatar));
        Activity login = click(Views.clickableWithText(center, R.string.Recycled));
        ((TextView) login.findViewById(R.id.et_username)).setText("restore@example.org");
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        Activity init = click(login.findViewById(R.id.btn_login));
        // The login ends later than the tap, so the stored login flag is waited for before the
        // opened screen is checked.
        waitFor(com.ralvivik.elfinbook.prefs.AppConfig::isLogin);
        // Signing in shows the first sync's progress (InitActivity), which opens a new home screen when done.
        assertTrue(String.valueOf(init), init instanceof com.ralvivik.elfinbook.ui.InitActivity);
        // Services the sign-in started are run by hand; settle then waits up to 60000 ms for the
        // next started intent, which must be the new home screen.
        runStartedServices(home.getApplication());
        Intent next = StartPath.settle(home.getApplication(), System.currentTimeMillis() + 60000);
        assertNotNull("the first sync opens the home screen", next);
        MainActivity signedIn = StartPath.open(next);
        // The trash entry is added on the server after sign-in, and its parent is the root
        // folder's id, not Archive's.
        BackendServer.start().backend().addToTrash("restore@example.org", "document",
                Map.of("docId", "D1", "docName", "Receipts", "parentFolderId", "Id:RootFolder"));

        center = click(signedIn.findViewById(R.id.iv_avatar));
        Activity bin = click(Views.clickableWithText(center, R.string.Recycled));
        // The title opens a popup to choose what the bin lists; its documents entry is taken from
        // the latest popup window.
        click(bin.findViewById(R.id.ll_title));
        shadowOf(bin.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_recycle_docment).performClick();
        waitFor(() -> find(laidOut(bin.findViewById(R.id.act_recycleview)), "Receipts") != null);
        View row = find(laidOut(bin.findViewById(R.id.act_recycleview)), "Receipts");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        click(row.findViewById(R.id.rl_wrapper));
        Activity root = click(Views.clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                bin.getString(R.string.RecoverToPath)));
        assertTrue(String.valueOf(root), root instanceof RecoverToFolderActivity);
        waitFor(() -> find(laidOut(root.findViewById(R.id.act_recycleview)), "Archive") != null);
        Activity archive = click(clickable(find(laidOut(root.findViewById(R.id.act_recycleview)), "Archive")));
        click(archive.findViewById(R.id.btn_move));
        click(Views.clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), archive.getString(R.string.OK)));
        // The folder screen must end with result code 36; its result then goes to the root picker
        // and the picker's to the bin, in that order.
        assertEquals(36, shadowOf(archive).getResultCode());
        Views.returnResult(root, archive);
        Views.returnResult(bin, root);

        // get() throws if no folder is named Archive, so the folder made at the start must still
        // be in the store.
        Folder folder = DocumentStore.getInstance().getFolderMap().values().stream()
                .filter(f -> "Archive".equals(f.getFolderName())).findFirst().get();
        long end = System.currentTimeMillis() + 30000;
        // Sync runs through started services, so they are run by hand every 500 ms until the
        // document is in Archive or 30000 ms pass; the assert after reports a timeout.
        while (!holds(folder, "Receipts") && System.currentTimeMillis() < end) {
            runStartedServices(home.getApplication());
            waitFor(() -> false, 500);
        }
        assertTrue(holds(folder, "Receipts"));
    }

    /**
     * True only when D1 is stored, bears the given name and has the folder's id as its parent; a
     * missing document or one restored elsewhere gives false.
     */
    private static boolean holds(Folder folder, String name) {
        Document d = DocumentStore.getInstance().getDocumentMap().get("D1");
        return d != null && name.equals(d.getDocName()) && folder.getFolderId().equals(d.getParentFolderId());
    }
}
