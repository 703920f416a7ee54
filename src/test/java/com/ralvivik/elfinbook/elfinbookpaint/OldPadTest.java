package com.ralvivik.elfinbook.elfinbookpaint;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.newpaint.WritingPadTest;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OldPadTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void explore() throws Exception {
        Activity first = StartPath.home();
        DocumentStore store = DocumentStore.getInstance();
        String docId = store.createDocumentSync("Old notes", null);
        String paperId = store.createBlankPaper(docId, 0, 500, 1000);
        File old = new File(first.getFilesDir(), "HandWritingPad/" + paperId);
        old.mkdirs();
        new java.io.FileWriter(new File(old, "strokes")).append("x").close();
        first.finish();
        Activity main = StartPath.home();
        RecyclerView list = main.findViewById(R.id.rv_content_container);
        System.out.println("LIST " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        Activity docList = StartPath.clickThrough(list.getChildAt(0));
        System.out.println("DOCLIST " + docList);
        docList.findViewById(R.id.doc_to_insert).performClick();
        android.content.Intent next = StartPath.settle(docList.getApplication(), System.currentTimeMillis() + 5000);
        System.out.println("NEXT " + next);
        org.robolectric.android.controller.ActivityController<ElfinWrittingPadActivity> c = org.robolectric.Robolectric.buildActivity(ElfinWrittingPadActivity.class, next).create().start();
        try { c.resume().visible(); } catch (Throwable t) { System.out.println("FAILED " + t); t.printStackTrace(System.out); }
        WritingPadTest.dump(c.get().getWindow().getDecorView(), "O ");
        Activity pad = c.get();
        System.out.println("PAD " + pad);
    }
}
