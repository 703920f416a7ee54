package com.ralvivik.elfinbook.puzzleWord;

import static com.ralvivik.elfinbook.puzzleWord.GameSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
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
import org.robolectric.shadows.ShadowDialog;
import com.ralvivik.elfinbook.ui.Widgets.CommonDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A scan round with the letter cards before the camera (a page the test writes): misses, the phrase, the story, the next phrase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordGameRoundTest {
    @BeforeClass
    public static void start() {
        backend().register("owl@example.com", "secret22");
        // the device plays any sound it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void close() {
        StartPath.close();
        System.clearProperty("elfinbook.camera.image");
    }

    /** A wrong word is missed (told, then offered the sound); the phrase on the cards is taken, the story opens, its Close closes it, "next" moves on. */
    @Test
    public void roundReadsThePhraseThenStoryAndNext() throws Exception {
        Activity game = openWordGame(signIn("owl@example.com", "secret22"));
        toFirstCategory(game);
        // a wrong word is not taken: after misses the player is told, then offered the phrase's sound
        showCamera("house");
        click(view(game, R.id.tv_check));
        waitFor(() -> view(game, R.id.tv_error).isShown(), 90000);
        assertTrue(view(game, R.id.tv_error).isShown());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing(), 90000);
        assertEquals(View.GONE, view(game, R.id.iv_next).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        showCamera("apple");
        waitFor(() -> view(game, R.id.iv_next).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(game, R.id.iv_next).getVisibility());
        click(view(game, R.id.iv_play));
        waitFor(() -> "apple".equals(text(game, R.id.tv_word_src)));
        assertTrue(screen(game) instanceof PuzzleStoryFragment);
        assertEquals("apple", text(game, R.id.tv_word_src));
        // a finger on the word Close (on its icon) closes the story
        View shown = game.getWindow().getDecorView();
        View word = find(shown, game.getString(R.string.Close));
        assertNotNull("the word Close", word);
        Rect close = inWindow(word);
        assertTrue("the word on the icon", inWindow(view(game, R.id.iv_close)).contains(close.centerX(), close.centerY()));
        tap(shown, close.exactCenterX(), close.exactCenterY());
        assertTrue("the story closed", waitFor(() -> screen(game) instanceof PuzzleScanFragment));
        // the round shows its result again: a finger on the word Next (on its icon), once it shows, moves on
        assertTrue("Next shows again", waitFor(() -> view(game, R.id.iv_next).isShown(), 30000));
        assertTrue("the story line, Story and Listen again", view(game, R.id.tv_story).isShown() && view(game, R.id.iv_play).isShown() && view(game, R.id.iv_play_btn).isShown());
        View nextWord = find(shown, game.getString(R.string.Next));
        assertNotNull("the word Next", nextWord);
        Rect next = inWindow(nextWord);
        assertTrue("the word on its icon", inWindow(view(game, R.id.iv_next)).contains(next.centerX(), next.centerY()));
        tap(shown, next.exactCenterX(), next.exactCenterY());
        waitFor(() -> "2/3".equals(text(game, R.id.tv_progress)));
        assertTrue(screen(game) instanceof PhraseDetailFragment);
        assertEquals("book", text(game, R.id.tv_phrase));
        assertEquals("2/3", text(game, R.id.tv_progress));
    }
}
