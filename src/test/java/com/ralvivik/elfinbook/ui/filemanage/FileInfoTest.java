/*
 * Drives the app from its home screen to the detail screen of an imported document and checks that
 * screen's layout and content: the list sits under the top bar, reaches the bottom of the window
 * and shows the document's name and page count. The top bar is found by a recursive search of the
 * view tree, since the test holds no id for it.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileInfoTest extends DocumentSteps {
    /** "Detail information" in a document's sheet shows its name and page count in a list under the bar. */
    @Test
    public void fileInfoListsNameAndPagesUnderItsBar() throws Exception {
        MainActivity home = home();
        // The row looked up next is named Letters, so the import must leave a document with that
        // name in the home list; backHome returns there so the row can be found.
        importLetters(home);
        backHome(home);
        row(home, "Letters").findViewById(R.id.iv_more).performClick();
        Activity info = StartPath.clickThrough(sheetRow(dialog(home), home.getString(R.string.DetailInformation)));
        assertTrue(String.valueOf(info), info instanceof FileInfoActivity);
        View window = info.getWindow().getDecorView();
        RecyclerView list = recycler(window);
        QMUITopBarLayout bar = topBar(window);
        // The result of waitFor is not checked here; if the four rows never appear, the assertions
        // below fail instead.
        waitFor(() -> list.getChildCount() == 4);
        assertTrue("the list is shown", list.isShown() && list.getHeight() > 0);
        int[] barAt = new int[2], listAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.getLocationInWindow(listAt);
        // Both positions are in window coordinates: with the bar at y 0 and 56 high, the list must
        // start at y 56 or lower, and a bar of height 0 fails outright.
        assertTrue("the list is under the bar", listAt[1] >= barAt[1] + bar.getHeight() && bar.getHeight() > 0);
        // The list must fill the window from its top down: a window 800 high with the list at y 56
        // needs a list 744 high.
        assertEquals(window.getHeight() - listAt[1], list.getHeight());
        assertNotNull(find(list, "Letters"));
        assertNotNull(find(list, "2"));
    }

    /**
     * Depth-first, in pre-order: the view itself is tested before its children, and the first
     * match is returned. Returns null when neither the view nor any descendant is a
     * QMUITopBarLayout.
     */
    static QMUITopBarLayout topBar(View v) {
        if (v instanceof QMUITopBarLayout) return (QMUITopBarLayout) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                QMUITopBarLayout t = topBar(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }
}
