/*
 * Robolectric tests of the message center, which opens from the first icon on the personal
 * center's right toolbar. The shared backend from UserSteps is started once per class, and
 * StartPath.close runs after each test. messageListedAndOpened seeds one message on the server. It
 * then checks the list's text, its layout and the toolbar words, and that a tap hands the
 * message's page to WebActivity. readAllClearsTheDots uses the dots helper to count unread markers
 * before and after Read all, then opens the list again to see that the read state holds.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.WebActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message center from the personal center lists the server's messages; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @BeforeClass
    public static void start() {
        // backend() is called only for its side effect of starting the server before any test
        // runs; the returned object is dropped.
        backend();
    }

    @After
    public void close() {
        // Closing the started activities after each test keeps one test's screens from being found
        // by the next.
        StartPath.close();
    }

    @Test
    public void messageListedAndOpened() throws Exception {
        // The message's link points into the running server's web folder, so the opened page's
        // web_url extra can be compared exactly at the end.
        String page = BackendServer.start().url() + "web/spring-offer.html";
        backend().addMessage("Spring offer", "Half price on the yearly plan this week.", page);
        Activity center = personalCenter();
        ViewGroup icons = center.findViewById(R.id.normal_toolbar_right);
        // The bell is the first child inside the toolbar's first child; click returns the activity
        // the tap started.
        Activity messages = click(((ViewGroup) icons.getChildAt(0)).getChildAt(0));
        // Messages arrive asynchronously, so nothing is read until the title shows.
        waitFor(() -> text(root(messages), "Spring offer") != null);
        // Each body shows once, whole, under its title; the rows stand apart.
        String body = "Half price on the yearly plan this week.";
        TextView content = (TextView) text(root(messages), body);
        // Splitting all the screen's texts on "Half price" gives 2 pieces when the body appears
        // exactly once; a repeated body would give 3.
        assertEquals(2, texts(root(messages)).split("Half price").length);
        // The height check requires the TextView to be at least as tall as its laid-out text, so
        // no line of the body is cut off.
        assertTrue(under(content, text(root(messages), "Spring offer")) && content.getHeight() >= content.getLayout().getHeight());
        RecyclerView list = find(root(messages), RecyclerView.class);
        // Window rectangles of the first two rows' containers: the first's bottom must lie
        // strictly above the second's top, so the rows neither touch nor overlap.
        assertTrue(inWindow(list.getChildAt(0).findViewById(R.id.cv_container)).bottom < inWindow(list.getChildAt(1).findViewById(R.id.cv_container)).top);
        // The top bars' buttons read their words: the center's Close, Message, Setting; the list's Back and, with a message unread, Read all.
        assertEquals("Close Message Setting", (texts(center.findViewById(R.id.normal_toolbar_left)) + texts(icons)).trim());
        // The list's right toolbar stays empty until its button text is set, so wait before
        // reading it.
        waitFor(() -> !texts(messages.findViewById(R.id.normal_toolbar_right)).trim().isEmpty());
        assertEquals("Back Read all", (texts(messages.findViewById(R.id.normal_toolbar_left)) + texts(messages.findViewById(R.id.normal_toolbar_right))).trim());
        Activity opened = click(tap(messages, "Spring offer"));
        assertEquals(WebActivity.class, opened.getClass());
        // The message's link reaches the web screen as the web_url extra.
        assertEquals(page, opened.getIntent().getStringExtra("web_url"));
    }

    /** Read all clears every unread dot and turns itself off, also when the list is opened again. */
    @Test
    public void readAllClearsTheDots() throws Exception {
        // Same bell path as in the first test; the view is kept so the list can be opened a second
        // time from the same personal center.
        View bell = ((ViewGroup) ((ViewGroup) personalCenter().findViewById(R.id.normal_toolbar_right)).getChildAt(0)).getChildAt(0);
        Activity messages = click(bell);
        View readAll = messages.findViewById(R.id.normal_toolbar_right);
        // waitFor returns whether the condition came true, so its result serves directly as the
        // assertion.
        assertTrue("unread at first", waitFor(() -> readAll.isEnabled() && dots(messages) > 0));
        click(readAll);
        assertTrue("dots cleared", waitFor(() -> dots(messages) == 0 && !readAll.isEnabled()));
        Activity again = click(bell);
        // A "Welcome" row showing means the reopened list has loaded; only then is a dot count of
        // 0 meaningful.
        assertTrue(waitFor(() -> text(root(again), "Welcome") != null));
        assertEquals("still read when opened again", 0, dots(again));
    }

    /** The rows showing their unread dot. */
    static int dots(Activity messages) {
        RecyclerView list = find(root(messages), RecyclerView.class);
        // Laying out the lists first makes sure the RecyclerView has attached its rows before they
        // are counted.
        layOutLists(root(messages));
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a v_bridge view, or with it hidden or gone, do not count.
            View dot = list.getChildAt(i).findViewById(R.id.v_bridge);
            if (dot != null && dot.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }
}
