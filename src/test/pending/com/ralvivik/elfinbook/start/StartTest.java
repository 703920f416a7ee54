package com.ralvivik.elfinbook.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A fresh start goes from the launcher through Splash to MainActivity, which shows the home list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void freshStartReachesHomeList() throws Exception {
        StartPath path = new StartPath(new File("target/start-test")).run(20000L);
        assertEquals("MainActivity", path.current.getClass().getSimpleName());
        int id = path.current.getResources().getIdentifier("rv_content_container", "id",
                path.current.getPackageName());
        RecyclerView list = path.current.findViewById(id);
        assertTrue("home list", list != null && list.isShown() && list.getAdapter() != null);
    }
}
