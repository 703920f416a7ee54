/*
 * Imports a two-page PDF from the home screen through importLetters and checks the result on
 * screen and in storage: the page list titled Letters shows two rows, the document holds two
 * Papers, and each Paper's stored image decodes to a bitmap. The files are polled until every one
 * decodes, since they may be written after the list appears, and only then measured.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfImportTest extends DocumentSteps {
    /** A PDF picked on the home screen becomes a document with one page image a page. */
    @Test
    public void importedPdfBecomesDocumentWithItsPages() throws Exception {
        MainActivity home = home();
        Activity pages = importLetters(home);
        assertTrue(pages instanceof DocumentListActivity);
        assertEquals("Letters", ((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
        // The row count is waited for and then asserted, so a list that never fills fails with its
        // count.
        waitFor(() -> laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        assertEquals(2, laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount());
        Document doc = letters();
        assertEquals(2, doc.getSubPapers().size());
        // allMatch would also hold for an empty page list, which the size check just before rules
        // out.
        waitFor(() -> doc.getSubPapers().stream().allMatch(p -> BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(p)) != null));
        for (Paper p : doc.getSubPapers()) {
            Bitmap image = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(p));
            // The message carries the path, the file's length and the folder's contents, to tell a
            // missing file from one that does not decode.
            assertNotNull("page image " + DocumentStore.getInstance().getPaperImagePath(p) + " " + new File(DocumentStore.getInstance().getPaperImagePath(p)).length() + java.util.Arrays.toString(new File(DocumentStore.getInstance().getPaperImagePath(p)).getParentFile().list()), image);
            // Each image must have a width-to-height ratio of 400 to 550, about 0.727, within
            // 0.02: an 800x1100 image gives 0.727 and passes, a 1100x800 image gives 1.375 and
            // fails.
            assertEquals(400f / 550f, image.getWidth() / (float) image.getHeight(), 0.02f);
        }
    }
}
