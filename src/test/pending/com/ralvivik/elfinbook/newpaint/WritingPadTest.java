package com.ralvivik.elfinbook.newpaint;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.WritingPadLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

/** H1, H2, H16: a new notebook page opens in the pad, takes a stroke, and is saved into its document. */
@RunWith(RobolectricTestRunner.class)
public class WritingPadTest {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static View find(View v, String simpleName) {
        if (v.getClass().getSimpleName().startsWith(simpleName)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), simpleName);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void newPageTakesAStrokeAndIsSaved() throws Exception {
        boolean[] loaded = new boolean[1];
        DocumentStore.getInstance().loadDatabase(false, f -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        WritingPadLauncher.RouterHolder.getRouter().openPad(host, null, -1);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(NewWritingPadActivity.class.getName(), open.getComponent().getClassName());
        NewWritingPadActivity pad = Robolectric.buildActivity(NewWritingPadActivity.class, open).setup().get();
        waitFor(() -> find(pad.getWindow().getDecorView(), "HandWriting") != null);
        View canvas = find(pad.getWindow().getDecorView(), "HandWriting");
        assertNotNull("drawing view", canvas);

        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++)
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100 + i * 20, 100 + i * 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();

        pad.finish();
        waitFor(pad::isFinishing);
        assertTrue("pad closed after saving", pad.isFinishing());

        Document doc = null;
        for (Document d : DocumentStore.getInstance().getDocumentMap().values())
            if (d.getSubPapers() != null && !d.getSubPapers().isEmpty()) doc = d;
        assertNotNull("document made for the page", doc);
        Paper page = doc.getSubPapers().get(0);
        assertEquals("saved as a pad page", 1, page.getLocalPaperType());
        assertTrue("page image", new File(DocumentStore.getInstance().getPaperImagePath(page)).isFile());
        String strokes = PersistManager.Companion.getInstance(page.getPaperId()).getStrokes();
        assertTrue("strokes persist: " + strokes, strokes.length() > 10);
    }
}
