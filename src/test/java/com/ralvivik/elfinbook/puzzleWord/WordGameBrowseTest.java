package com.ralvivik.elfinbook.puzzleWord;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** G1: the word game home lists the three levels; a level opens its categories from the backend. */
@RunWith(RobolectricTestRunner.class)
public class WordGameBrowseTest {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v.isShown();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void levelsThenCategoriesFromBackend() throws Exception {
        Activity game = Robolectric.buildActivity(WordGameActivity.class).setup().get();
        View root = game.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.cl_total_learn).isShown());
        assertTrue("summary shown", root.findViewById(R.id.cl_total_learn).isShown());
        RecyclerView levels = root.findViewById(R.id.rv_level);
        assertTrue(levels.getAdapter().getItemCount() == 3);

        levels.measure(800, 600);
        levels.layout(0, 0, 800, 600);
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shows(root, "Level 1"));
        assertTrue("category of level 1", shows(root, "Level 1"));
    }
}
