package com.ralvivik.elfinbook.elfinbookpaint;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/**
 * Job H1, old pads: a document whose pages have files from the old pad opens its pad pages in
 * ElfinWrittingPadActivity (WritingPadLauncher.selectRouter).
 */
@RunWith(RobolectricTestRunner.class)
public class OldPadTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void oldPagesOpenInTheOldPad() throws Exception {
        Activity first = StartPath.home();
        DocumentStore store = DocumentStore.getInstance();
        String docId = store.createDocumentSync("Old notes", null);
        String paperId = store.createBlankPaper(docId, 0, 500, 1000);
        // the page's image, as a scan leaves it (the old pad draws it as the paper)
        Bitmap page = Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(store.getPaperImagePathById(paperId))) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File old = new File(first.getFilesDir(), WritingPadManager.getInstance().getPadName() + "/" + paperId);
        old.mkdirs();
        new FileWriter(new File(old, "strokes")).append("1").close();
        first.finish();
        Activity main = StartPath.home();
        RecyclerView list = main.findViewById(R.id.rv_content_container);
        Activity docList = StartPath.clickThrough(list.getChildAt(0));
        Activity pad = StartPath.clickThrough(docList.findViewById(R.id.doc_to_insert));
        assertEquals(ElfinWrittingPadActivity.class, pad.getClass());
    }
}
