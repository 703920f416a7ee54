package com.ralvivik.elfinbook.ui.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The home screen shows its title bar, fast tools, search bar and list one under another. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void homeViewsLieOneUnderAnother() throws Exception {
        // A first start with the terms left unanswered: AppConfig keeps the first start's
        // preferences for the whole test run, so agreeing here would change what StartTest sees.
        Activity home = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;
        View list = home.findViewById(R.id.rv_content_container);
        assertEquals("the refresh layout holds the home list",
                home.findViewById(R.id.srl_refresh_container), list.getParent());
        int[] ids = {R.id.tl_tool_bar, R.id.include_search_bar, R.id.rv_fast, R.id.srl_refresh_container};
        Rect[] rects = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View view = home.findViewById(ids[i]);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            rects[i] = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            String name = home.getResources().getResourceEntryName(ids[i]);
            assertTrue(name + " shown", view.isShown() && view.getHeight() > 0);
            for (int j = 0; j < i; j++) {
                assertTrue(name + " below the one before", rects[i].top >= rects[j].bottom);
            }
        }
    }
}
