/*
 * Covers the multi-photo crop screen reached from the batch screen. Two album photos are picked
 * and imported, and the first row's thumbnail opens the crop screen at "1/2". The next arrow moves
 * to "2/2", where the second photo's border is widened before returning to the batch screen and
 * saving. The saved bitmaps' sizes show which border each page followed. A second test checks that
 * back returns to the batch screen.
 */
package com.ralvivik.elfinbook.scanner;

import static com.ralvivik.elfinbook.scanner.AlbumImportTest.image;
import static com.ralvivik.elfinbook.scanner.AlbumImportTest.importPicked;
import static com.ralvivik.elfinbook.scanner.AlbumImportTest.pickTwo;
import static com.ralvivik.elfinbook.scanner.AlbumImportTest.save;
import static com.ralvivik.elfinbook.start.Views.text;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.destination;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.idle;
import static com.ralvivik.elfinbook.start.Views.shown;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * From the batch screen the crop screen steps through the picked photos with their borders
 * found; one border is widened to the whole photo, and the saved pages follow the borders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropSeveralTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void close() {
        // Closes StartPath after each test, so the next one starts from a fresh pick.
        StartPath.close();
    }

    @Test
    public void bordersOfSeveralPhotosAreEditedBeforeSaving() throws Exception {
        Activity scan = pickTwo();
        importPicked(scan);
        ((RecyclerView) scan.findViewById(R.id.rv_pictures)).getChildAt(0).findViewById(R.id.iv_pic).performClick();
        // Waits for the index "1/2" as well as the destination, so the crop screen knows both
        // photos.
        assertTrue("crop several", waitFor(() -> destination(scan) == R.id.imagesCropFragment
                && "1/2".equals(text(scan, R.id.tv_index))));
        // Lets the photo and its border load before moving on.
        idle(2000);
        scan.findViewById(R.id.iv_nav_next).performClick();
        assertTrue("the second photo", waitFor(() -> "2/2".equals(text(scan, R.id.tv_index))));
        idle(2000);
        scan.findViewById(R.id.iv_resize).performClick(); // the whole photo instead of the page found
        idle(500);
        shown(scan, R.id.tv_finish).performClick();
        assertTrue("batch processing again", waitFor(() -> destination(scan) == R.id.imagesProcessFragment));
        idle(3000);
        List<Paper> pages = save(scan);
        Bitmap first = image(pages.get(0)), second = image(pages.get(1));
        // A page cut to its found border is far wider than tall, unlike the full 600x800 photo.
        assertTrue("the first page is cut to its border: " + first.getWidth() + "x" + first.getHeight(),
                first.getWidth() > 3 * first.getHeight());
        // 600x800 is the full size of every photo MediaStoreImages writes, so the second page kept
        // the whole photo.
        assertEquals(600, second.getWidth());
        assertEquals(800, second.getHeight());
    }

    @Test
    public void backGoesToTheBatchScreen() throws Exception {
        Activity scan = pickTwo();
        importPicked(scan);
        ((RecyclerView) scan.findViewById(R.id.rv_pictures)).getChildAt(0).findViewById(R.id.iv_pic).performClick();
        assertTrue("crop several", waitFor(() -> destination(scan) == R.id.imagesCropFragment));
        idle(2000);
        ((ComponentActivity) scan).getOnBackPressedDispatcher().onBackPressed();
        assertTrue("back to the batch screen", waitFor(() -> destination(scan) == R.id.imagesProcessFragment));
    }
}
