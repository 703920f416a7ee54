package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.puzzleWord.GameSteps.touch;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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

import java.time.Duration;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest extends DocumentSteps {
    /**
     * The sync the import starts pushes the new document and uploads its page images; the home
     * list pulled down syncs, and pulled again brings in a document the account's other device sent
     * to the server after the first pull.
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

        backHome(home);
        View refresh = home.findViewById(R.id.srl_refresh_container);
        pull(refresh);
        waitFor(() -> shadowOf(home.getApplication()).peekNextStartedService() != null);
        assertNotNull("the first pull syncs", shadowOf(home.getApplication()).peekNextStartedService());
        runStartedServices(home.getApplication());

        // Another device of the account sends a document of its own.
        doc.addProperty("docId", "OtherDeviceDoc");
        doc.addProperty("docName", "Receipts");
        doc.remove("rowId");
        JsonObject push = new JsonObject();
        push.add("document", new JsonObject());
        push.getAsJsonObject("document").add("insert", new JsonArray());
        push.getAsJsonObject("document").getAsJsonArray("insert").add(doc);
        deviceCall(account, "v1/sync/send/json", push.toString());

        pull(refresh);
        waitFor(() -> shadowOf(home.getApplication()).peekNextStartedService() != null);
        runStartedServices(home.getApplication());
        waitFor(() -> find(list(home), "Receipts") != null);
        assertNotNull(find(list(home), "Receipts"));
    }

    /** A finger pulls the list down from its top by a third of the screen and lets go. */
    static void pull(View refresh) {
        float x = refresh.getWidth() / 2f, y = 100;
        touch(refresh, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(refresh, MotionEvent.ACTION_MOVE, x, y + i * 40);
        }
        touch(refresh, MotionEvent.ACTION_UP, x, y + 800);
    }
}
