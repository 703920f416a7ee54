/*
 * Drives the album flow through the scanner's preview screen in a Robolectric-run app.
 * AlbumImportTest.pickTwo picks two photos, the preview is opened, and one photo is unpicked
 * there. The remaining photo is imported, cropped, filtered and saved. Each step waits on the nav
 * destination or on a view's text, through CameraScanTest's and Views' helpers, before it clicks.
 */
package com.ralvivik.elfinbook.scanner;

import static org.junit.Assert.assertTrue;
import static com.ralvivik.elfinbook.scanner.AlbumImportTest.pickTwo;
import static com.ralvivik.elfinbook.scanner.AlbumImportTest.saved;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.cropAndFilter;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.destination;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.idle;
import static com.ralvivik.elfinbook.start.Views.shown;
import static com.ralvivik.elfinbook.start.Views.text;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The photos picked in the album open in the preview, one page each; what is left picked there is imported. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPreviewTest {
    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class, before any activity is launched.
        StartPath.startBackend();
    }

    @Test
    public void pickedPhotosShowInThePreview() throws Exception {
        Activity scan = pickTwo();
        // The import button's label carries the picked count, so "Import(2)" confirms both picks
        // before the preview opens.
        assertEquals("Import(2)", ((TextView) scan.findViewById(R.id.btn_import)).getText().toString());
        scan.findViewById(R.id.tv_preview).performClick();
        // Waits for the pager view as well as the destination, since the destination can change
        // before the fragment's views exist.
        assertTrue("the preview", waitFor(() -> destination(scan) == R.id.imagePreviewFragment
                && scan.findViewById(R.id.vp2_images) != null));
        // Lets the main looper and background work run for about a second, so the pager's adapter
        // and the thumbnail strip are filled before they are counted.
        idle(1000);
        ViewPager2 pages = scan.findViewById(R.id.vp2_images);
        assertEquals(2, pages.getAdapter().getItemCount());
        // The index starts at "1" for the first picked photo.
        assertEquals("1", ((TextView) scan.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("the picked photos in the strip", 2, ((androidx.recyclerview.widget.RecyclerView) scan.findViewById(R.id.rv_thumbnails)).getChildCount());
        // the first unpicked in the preview: only the second is imported, one page to crop
        shown(scan, R.id.tv_index).performClick();
        assertTrue("Import(1)", waitFor(() -> "Import(1)".equals(text(scan, R.id.btn_import))));
        shown(scan, R.id.btn_import).performClick();
        // With a single photo left, only one crop screen comes up, so the one-page cropAndFilter
        // is enough.
        cropAndFilter(scan);
        assertEquals(1, saved(scan).size());
    }
}
