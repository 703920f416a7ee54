/*
 * Learns "library" from the third level's first category, returns to the game home, and opens the
 * learned list. From there the phrase is reviewed in a scan round that ends with an OK button
 * instead of Next. Back on home, the learned phrase is counted under level 3 only. The class
 * registers its own account and resets the camera image property after the test.
 */
package com.ralvivik.elfinbook.puzzleWord;

import static com.ralvivik.elfinbook.puzzleWord.GameSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;


import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Reviewing a learned phrase from the learned list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordGameReviewTest {
    @BeforeClass
    public static void start() {
        backend().register("bee@example.com", "secret33");
        // the device plays any sound it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void close() {
        StartPath.close();
        System.clearProperty("elfinbook.camera.image");
    }

    /** A learned phrase is reviewed from the learned list, with a round of its own; home counts it under its own level after. */
    @Test
    public void learnedPhraseIsReviewed() throws Exception {
        Activity game = openWordGame(signIn("bee@example.com", "secret33"));
        // Row index 2 is the third level; the first phrase of its first category is expected to be
        // "library".
        toFirstCategory(game, 2);
        playRound(game, "library", R.id.iv_next);
        click(view(game, R.id.iv_next));
        pass(1000);
        // Back asks, quit confirms and returns to the categories, and the second back returns to
        // the game home, where the learned-list entry is.
        click(view(game, R.id.iv_back));
        click(view(game, R.id.iv_quit));
        pass(1000);
        click(view(game, R.id.iv_back));
        pass(1500);
        click(view(game, R.id.cl_total_learn));
        // Each learned-list row holds its own inner list; the wait ends only when the first inner
        // row is laid out, since it is clicked below.
        waitFor(() -> row(row(view(game, R.id.rv_learned), 0).findViewById(R.id.rv_inner), 0) != null);
        // The heading is expected to match a date-and-time pattern such as "2024-05-01 09:30",
        // taken from when the phrase was learned.
        View group = row(view(game, R.id.rv_learned), 0);
        // the group is headed by when its phrases were learned
        assertTrue(((TextView) group.findViewById(R.id.tv_category)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        click(row(group.findViewById(R.id.rv_inner), 0).findViewById(R.id.cl_all));
        waitFor(() -> screen(game) instanceof PhraseReviewFragment && "library".equals(text(game, R.id.tv_phrase)));
        assertTrue(screen(game) instanceof PhraseReviewFragment);
        assertEquals("library", text(game, R.id.tv_phrase));

        // A review round ends on iv_ok, and the next assertion checks that the learning round's
        // Next button stays gone.
        playRound(game, "library", R.id.iv_ok);
        assertEquals(View.GONE, view(game, R.id.iv_next).getVisibility());
        click(view(game, R.id.iv_ok));
        pass(1000);
        // OK leaves the review screen in place; the next two backs are needed to reach the game
        // home.
        assertTrue(screen(game) instanceof PhraseReviewFragment);
        click(view(game, R.id.iv_back));
        pass(1000);
        click(view(game, R.id.iv_back));
        // Waits for level 3's progress to become "1/9", which shows the refreshed count has
        // arrived, before reading both levels at once.
        waitFor(() -> "1/9".equals(((TextView) row(view(game, R.id.rv_level), 2).findViewById(R.id.tv_process)).getText().toString()));
        // Level 1 stays "0/9" and level 3 reads "1/9", so the reviewed phrase is counted once,
        // under its own level.
        assertEquals("level 1, level 3", "0/9 1/9", ((TextView) row(view(game, R.id.rv_level), 0).findViewById(R.id.tv_process)).getText()
                + " " + ((TextView) row(view(game, R.id.rv_level), 2).findViewById(R.id.tv_process)).getText());
    }
}
