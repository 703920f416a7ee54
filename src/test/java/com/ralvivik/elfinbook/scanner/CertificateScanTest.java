/*
 * Drives the certificate tab end to end. A card-coloured rectangle on a dark photo is set as the
 * camera image, and the card-type list's selection frame is checked as the choice moves. Two shots
 * give front and back, a watermark text is entered through a dialog, and the laid-out page is
 * saved. The check at the end resolves the saved page's image path and decodes it.
 */
package com.ralvivik.elfinbook.scanner;

import static org.junit.Assert.assertTrue;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.destination;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.idle;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.tools.PaperImageLocator;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The scanner's certificate tab: an ID card's two sides are taken, laid out on one page,
 * a watermark is added and the page is saved as a new document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateScanTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void clear() {
        System.clearProperty("elfinbook.camera.image");
    }

    /** The positions of the cards whose icon has the teal frame of the chosen one. */
    static String framed(RecyclerView cards) {
        StringBuilder at = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++) {
            QMUIRadiusImageView2 icon = (QMUIRadiusImageView2) ((ViewGroup) cards.getChildAt(i)).getChildAt(0);
            if (icon.getBorderColor() == cards.getContext().getColor(R.color.color_0dcbb8)) at.append(cards.getChildAdapterPosition(cards.getChildAt(i)));
        }
        return at.toString();
    }

    @Test
    public void twoSidesAreLaidOutWithAWatermarkAndSaved() throws Exception {
        Activity home = StartPath.home();
        // A 600x800 dark photo with a light 440x280 card from (80,260) to (520,540).
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(50, 50, 50));
        Paint card = new Paint();
        card.setColor(Color.rgb(235, 235, 220));
        new Canvas(b).drawRect(80, 260, 520, 540, card);
        File f = new File(home.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("elfinbook.camera.image", f.getPath());

        Activity scan = StartPath.clickThrough(home.findViewById(R.id.goto_camera));
        assertTrue("scanner", waitFor(() -> destination(scan) == R.id.scannerFragment));
        idle(1000);
        scan.findViewById(R.id.tv_certificate_mode).performClick();
        idle(1500);
        RecyclerView cards = scan.findViewById(R.id.rv_certificates); // the chosen card alone is framed, as the choice moves
        // At first only position 0, the ID card, is framed.
        assertEquals("0", framed(cards));
        // findViewHolderForAdapterPosition gives null for rows not laid out, so positions 0 and 1
        // must be on screen.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue("the second card framed", waitFor(() -> "1".equals(framed(cards))));
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue("the ID card framed again", waitFor(() -> "0".equals(framed(cards))));
        scan.findViewById(R.id.btn_start_making).performClick(); // the ID card, as chosen
        idle(1000);
        scan.findViewById(R.id.iv_take_photo).performClick(); // front
        idle(2500);
        scan.findViewById(R.id.iv_take_photo).performClick(); // back
        // After the back side, the app moves to the certificate process screen; the wait ends once
        // the laid-out image is set.
        assertTrue("the laid-out page", waitFor(() -> destination(scan) == R.id.certificateProcessFragment
                && ((ImageView) scan.findViewById(R.id.iv_processed)).getDrawable() != null));

        scan.findViewById(R.id.iv_action_water_mark).performClick();
        // Waits until the latest dialog is the one with the name field.
        assertTrue("the watermark's text", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_alert_name) != null));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.et_alert_name)).setText("COPY ONLY");
        ask.findViewById(R.id.btn_ok).performClick();
        TextView action = scan.findViewById(R.id.tv_action_water_mark);
        // The action's label switching to RemoveWatermark shows that the watermark was applied.
        assertTrue("the watermark", waitFor(() -> scan.getString(R.string.RemoveWatermark).contentEquals(action.getText())));
        idle(1000);

        scan.findViewById(R.id.btn_finish).performClick();
        // Uses a 60-second deadline, longer than the 15 seconds given to plain camera scans.
        Intent opened = StartPath.settle(home.getApplication(), System.currentTimeMillis() + 60000);
        assertNotNull("the new document opens", opened);
        String docId = opened.getStringExtra(AppConstants.folderPathKey);
        // Both sides are laid out on a single page, so one sub-paper.
        assertEquals(1, DocumentStore.getInstance().getDocumentById(docId).getSubPapers().size());
        Paper page = DocumentStore.getInstance().getDocumentById(docId).getSubPapers().get(0);
        assertNotNull("the page's image is kept",
                BitmapFactory.decodeFile(PaperImageLocator.INSTANCE.findImagePath(page.getImagePath())));
    }
}
