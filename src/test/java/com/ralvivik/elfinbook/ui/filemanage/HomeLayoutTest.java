package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.find;
import static com.ralvivik.elfinbook.start.Views.inWindow;
import static com.ralvivik.elfinbook.start.Views.under;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The home screen shows its title bar, fast tools, search bar and list one under another, and a word under each icon of its top row, search bar and notice. */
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
            rects[i] = inWindow(view);
            String name = home.getResources().getResourceEntryName(ids[i]);
            assertTrue(name + " shown", view.isShown() && view.getHeight() > 0);
            for (int j = 0; j < i; j++) {
                assertTrue(name + " below the one before", rects[i].top >= rects[j].bottom);
            }
        }
        // The icons over the quick tools each have their word under them; the sync-failed one shows only after a failed sync.
        assertFalse("no failed sync", home.findViewById(R.id.btn_sync_failed).isShown());
        int[] icons = {R.id.iv_avatar, R.id.btn_create, R.id.btn_manage, R.id.btn_time_machine, R.id.goto_camera, R.id.open_writing_pad};
        int[] words = {R.string.MyAccount, R.string.AddNewFolder, R.string.Manage, R.string.Recently, R.string.Scan, R.string.WritingPad};
        for (int i = 0; i < icons.length; i++) {
            Rect icon = inWindow(home.findViewById(icons[i])), word = inWindow(find(home.getWindow().getDecorView(), home.getString(words[i])));
            assertTrue(home.getString(words[i]) + " under its icon", word.top >= icon.bottom && word.left >= icon.left && word.right <= icon.right);
        }
        // So do the search bar's settings icon and the notice's close icon.
        View bar = home.findViewById(R.id.include_search_bar), notice = home.findViewById(R.id.include_notice);
        assertTrue("Setting under its icon", under(find(bar, home.getString(R.string.Setting)), bar.findViewById(R.id.iv_setting)));
        assertTrue("Close under its icon", under(find(notice, home.getString(R.string.Close)), notice.findViewById(R.id.iv_close)));
    }
}
