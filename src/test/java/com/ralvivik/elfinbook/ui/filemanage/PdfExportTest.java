package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExportTest extends DocumentSteps {
    /** "Export" in the page list's PDF preview writes Letters.pdf holding both pages; the share sheet's long picture shows. */
    @Test
    public void previewExportsPdfWithThePages() throws Exception {
        MainActivity home = home();
        Activity pages = importLetters(home);
        Activity preview = StartPath.clickThrough(pages.findViewById(R.id.doc_to_pdf));
        assertTrue(String.valueOf(preview), preview instanceof PdfViewerActivity);
        waitFor(() -> preview.findViewById(R.id.btn_export) != null && preview.findViewById(R.id.btn_export).isEnabled());
        // The watermark strip's close icon has its word in its tap area.
        assertTrue("Close on its icon", inWindow(preview.findViewById(R.id.iv_close)).contains(inWindow(find(preview.getWindow().getDecorView(), preview.getString(R.string.Close)))));
        preview.findViewById(R.id.btn_export).performClick();
        File pdf = new File(AppConstants.SHARE_PDF_DIR, "Letters.pdf");
        waitFor(() -> pdf.length() > 0, 30000);
        assertTrue(String.valueOf(java.util.Arrays.asList(new File(AppConstants.SHARE_PDF_DIR).list())), pdf.length() > 0);
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
        }
        // The share sheet's long picture: the pages, and at its end the share-code row with its close icon.
        returnTo(pages);
        pages.findViewById(R.id.btn_more).performClick();
        sheetRow(dialog((FragmentActivity) pages), pages.getString(R.string.Export)).performClick();
        Activity piiic = click(dialog((FragmentActivity) pages).findViewById(R.id.cl_export_piiic));
        assertTrue(String.valueOf(piiic), piiic instanceof PiiicAcitvity);
        androidx.recyclerview.widget.RecyclerView images = piiic.findViewById(R.id.images);
        images.scrollToPosition(images.getAdapter().getItemCount() - 1);
        assertNotNull("the share-code row", laidOut(images).findViewById(R.id.close));
    }
}
