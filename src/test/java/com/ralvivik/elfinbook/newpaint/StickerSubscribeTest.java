/*
 * From sign-in, through the pad's sticker panel, to its settings activity, checks that deleting a
 * marked set unsubscribes it. Two sets are subscribed on the backend, the pad is opened so it
 * fetches them into AppConfig, and the settings list is then driven by clicks. The result is read
 * from both the list adapter and AppConfig's stored subscriptions for the user's uid.
 */
package com.ralvivik.elfinbook.newpaint;

import static com.ralvivik.elfinbook.newpaint.WritingPadTest.popup;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.DocumentSteps;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.filemanage.StickerSubscribeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.time.Duration;

/** From the program's start: a signed-in user's sticker sets, managed from the pad's sticker panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSubscribeTest {
    @BeforeClass
    public static void backend() {
        // Shares WritingPadTest's backend start, run once before the test.
        WritingPadTest.backend();
    }

    @After
    public void leavePad() {
        // Every test here ends by leaving the pad through a throwaway WritingPadTest instance.
        new WritingPadTest().leavePad();
    }

    /** The panel's settings list the subscribed sets; deleting the marked one there unsubscribes it. */
    @Test
    public void unsubscribesAStickerSet() throws Exception {
        Backend backend = BackendServer.start().backend();
        // The uid, as a string, keys AppConfig's stored subscription list for this user.
        String uid = String.valueOf(backend.register("stickers@example.org", "secret1").uid);
        MainActivity home = DocumentSteps.login((MainActivity) StartPath.home(), "stickers@example.org", "secret1");
        // Both sets use the same red picture, so they differ only by name.
        byte[] png = Files.readAllBytes(WritingPadTest.png(home, "cats.png", Color.RED).toPath());
        backend.subscribeStickers("stickers@example.org", "Cats", png);
        backend.subscribeStickers("stickers@example.org", "Dogs", png);
        WritingPadTest.Pad pad = WritingPadTest.open(home);
        // The pad fetches the subscribed sets and their pictures for its sticker panel.
        waitFor(() -> AppConfig.getStickerSub(uid).contains("Cats") && AppConfig.getStickerSub(uid).contains("Dogs"));

        pad.tool(WritingPadTest.STICKERS).performClick();
        // clickThrough clicks the panel's settings icon and returns the activity it starts.
        Activity settings = StartPath.clickThrough(popup().getContentView().findViewById(R.id.iv_set));
        assertTrue(String.valueOf(settings), settings instanceof StickerSubscribeActivity);
        RecyclerView sets = settings.findViewById(R.id.rv_sub);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list loads 100 ms later
        // One row per subscribed set.
        assertEquals(2, DocumentSteps.laidOut(sets).getChildCount());
        String kept = ((TextView) sets.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        // The row order is not fixed, so the first row's set is the one kept and the other is
        // expected to go.
        String gone = kept.equals("Cats") ? "Dogs" : "Cats";

        // One set picked, then all: each is picked once, so unpicking the first keeps it from the delete.
        sets.getChildAt(0).performClick();
        settings.findViewById(R.id.tv_all).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The list is laid out again after "all" so this click reaches the current first row;
        // unpicking it leaves only the other set marked.
        DocumentSteps.laidOut(sets).getChildAt(0).performClick();
        settings.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a click acts 200 ms later
        // The deletion reaches the adapter asynchronously, so the count is awaited before
        // checking.
        waitFor(() -> sets.getAdapter().getItemCount() < 2);
        assertEquals(1, sets.getAdapter().getItemCount());
        // The kept set must stay in AppConfig's list and the deleted one must leave it; the list
        // itself is the failure message.
        assertTrue(AppConfig.getStickerSub(uid), AppConfig.getStickerSub(uid).contains(kept));
        assertFalse(AppConfig.getStickerSub(uid), AppConfig.getStickerSub(uid).contains(gone));
    }
}
