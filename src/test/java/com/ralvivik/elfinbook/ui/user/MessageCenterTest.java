package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** U12: the message center from the personal center lists the server's messages; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void messageListedAndOpened() throws Exception {
        String page = BackendServer.start().url() + "web/spring-offer.html";
        backend().addMessage("Spring offer", "Half price on the yearly plan this week.", page);
        Activity center = personalCenter();
        ViewGroup icons = center.findViewById(R.id.normal_toolbar_right);
        Activity messages = click(((ViewGroup) icons.getChildAt(0)).getChildAt(0));
        waitFor(() -> text(root(messages), "Spring offer") != null);
        // Each body shows once, whole, under its title; the rows stand apart.
        String body = "Half price on the yearly plan this week.";
        TextView content = (TextView) text(root(messages), body);
        assertEquals(2, texts(root(messages)).split("Half price").length);
        assertTrue(under(content, text(root(messages), "Spring offer")) && content.getHeight() >= content.getLayout().getHeight());
        RecyclerView list = find(root(messages), RecyclerView.class);
        assertTrue(inWindow(list.getChildAt(0).findViewById(R.id.cv_container)).bottom < inWindow(list.getChildAt(1).findViewById(R.id.cv_container)).top);
        // The top bars' buttons read their words: the center's Close, Message, Setting; the list's Back and, with a message unread, Read all.
        assertEquals("Close Message Setting", (texts(center.findViewById(R.id.normal_toolbar_left)) + texts(icons)).trim());
        waitFor(() -> !texts(messages.findViewById(R.id.normal_toolbar_right)).trim().isEmpty());
        assertEquals("Back Read all", (texts(messages.findViewById(R.id.normal_toolbar_left)) + texts(messages.findViewById(R.id.normal_toolbar_right))).trim());
        Activity opened = click(tap(messages, "Spring offer"));
        assertEquals(WebActivity.class, opened.getClass());
        assertEquals(page, opened.getIntent().getStringExtra("web_url"));
    }
}
