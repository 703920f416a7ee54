/*
 * Holds the camera-side scan tests and the shared helpers the other scanner tests import. page
 * writes a synthetic photo, and the elfinbook.camera.image property names the file the scanner's
 * camera takes. scanOnePage and cropAndFilter walk scanner, crop and effects screens, each step
 * waiting on the nav destination before clicking. idle advances Robolectric's main looper in 50 ms
 * steps and also sleeps, so both posted UI work and real background threads progress. After each
 * test the property is cleared and StartPath is closed.
 */
package com.ralvivik.elfinbook.scanner;

import static com.ralvivik.elfinbook.start.Views.shown;
import static com.ralvivik.elfinbook.start.Views.inWindow;
import static com.ralvivik.elfinbook.start.Views.tap;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.core.ElfinbookCore;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.tools.PaperImageLocator;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * From the home screen's camera button the scanner's camera (the stand-in camera
 * sees an image file) takes a page, the crop screen shows it with its crop corners, a filter is
 * picked and the page is saved into a new document, which then opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the single shot first: after the batch test its page image was not found
public class CameraScanTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void clear() {
        System.clearProperty("elfinbook.camera.image");
        // Runs after every test, so the next test does not see this test's camera image.
        StartPath.close();
    }

    /** A white page on a dark desk, as the camera sees it. */
    public static File page(File dir) throws Exception {
        // A 600x800 portrait photo in dark gray with a white rectangle from (100,250) to
        // (500,550), a 400x300 landscape page with a sharp contrast for border detection.
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(50, 50, 50));
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(b).drawRect(100, 250, 500, 550, white);
        File f = new File(dir, "desk.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless (the quality argument is ignored for it), so the page's edges stay
            // exact.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static int destination(Activity a) {
        // Gives 0 when there is no current destination, so comparisons with a real id just fail
        // and waitFor keeps polling.
        NavDestination d = Navigation.findNavController(a, R.id.nav_host_fragment).getCurrentDestination();
        return d == null ? 0 : d.getId();
    }

    public static void scanOnePage(Activity scan) throws Exception { scanOnePage(scan, false); }

    /** Takes a photo in the scanner, crops it, picks a filter (after one turn, if turned) and saves. */
    static void scanOnePage(Activity scan, boolean turned) throws Exception {
        // Waits for the shutter view too, which may not exist yet when the destination first
        // changes.
        assertTrue("scanner", waitFor(() -> destination(scan) == R.id.scannerFragment && scan.findViewById(R.id.iv_take_photo) != null));
        idle(1000);
        // The caller sets elfinbook.camera.image before this click; that file is the photo taken.
        scan.findViewById(R.id.iv_take_photo).performClick();
        cropAndFilter(scan, turned);
    }

    static void cropAndFilter(Activity scan) throws Exception { cropAndFilter(scan, false); }

    /** Crops the one page in the crop screen (its corners found), picks a filter and saves. */
    static void cropAndFilter(Activity scan, boolean turned) throws Exception {
        // box(...)[2] is the largest corner x; it stays -1 with no points, so a value above 0
        // means the corners have been placed.
        assertTrue("crop corners", waitFor(() -> destination(scan) == R.id.imageCropFragment
                && shown(scan, R.id.iv_picture) instanceof CropImageView
                && ((CropImageView) shown(scan, R.id.iv_picture)).getDrawable() != null
                && box(((CropImageView) shown(scan, R.id.iv_picture)).getPoints())[2] > 0));
        idle(1000);
        scan.findViewById(R.id.btn_complete).performClick();
        assertTrue("filters", waitFor(() -> destination(scan) == R.id.effectsAdjustFragment
                && ((RecyclerView) scan.findViewById(R.id.rv_effects)).getChildCount() > 1));
        if (turned) {
            // One turn before the filter: the 400x300 landscape page from page() becomes portrait,
            // which the first test detects as height greater than width.
            shown(scan, R.id.iv_rotate).performClick();
            idle(1000);
        }
        ((RecyclerView) scan.findViewById(R.id.rv_effects)).getChildAt(1).performClick();
        idle(1000);
        // The same btn_complete id on the effects screen saves the page.
        shown(scan, R.id.btn_complete).performClick();
    }

    /** Lets the app's main thread (and its clock) and background work run for a while. */
    static void idle(long millis) throws Exception {
        // Runs ceil(millis/50) rounds; idle(1000) gives 20 rounds of 50 ms looper time plus 50 ms
        // real sleep, about a second of each. A millis of 0 does nothing.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Returns {minX, minY, maxX, maxY} of the points, e.g. (10,20) and (30,5) give {10,5,30,20}.
     * An empty array leaves {MAX_VALUE, MAX_VALUE, -1, -1}.
     */
    static float[] box(ElfinbookCore.Point[] p) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -1, -1};
        for (ElfinbookCore.Point q : p) {
            b[0] = Math.min(b[0], q.x); b[1] = Math.min(b[1], q.y);
            b[2] = Math.max(b[2], q.x); b[3] = Math.max(b[3], q.y);
        }
        return b;
    }

    @Test
    public void scannedPageIsCroppedFilteredAndSavedAsNewDocument() throws Exception {
        Activity home = StartPath.home();
        // The photo is written to the app's cache dir, and the property is set before the scanner
        // opens.
        System.setProperty("elfinbook.camera.image", page(home.getCacheDir()).getPath());

        Activity scan = StartPath.clickThrough(home.findViewById(R.id.goto_camera));
        assertTrue(scan instanceof ImagesProcessActivity);
        scanOnePage(scan, true);
        Intent list = StartPath.settle(home.getApplication(), System.currentTimeMillis() + 15000);
        assertNotNull("the new document opens", list);
        String docId = list.getStringExtra(AppConstants.folderPathKey);
        assertNotNull(docId);
        assertEquals(1, DocumentStore.getInstance().getDocumentById(docId).getSubPapers().size());
        // The stored image path is resolved to a file path before it is decoded.
        String image = PaperImageLocator.INSTANCE.findImagePath(
                DocumentStore.getInstance().getDocumentById(docId).getSubPapers().get(0).getImagePath());
        Bitmap kept = BitmapFactory.decodeFile(image);
        assertNotNull("the page's image is kept", kept);
        assertTrue("the turn before the filter is kept", kept.getHeight() > kept.getWidth());
        // The greedy regex drops everything up to the last dot, so ".DocumentListActivity" or a
        // fully qualified name both reduce to "DocumentListActivity".
        assertEquals("DocumentListActivity", list.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void shotsInBatchAreFinishedIntoOneDocument() throws Exception {
        Activity home = StartPath.home();
        System.setProperty("elfinbook.camera.image", page(home.getCacheDir()).getPath());
        Activity scan = StartPath.clickThrough(home.findViewById(R.id.goto_camera));
        assertTrue("scanner", waitFor(() -> destination(scan) == R.id.scannerFragment && shown(scan, R.id.ll_button_right) != null));
        idle(1000);
        scan.findViewById(R.id.ll_button_right).performClick(); // BatchShoot
        assertTrue("batch on", waitFor(() -> shown(scan, R.id.iv_multi_take_mode) != null));
        Rect icon = inWindow(scan.findViewById(R.id.iv_multi_take_mode)), word = inWindow(shown(scan, R.id.tv_multi_take_mode));
        // The label's center must lie inside the icon's window rect, with its top below the icon's
        // vertical middle, i.e. on the icon's lower half.
        assertTrue("Auto on its icon's lower part", icon.contains(word.centerX(), word.centerY()) && word.top > icon.centerY());
        // Two shots; the counter must read "1" after the first and "2" after the second.
        for (String n : new String[] {"1", "2"}) {
            scan.findViewById(R.id.iv_take_photo).performClick();
            assertTrue("shot " + n, waitFor(() -> shown(scan, R.id.tv_photo_count) != null
                    && n.contentEquals(((TextView) scan.findViewById(R.id.tv_photo_count)).getText())));
            idle(1000);
        }
        shown(scan, R.id.tv_finish).performClick();
        // Waits for both photos' rows and an enabled finish button before saving.
        assertTrue("batch screen", waitFor(() -> destination(scan) == R.id.imagesProcessFragment
                && scan.findViewById(R.id.btn_finish).isEnabled()
                && ((RecyclerView) scan.findViewById(R.id.rv_pictures)).getChildCount() == 2));
        idle(1000);
        // Both batch shots must end up as two pages.
        assertEquals(2, AlbumImportTest.save(scan).size());
    }

    @Test
    public void theOcrTabsLanguageSheetListsTheLanguagesAndATapPicksOne() throws Exception {
        Activity scan = StartPath.clickThrough(StartPath.home().findViewById(R.id.goto_camera));
        assertTrue("scanner", waitFor(() -> destination(scan) == R.id.scannerFragment));
        idle(1000);
        scan.findViewById(R.id.tv_ocr_mode).performClick();
        assertTrue("the language button", waitFor(() -> shown(scan, R.id.ll_ocr_lang) != null
                && ((TextView) scan.findViewById(R.id.tv_ocr_lang)).length() > 0));
        String current = ((TextView) scan.findViewById(R.id.tv_ocr_lang)).getText().toString();
        scan.findViewById(R.id.ll_ocr_lang).performClick();
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rv_content);
        // A first row of height above 0 shows the sheet's list has been laid out.
        assertTrue("rows", list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        View first = list.getChildAt(0), last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("the current language first", current, ((TextView) first.findViewById(R.id.tv_primary_text)).getText().toString());
        assertTrue("checked", first.findViewById(R.id.iv_end_icon).isShown());
        String picked = ((TextView) last.findViewById(R.id.tv_primary_text)).getText().toString();
        Rect row = inWindow(last);
        // A touch at the last row's center, in window coordinates, sent to the sheet's decor view.
        tap(sheet.getWindow().getDecorView(), row.centerX(), row.centerY());
        assertTrue("the sheet closes", waitFor(() -> !sheet.isShowing()));
        // The picked language is both stored in AppConfig and shown on the scanner's button.
        assertEquals(picked, AppConfig.getOcrLangName());
        assertEquals(picked, ((TextView) scan.findViewById(R.id.tv_ocr_lang)).getText().toString());
    }
}
