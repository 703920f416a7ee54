/*
 * Checks pinning a document from its home row. After importing Letters, the test compares the
 * row's thumbnail with three candidate pictures and requires it to be closest to the first page.
 * It then picks Stick in the row's sheet and expects the stored stick flag to be 1 and the pin
 * icon to show. off gives the pixel distance used for that comparison.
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
public class StickTest extends DocumentSteps {
    /** "Stick" in a document's sheet pins it: stored, and its row shows the pin. */
    @Test
    public void stickPinsDocument() throws Exception {
        MainActivity home = home();
        importLetters(home);
        backHome(home);
        // The row's thumbnail is the document's first page, as the page list shows it.
        long[] off = new long[3];
        waitFor(() -> {
            Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) row(home, "Letters")
                    .findViewById(R.id.item_document_icon)).getDrawable()).getBitmap();
            // The candidates are the first page image, the second page image, and the load-failure
            // picture.
            Bitmap[] pictures = {BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(letters().getSubPapers().get(0))),
                    BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(letters().getSubPapers().get(1))),
                    BitmapFactory.decodeResource(home.getResources(), R.drawable.file_image_failed_default_vertical)};
            // Each candidate is scaled and cropped to the shown bitmap's size, since off compares
            // pixel by pixel using the first picture's size.
            for (int i = 0; i < 3; i++) off[i] = off(shown, android.media.ThumbnailUtils.extractThumbnail(pictures[i], shown.getWidth(), shown.getHeight()));
            // The first page must be strictly closer than both the second page and the failure
            // picture.
            return off[0] < off[1] && off[0] < off[2];
        }, 20000);
        assertTrue("first page " + off[0] + ", second " + off[1] + ", failure picture " + off[2], off[0] < off[1] && off[0] < off[2]);
        row(home, "Letters").findViewById(R.id.iv_more).performClick();
        sheetRow(dialog(home), home.getString(R.string.Stick)).performClick();
        waitFor(() -> letters().getStick() == 1);
        assertEquals(1, letters().getStick());
        // The pin icon is polled because the row is redrawn only after the stick change reaches
        // the list.
        waitFor(() -> row(home, "Letters").findViewById(R.id.iv_top).isShown());
        assertTrue(row(home, "Letters").findViewById(R.id.iv_top).isShown());
    }

    /** Mean difference of two pictures of one size, per pixel and channel, in tenths (0 to 2550). */
    static long off(Bitmap a, Bitmap b) {
        // A long sum avoids overflow. Each pixel adds up to 765, so a 2000 by 2000 picture can
        // reach about 3.06 billion, beyond the int range.
        long sum = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                for (int shift = 0; shift < 24; shift += 8)
                    sum += Math.abs((a.getPixel(x, y) >> shift & 255) - (b.getPixel(x, y) >> shift & 255));
        // Multiplying by 10 before dividing keeps one decimal. For example, a 2 by 1 picture whose
        // every channel differs by 100 gives a sum of 600, and 6000 / 6 = 1000, meaning 100.0.
        return sum * 10 / (3L * a.getWidth() * a.getHeight());
    }
}
