/*
 * Finishes the first category and shares the result. An app that accepts shared images is first
 * placed in Robolectric's package manager, and three scan rounds are played with the words written
 * for the camera. The test then checks the finish screen, opens the share screen and its sheet,
 * and picks the first app. The image sent to that app is decoded and its pixels counted, so the
 * test checks what the shared card holds, not only that sharing happened.
 */
package com.ralvivik.elfinbook.puzzleWord;

import static com.ralvivik.elfinbook.puzzleWord.GameSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The level finish and sharing its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordGameFinishTest {
    @BeforeClass
    public static void start() {
        // Registered once for the class; the sign-in below must use the same credentials.
        backend().register("elk@example.com", "secret44");
        // the device plays any sound it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void close() {
        StartPath.close();
        // showCamera sets this property for every round, so it is cleared after each test to keep
        // a later test from scanning this test's last page.
        System.clearProperty("elfinbook.camera.image");
    }

    /** The category's last phrase finishes the level; its result card is shared through the share sheet. */
    @Test
    public void levelFinishIsShared() throws Exception {
        // an app on the device that takes shared images
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // The filter matches ACTION_SEND with any image type, so the share sheet can list the
        // component added below; the activity must be present before a filter is added for it.
        filter.addDataType("image/*");
        ComponentName other = new ComponentName("org.example.photos", "org.example.photos.Receive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, filter);

        Activity game = openWordGame(signIn("elk@example.com", "secret44"));
        toFirstCategory(game);
        // After each round's next click the wait ends on either the finish screen or a detail
        // screen showing a different phrase; only the last word, "cat", should lead to the finish
        // screen.
        for (String word : new String[]{"apple", "book", "cat"}) {
            playRound(game, word, R.id.iv_next);
            click(view(game, R.id.iv_next));
            waitFor(() -> screen(game) instanceof LevelFinishFragment
                    || screen(game) instanceof PhraseDetailFragment && !word.equals(text(game, R.id.tv_phrase)));
        }
        // "3" on tv_today counts the three phrases just learned, and rv_phrase lists the same
        // three.
        waitFor(() -> "3".equals(text(game, R.id.tv_today)));
        assertTrue(screen(game) instanceof LevelFinishFragment);
        assertEquals("3", text(game, R.id.tv_today));
        assertEquals(3, ((RecyclerView) view(game, R.id.rv_phrase)).getAdapter().getItemCount());

        click(view(game, R.id.iv_share));
        waitFor(() -> screen(game) instanceof ShareLevelFinish);
        assertTrue(screen(game) instanceof ShareLevelFinish);
        click(view(game, R.id.iv_more));
        // The sheet is found by its fragment tag, and it shows only after the more button has
        // taken effect, so the test waits for it.
        waitFor(() -> ((FragmentActivity) game).getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) game).getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        assertNotNull("share sheet", sheet);
        // The first row of the sheet's app list is expected to be the component registered above;
        // the component assertion below checks this.
        RecyclerView apps = find(sheet.getDialog().getWindow().getDecorView().findViewById(R.id.rv_components), RecyclerView.class);
        row(apps, 0).performClick();
        pass(500);
        // The share is read from the activity the application tried to start, because Robolectric
        // records the intent instead of launching another app.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(other, sent.getComponent());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream));
        // Samples every second pixel in each direction and sorts pixels by their red channel:
        // under 80 counts as dark, over 200 as light, and anything between is not counted. Pure
        // white (255) is light and black (0) is dark, so the card passes when it has some dark
        // text on mostly light ground.
        int dark = 0, light = 0;
        for (int y = 0; y < shared.getHeight(); y += 2) {
            for (int x = 0; x < shared.getWidth(); x += 2) {
                int red = Color.red(shared.getPixel(x, y));
                if (red < 80) dark++;
                else if (red > 200) light++;
            }
        }
        assertTrue("the card's words on its light background: " + dark + " dark, " + light + " light", dark > 0 && light > dark);
    }
}
