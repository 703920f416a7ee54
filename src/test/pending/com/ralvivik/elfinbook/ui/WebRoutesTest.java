package com.ralvivik.elfinbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvivik.elfinbook.Injector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web pages open through WebRouter and through the app router's dispatchers. */
@RunWith(RobolectricTestRunner.class)
public class WebRoutesTest {

    private Intent next(Application app) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void helpKeysAndRouterRequestsOpenWebPages() {
        Application app = RuntimeEnvironment.getApplication();
        WebRouter.INSTANCE.route(app, "help:user_agreement");
        assertTrue(next(app).getStringExtra("web_url").contains("/help?key=term_user&lang="));

        Injector.provideRouter().route(app, "elfinbook://web?url=https://example.org/a");
        assertEquals("https://example.org/a", next(app).getStringExtra("web_url"));

        Injector.provideRouter().route(app, "https://example.org/b");
        assertEquals("https://example.org/b", next(app).getStringExtra("web_url"));
    }
}
