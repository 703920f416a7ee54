/*
 * Checks that a scan started from an open document's add button extends that document. A first
 * scan from home creates a one-page document, and its id is read from the Intent that
 * StartPath.settle returns. That document is opened, and a second scan from its add button must
 * leave it with two pages.
 */
package com.ralvivik.elfinbook.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A document's add button opens the scanner, and the page taken is appended to that document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppendPagesTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void clear() {
        // Clears the camera image property so it does not carry over into other tests.
        System.clearProperty("elfinbook.camera.image");
    }

    @Test
    public void scannedPageIsAppendedToTheOpenDocument() throws Exception {
        Activity home = StartPath.home();
        // The camera image must be set before the first scan starts.
        System.setProperty("elfinbook.camera.image", CameraScanTest.page(home.getCacheDir()).getPath());
        CameraScanTest.scanOnePage(StartPath.clickThrough(home.findViewById(R.id.goto_camera)));
        // settle gets a deadline 15 seconds from now; the Intent it returns carries the new
        // document's id under folderPathKey.
        Intent opened = StartPath.settle(home.getApplication(), System.currentTimeMillis() + 15000);
        String docId = opened.getStringExtra(AppConstants.folderPathKey);
        Activity document = StartPath.open(opened);

        Activity scan = StartPath.clickThrough(document.findViewById(R.id.doc_to_add));
        assertTrue(scan instanceof ImagesProcessActivity);
        CameraScanTest.scanOnePage(scan);
        StartPath.settle(home.getApplication(), System.currentTimeMillis() + 15000);
        // Two sub-papers: the first scan's page plus the one appended by the second scan.
        assertEquals(2, DocumentStore.getInstance().getDocumentById(docId).getSubPapers().size());
    }
}
