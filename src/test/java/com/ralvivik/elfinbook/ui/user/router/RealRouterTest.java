/*
 * Two anonymous dispatchers write what they receive into one shared list. A router is built with
 * one factory for each, three strings are routed, and the list is then checked for what reached
 * each dispatcher and in what order.
 */
package com.ralvivik.elfinbook.ui.user.router;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralvivik.elfinbook.ui.user.router.dispatchers.BaseDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The router asks its dispatchers in order; an "elfinbook://" request reaches them parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealRouterTest {

    @Test
    public void dispatchesParsedRequestsInOrder() {
        List<String> seen = new ArrayList<>();
        // Returns false for any path but "web", so such requests go on to the next dispatcher.
        BaseDispatcher web = new BaseDispatcher() {
            @Override
            public boolean dispatch(Context context, String path, Map<String, String> params) {
                if (!"web".equals(path)) return false;
                seen.add("web " + params.get("url"));
                return true;
            }
        };
        BaseDispatcher document = new BaseDispatcher() {
            @Override
            public boolean dispatch(Context context, String path, Map<String, String> params) {
                // Accepts every path, so only its place after web keeps a web request from being
                // recorded here as "web null".
                seen.add(path + " " + params.get("ID"));
                return true;
            }
        };
        Router router = new RealRouter.Builder()
                .addHandlerFactory(request -> web)
                .addHandlerFactory(request -> document)
                .build();
        Context context = RuntimeEnvironment.getApplication();

        router.route(context, "elfinbook://web?url=https://example.org/a?x=1&y=2");
        router.route(context, "elfinbook://document?ID=d7");
        router.route(context, "https://example.org/not-for-them");

        // The url parameter keeps the whole rest of the query.
        assertEquals("web https://example.org/a?x=1&y=2", seen.get(0));
        assertEquals("document d7", seen.get(1));
        // Two entries mean the https address never reached the document dispatcher, which would
        // record any path it is given.
        assertEquals(2, seen.size());
    }
}
