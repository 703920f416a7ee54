package com.ralvivik.elfinbook.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.DocumentSteps;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

/** A fresh start goes from the launcher through Splash and the first run's set-up to MainActivity, which shows the home list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /**
     * A fresh start goes through the first run's set-up to the home list, the terms over it; a
     * document made on it (terms agreed, a PDF imported) is still listed on the second and the third
     * start. First in the class (JUnit's order), as the app's preferences outlive a test.
     */
    @Test
    public void freshStartReachesHomeList() throws Exception {
        StartPath path = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class);
        assertEquals("MainActivity", path.current.getClass().getSimpleName());
        assertTrue("first run's set-up", path.screens.contains("InitActivity"));
        int id = path.current.getResources().getIdentifier("rv_content_container", "id",
                path.current.getPackageName());
        RecyclerView list = path.current.findViewById(id);
        assertTrue("home list", list != null && list.isShown() && list.getAdapter() != null);
        assertTrue("terms shown", path.screens.contains("MainActivity > NewUserProtocolFragment"));

        path.current.findViewById(R.id.tv_agree).performClick();
        StartPath.settle(path.current.getApplication(), System.currentTimeMillis() + 3000); // the sign-up guide, left unopened
        DocumentSteps.importLetters((MainActivity) path.current);
        for (int start = 2; start <= 3; start++) {
            Activity home = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;
            Views.waitFor(() -> Views.find(home.findViewById(R.id.rv_content_container), "Letters") != null);
            assertNotNull("start " + start, Views.find(home.findViewById(R.id.rv_content_container), "Letters"));
        }
    }

    /** Agreeing dismisses the terms; the next start on the same data goes straight home without them. */
    @Test
    public void agreedTermsAreNotShownOnNextStart() throws Exception {
        Activity home = StartPath.home();
        assertNull(home.findViewById(R.id.tv_agree));
        StartPath again = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class);
        assertEquals(Arrays.asList("GestureLoginActivity", "SplashActivity", "MainActivity"),
                again.screens.stream().filter(s -> !s.contains(">")).collect(Collectors.toList()));
        assertFalse(again.screens.contains("MainActivity > NewUserProtocolFragment"));
    }
}
