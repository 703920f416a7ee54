/*
 * Registers an account, marks it VIP on the backend, signs in and imports the two-page Letters
 * PDF. It then opens the batch screen from the page list. Because OCR starts after sync, the loop
 * keeps running the IntentServices the app starts until both pages reach OCR status 2, or until 90
 * s pass. Finally it checks two result rows and that each page's text was read.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchOcrTest extends DocumentSteps {
    /** A member's batch OCR of the imported document reads both pages. */
    @Test
    public void batchOcrReadsBothPages() throws Exception {
        // The account is registered and then given VIP status before sign-in; start() returns the
        // running server for both calls.
        BackendServer.start().backend().register("reader@example.org", "secret1");
        BackendServer.start().backend().setVip("reader@example.org", true);
        MainActivity home = home();
        // login returns the home screen that is shown after the first sync's screens, which can be
        // a new MainActivity.
        home = login(home, "reader@example.org", "secret1");
        Activity pages = importLetters(home);
        Activity batch = StartPath.clickThrough(pages.findViewById(R.id.doc_toBatch));
        assertTrue(String.valueOf(batch), batch instanceof com.ralvivik.elfinbook.scanner.ImagesProcessActivity);
        // OCR starts once the document is synced; the services the app starts run meanwhile.
        long end = System.currentTimeMillis() + 90000;
        // Each pass runs any newly started services and then waits 500 ms; the loop ends when all
        // pages have status 2 or at the deadline.
        while (!letters().getSubPapers().stream().allMatch(p -> p.getOcrStatus() == 2) && System.currentTimeMillis() < end) {
            runStartedServices(batch.getApplication());
            waitFor(() -> false, 500);
        }
        ViewGroup results = batch.findViewById(R.id.rv_batch_ocr);
        // The list is laid out at phone size so the RecyclerView creates both rows before they are
        // counted.
        waitFor(() -> laidOut(results).getChildCount() == 2);
        assertEquals(2, laidOut(results).getChildCount());
        // The expected words are the ones writePdf drew on each page: "HELLO WORLD" on the first
        // and "SECOND PAGE" on the second.
        assertTrue(letters().getSubPapers().get(0).getOcrResult(), letters().getSubPapers().get(0).getOcrResult().contains("HELLO"));
        assertTrue(letters().getSubPapers().get(1).getOcrResult(), letters().getSubPapers().get(1).getOcrResult().contains("SECOND"));
    }
}
