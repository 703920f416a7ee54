package com.ralvivik.elfinbook.pdfium;

import static org.junit.Assert.assertEquals;

import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** Job H15: a PDF opened for annotation/thumbnails through PdfiumSDK (native calls answered by PDFBox). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PdfiumSDKTest {

    @Test
    public void opensPdfReadsContentsAndDeletesAPage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage first = new PDPage();
            doc.addPage(first);
            doc.addPage(new PDPage());
            PDDocumentOutline outline = new PDDocumentOutline();
            PDOutlineItem chapter = new PDOutlineItem();
            chapter.setTitle("Chapter 1");
            chapter.setDestination(doc.getPage(1));
            outline.addLast(chapter);
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.save(file);
        }

        PdfiumSDK sdk = new PdfiumSDK();
        sdk.openFile(file);
        assertEquals(2, sdk.getPageCount());
        // US Letter (612 x 792 pt) at 150 dpi.
        assertEquals(1275, sdk.getPageSize(0).getWidth());
        assertEquals(1650, sdk.getPageSize(0).getHeight());
        List<Bookmark> bookmarks = sdk.getBookmarks();
        assertEquals("Chapter 1", bookmarks.get(0).getTitle());
        assertEquals(1, bookmarks.get(0).getDestIndex());

        sdk.loadPage(1);
        sdk.deletePage(1);
        sdk.close();

        // Opened from a descriptor, as the single-page preview does.
        PdfiumSDK reopened = new PdfiumSDK();
        reopened.openDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        assertEquals(1, reopened.getPageCount());
        reopened.close();
    }
}
