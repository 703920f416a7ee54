/*
 * Writes two PDFs into the Download folder, opens the PDF picker from the home screen's
 * quick-entry list, and checks that searching for part of a name leaves only the matching file,
 * which then imports as a document titled Letters. Results pass back by hand, from search to
 * picker and from picker to home through imported.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfSearchTest extends DocumentSteps {
    /** The PDF list's search finds the file by part of its name; tapping it imports that file. */
    @Test
    public void searchedPdfIsImported() throws Exception {
        MainActivity home = home();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        writePdf(new File(download, "Letters.pdf"), "HELLO WORLD", "SECOND PAGE");
        writePdf(new File(download, "Bills.pdf"), "BILL");
        androidx.recyclerview.widget.RecyclerView entries = home.findViewById(R.id.rv_fast);
        // The quick-entry list fills after start-up, so it is polled before the Import PDF row is
        // looked up.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        Activity selector = pdfSelector(home, sheetRow(entries, home.getString(R.string.ImportPDF)));
        // Bills.pdf must be listed before the search, so its absence afterwards comes from the
        // filter.
        waitFor(() -> find(selector.findViewById(R.id.rv_pdf), "Bills.pdf") != null);

        Activity search = StartPath.clickThrough(selector.findViewById(R.id.iv_search));
        assertTrue(String.valueOf(search), search instanceof PdfSearchActivity);
        ((TextView) search.findViewById(R.id.et_search)).setText("Lett");
        // Lett matches Letters.pdf but not Bills.pdf, so only the first may be found.
        View found = laidOut(search.findViewById(R.id.rv_pdf));
        assertNull(find(found, "Bills.pdf"));
        clickText(found, "Letters.pdf");
        // Tapping a result finishes the search screen at once; returnResult then gives its result
        // to the picker, which finishes as well.
        assertTrue(search.isFinishing());
        returnResult(selector, search);
        assertTrue(selector.isFinishing());
        Activity pages = imported(home, selector);
        assertTrue(String.valueOf(pages), pages instanceof DocumentListActivity);
        assertEquals("Letters", ((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
    }
}
