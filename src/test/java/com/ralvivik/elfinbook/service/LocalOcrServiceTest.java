package com.ralvivik.elfinbook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A new page is queued on the background OCR service, which recognises it and stores its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalOcrServiceTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void queuedPageIsRecognised() throws Exception {
        Application app = StartPath.home().getApplication();
        Bitmap page = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        canvas.drawText("HELLO WORLD", 40, 130, paint);
        DocumentStore store = DocumentStore.getInstance();
        String docId = store.createDocumentSync("Notes", store.getRootFolder().getFolderId());
        String paperId = store.addPaperToDocumentAt(docId, 0, page);

        Intent queued = shadowOf(app).getNextStartedService();
        assertEquals(LocalOcrService.class.getName(), queued.getComponent().getClassName());
        Robolectric.buildService(LocalOcrService.class, queued).create().startCommand(0, 1);
        Paper paper = store.getPaperById(paperId);
        for (int i = 0; i < 100 && paper.getOcrStatus() != 2; i++) {
            Thread.sleep(100);
            StartPath.settle(app, System.currentTimeMillis() + 50);
        }
        assertEquals(2, paper.getOcrStatus());
        assertTrue(paper.getOcrResult(), paper.getOcrResult().contains("HELLO WORLD"));
    }
}
