/*
 * Signs in a registered account, opens the word game through its push, and walks its screens in
 * order: home with its three levels and ranking line, the first level's categories, the first
 * category's phrase detail, then back out to the empty learned list. Each click is followed by a
 * waitFor on the next screen's type and content before anything is asserted, so assertions never
 * read a screen that is still changing. The account is registered once for the class, and
 * StartPath is closed after the test.
 */
package com.ralvivik.elfinbook.puzzleWord;

import static com.ralvivik.elfinbook.puzzleWord.GameSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The word game, opened by its push from the home screen: levels, a level's categories, a phrase, the learned list. */
@RunWith(RobolectricTestRunner.class)
public class WordGameBrowseTest {
    @BeforeClass
    public static void start() {
        // The account exists once per class on the backend that GameSteps.backend starts, and the
        // test signs in with the same address and password, so the two must stay equal.
        backend().register("fox@example.com", "secret11");
    }

    @After
    public void close() {
        // JUnit runs this after each test even when it fails, so a later test never inherits this
        // test's open screens.
        StartPath.close();
    }

    @Test
    public void levelsCategoriesPhraseAndLearnedList() throws Exception {
        Activity game = openWordGame(signIn("fox@example.com", "secret11"));
        assertTrue(screen(game) instanceof GameHomePageFragment);
        RecyclerView levels = view(game, R.id.rv_level);
        // A new account sees three level rows, and "0/9" on the first means none of its nine
        // phrases are learned yet.
        assertEquals(3, levels.getAdapter().getItemCount());
        assertEquals("0/9", ((TextView) row(levels, 0).findViewById(R.id.tv_process)).getText().toString());
        // the ranking icon's word is the server's description of the user's place
        assertTrue(text(game, R.id.tv_ranking), waitFor(() -> text(game, R.id.tv_ranking).matches("No\\. \\d+ of \\d+ by phrases learned")));

        click(row(levels, 0));
        // Waits both for the screen type and for a laid-out first row, because that row is clicked
        // next and row returns null until it exists.
        waitFor(() -> screen(game) instanceof GameLevelChooseFragment && row(view(game, R.id.rv_level), 0) != null);
        assertTrue(screen(game) instanceof GameLevelChooseFragment);
        assertEquals("Level 1", ((TextView) row(view(game, R.id.rv_level), 0).findViewById(R.id.tv_title)).getText().toString());

        click(row(view(game, R.id.rv_level), 0));
        // "1/3" is the first of the category's three phrases, and it is expected to be "apple".
        waitFor(() -> "1/3".equals(text(game, R.id.tv_progress)));
        assertTrue(screen(game) instanceof PhraseDetailFragment);
        assertEquals("apple", ((TextView) view(game, R.id.tv_phrase)).getText().toString());
        assertEquals("1/3", ((TextView) view(game, R.id.tv_progress)).getText().toString());

        // back asks first; quitting returns to the categories, and their back to the levels
        click(view(game, R.id.iv_back));
        // The back press only asks; quit confirms it, and the pause lets the return to the
        // categories finish before their own back is pressed.
        click(view(game, R.id.iv_quit));
        pass(1000);
        click(view(game, R.id.iv_back));
        pass(1500);
        // The total-learned area on the game home opens the learned list, which shows its
        // empty-state text for this account.
        click(view(game, R.id.cl_total_learn));
        waitFor(() -> view(game, R.id.tv_not_learn).isShown());
        assertTrue(screen(game) instanceof LearnedFragment);
        assertTrue("nothing learned yet", view(game, R.id.tv_not_learn).isShown());
    }
}
