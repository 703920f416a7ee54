/*
 * Checks receiving a shared document. A friend account on the backend gets a document named
 * Receipts through a device sync call and asks for its share code. A second account then logs in,
 * the app is restarted, and the code is typed into search. Tapping the listed document opens
 * SaveDocDialogFragment, and its save button is pressed. Started services are then run in a loop
 * until the local store holds a document with that name.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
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
public class ShareCodeReceiveTest extends DocumentSteps {
    /** Receiving: a friend's share code typed in search lists the document; saving it brings it in. */
    @Test
    public void shareCodeBringsDocumentIn() throws Exception {
        Backend backend = BackendServer.start().backend();
        Backend.Account friend = backend.register("friend@example.org", "secret1");
        // The friend's document is created directly through the sync endpoint, with an empty
        // parentFolderId, so the app never sees it before the code is entered.
        deviceCall(friend, "v1/sync/send/json", "{\"document\":{\"insert\":[{\"docId\":\"FriendDoc\",\"docName\":\"Receipts\","
                + "\"parentFolderId\":\"\",\"stick\":0,\"createTime\":1700000000,\"lastUpdateTime\":1700000000,\"portalType\":0}]}}");
        // The code is read from the response's data.code field.
        String code = JsonParser.parseString(deviceCall(friend, "share/code?docId=FriendDoc", "{}"))
                .getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        backend.register("receiver@example.org", "secret1");
        MainActivity start = home();
        onWifi(start.getApplication());
        login(start, "receiver@example.org", "secret1");
        // The next start of the app reads the share code marks from the backend's device config.
        StartPath.close();
        MainActivity home = home();

        FragmentActivity search = (FragmentActivity) StartPath.clickThrough(home.findViewById(R.id.et_search));
        ((TextView) search.findViewById(R.id.et_search)).setText("\u20ac" + code + "\u20ac");
        View codes = search.findViewById(R.id.ecode_recycler);
        waitFor(() -> find(laidOut((android.view.ViewGroup) codes), "Receipts") != null);
        clickable(find(laidOut((android.view.ViewGroup) codes), "Receipts")).performClick();
        // The save dialog is looked up by its fragment tag and must be of the
        // SaveDocDialogFragment type.
        waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("ShareDocDialog") instanceof SaveDocDialogFragment);
        SaveDocDialogFragment save = (SaveDocDialogFragment) search.getSupportFragmentManager().findFragmentByTag("ShareDocDialog");
        assertNotNull(find(save.requireView(), "Receipts"));
        save.requireView().findViewById(R.id.tv_save).performClick();
        // The loop polls for up to 60 seconds. Each round runs any started services and then
        // pauses 500 ms through a condition that is never true.
        long end = System.currentTimeMillis() + 60000;
        while (received() == null && System.currentTimeMillis() < end) {
            runStartedServices(home.getApplication());
            waitFor(() -> false, 500);
        }
        assertNotNull(received());
        // The saved copy must carry its own document id, not the friend's FriendDoc.
        assertNotEquals("FriendDoc", received().getDocId());
    }

    /**
     * Scans the store's document map and returns the first document named Receipts, or null if
     * there is none. The order of the scan is the map's own.
     */
    private static Document received() {
        for (Document d : DocumentStore.getInstance().getDocumentMap().values())
            if ("Receipts".equals(d.getDocName())) return d;
        return null;
    }
}
