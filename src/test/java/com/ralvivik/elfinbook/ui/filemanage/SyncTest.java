package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** Part D from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest extends DocumentSteps {
    /**
     * D18: the sync the import starts pushes the new document and uploads its page images; creating a
     * folder syncs again and brings in a document the account's other device sent to the server.
     */
    @Test
    public void syncPushesImagesAndPulls() throws Exception {
        Backend backend = BackendServer.start().backend();
        Backend.Account account = backend.register("sync@example.org", "secret1");
        MainActivity start = home();
        onWifi(start.getApplication());
        MainActivity home = login(start, "sync@example.org", "secret1");
        importLetters(home);
        runStartedServices(home.getApplication());
        waitFor(() -> letters().getSubPapers().stream().allMatch(p -> p.getSyncStatus() == 2), 30000);
        for (Paper p : letters().getSubPapers()) assertEquals(p.getPaperId(), 2, p.getSyncStatus());
        assertEquals(2, backend.sync().rows(account, "paper").size());
        JsonObject doc = backend.sync().rows(account, "document").get(0);
        assertEquals("Letters", doc.get("docName").getAsString());

        // Another device of the account sends a document of its own.
        doc.addProperty("docId", "OtherDeviceDoc");
        doc.addProperty("docName", "Receipts");
        doc.remove("rowId");
        JsonObject push = new JsonObject();
        push.add("document", new JsonObject());
        push.getAsJsonObject("document").add("insert", new JsonArray());
        push.getAsJsonObject("document").getAsJsonArray("insert").add(doc);
        deviceCall(account, "v1/sync/send/json", push.toString());

        backHome(home);
        createFolder(home, "Archive");
        runStartedServices(home.getApplication());
        waitFor(() -> find(list(home), "Receipts") != null);
        assertNotNull(find(list(home), "Receipts"));
    }
}
