/*
 * Checks background recognition on its own. A paper added to a new document queues the OCR
 * service. The test writes a page image to the paper's image path, runs the service as Android
 * would, and polls until the paper's status and text change.
 */
package com.ralvivik.elfinbook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** A new page is queued on the background OCR service, which recognises it and stores its text. */
@RunWith(RobolectricTestRunner.class)
public class LocalOcrServiceTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void queuedPageIsRecognised() throws Exception {
        Application app = StartPath.home().getApplication();
        DocumentStore store = DocumentStore.getInstance();
        // createDocumentSync returns the new document's id. The paper goes at index 0, and its id
        // fetches the Paper object that is polled later.
        String docId = store.createDocumentSync("Notes", store.getRootFolder().getFolderId());
        String paperId = store.addPaperToDocumentAt(docId, 0, null);
        Paper paper = store.getPaperById(paperId);
        // The page's image as a scan writes it: a line of printed text.
        try (InputStream image = getClass().getResourceAsStream("page.png")) {
            // The image is copied before the test starts the service, so the service finds it in
            // place.
            Files.copy(image, Paths.get(store.getPaperImagePath(paper)), StandardCopyOption.REPLACE_EXISTING);
        }

        // Expects the first pending started service to be the OCR service queued when the paper
        // was added.
        Intent queued = shadowOf(app).getNextStartedService();
        assertEquals(LocalOcrService.class.getName(), queued.getComponent().getClassName());
        Robolectric.buildService(LocalOcrService.class, queued).create().startCommand(0, 1);
        // Polls for up to 30 s, settling 100 ms at a time so the main-looper posts from the
        // service run. Status 2 is the value the assertions treat as recognised.
        for (long end = System.currentTimeMillis() + 30000; paper.getOcrStatus() != 2 && System.currentTimeMillis() < end; ) {
            StartPath.settle(app, System.currentTimeMillis() + 100);
        }
        assertEquals(2, paper.getOcrStatus());
        assertTrue(paper.getOcrResult(), paper.getOcrResult().contains("HELLO WORLD"));
    }
}
