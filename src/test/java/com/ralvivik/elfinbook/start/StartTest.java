package com.ralvivik.elfinbook.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.ui.SplashActivity;
import com.ralvivik.elfinbook.ui.filemanage.DocumentSteps;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;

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

    @After
    public void close() {
        StartPath.close();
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

    /** Caches a boot ad that ends in an hour, with the given duration, as the home screen's refresh does. */
    private static void cacheAd(Activity home, String duration) {
        IndexAdModel.SplashBean boot = new IndexAdModel.SplashBean();
        boot.setEnd_time(String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        boot.setDuration(duration);
        boot.setImage_url("http://127.0.0.1:9/ad.png");
        IndexAdModel ad = new IndexAdModel();
        ad.setBoot(boot);
        PreferManager.getInstance(home).setIndexAdInFo(ad);
    }

    /** The cached ad, shown a minute ago, is not shown again within its interval (duration in seconds: an hour); without a duration it is not shown. */
    @Test
    public void cachedAdWaitsForItsInterval() throws Exception {
        Activity home = StartPath.home();
        cacheAd(home, "3600");
        PreferManager.getInstance(home).setSplashAdTime(System.currentTimeMillis() - 60000L);
        Activity splash = StartPath.open(new Intent(home, SplashActivity.class));
        assertFalse("no ad", splash.findViewById(R.id.tv_skip).isShown());
        cacheAd(home, null);
        assertFalse("no duration, no ad", StartPath.open(new Intent(home, SplashActivity.class)).findViewById(R.id.tv_skip).isShown());
    }

    /** A later start shows the cached ad with its Skip button at the top end, not across the screen; Skip goes home. */
    @Test
    public void skipOnTheCachedAdGoesHome() throws Exception {
        Activity home = StartPath.home();
        cacheAd(home, "1");
        Activity splash = new StartPath(new File("target/start-test")).run(8000L).current;
        View skip = splash.findViewById(R.id.tv_skip);
        assertTrue("Skip shown at the end", skip.isShown() && skip.getLeft() > splash.getWindow().getDecorView().getWidth() / 2);
        assertEquals(MainActivity.class, Views.click(skip).getClass());
    }
}
