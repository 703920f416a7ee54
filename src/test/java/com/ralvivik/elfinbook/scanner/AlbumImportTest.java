/*
 * Imports photos from the scanner's album and saves them as one document with a filter applied.
 * The static helpers form a sequence that each caller keeps: pickTwo opens the scanner and selects
 * two photos, importPicked waits for the batch screen, save finishes it, and saved reads the new
 * document's pages from DocumentStore. The test applies the black-and-white effect and checks that
 * both saved pages are white at their centre. It then runs ImageProcessor directly on a JPEG that
 * EXIF marks as turned. It checks that the output is upright and that Glide's bitmap pool hands
 * out four distinct bitmaps of that size.
 */
package com.ralvivik.elfinbook.scanner;

import static com.ralvivik.elfinbook.start.Views.text;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.destination;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.idle;
import static com.ralvivik.elfinbook.start.Views.shown;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.scanner.entity.ImageInfo;
import com.ralvivik.elfinbook.scanner.usecase.ImageProcessor;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.tools.PaperImageLocator;
import com.ralvivik.elfinbook.ui.camera.ElfinEffects;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The scanner's album button opens the picker over the phone's photos; two are picked,
 * imported into the batch screen, a filter is applied to both and both are saved as one document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumImportTest {
    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class, before any test opens the home screen.
        StartPath.startBackend();
    }

    /** From the home screen to the album with three photos in it, the two newest picked. */
    static Activity pickTwo() throws Exception {
        Activity home = StartPath.home();
        // The data directory reports 1,048,576 blocks, of which 524,288 are free and available, so
        // the scanner finds free space on the device.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Three photos are placed in the public camera folder; the album wait below expects
        // exactly three rows.
        MediaStoreImages.place(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 3);
        Activity scan = StartPath.clickThrough(home.findViewById(R.id.goto_camera));
        assertNotNull("the scanner opens", scan);
        // Waits until the scanner's navigation reaches the scanner destination before anything on
        // that screen is clicked.
        assertTrue("scanner", waitFor(() -> destination(scan) == R.id.scannerFragment));
        idle(1000);
        scan.findViewById(R.id.iv_photos).performClick();
        // Waits for the album destination, its list, and all three photo rows before any row is
        // clicked.
        assertTrue("the album", waitFor(() -> destination(scan) == R.id.imageSelectorFragment
                && scan.findViewById(R.id.rv_container) != null
                && ((RecyclerView) scan.findViewById(R.id.rv_container)).getChildCount() == 3));
        RecyclerView photos = scan.findViewById(R.id.rv_container);
        // Selects the first two laid-out rows, with a pause after each click so that each
        // selection takes effect before the next.
        photos.getChildAt(0).performClick();
        idle(300);
        photos.getChildAt(1).performClick();
        idle(300);
        return scan;
    }

    /** Imports the picked photos (from the album or its preview) into the batch screen and waits until they are processed. */
    static void importPicked(Activity scan) throws Exception {
        shown(scan, R.id.btn_import).performClick();
        // The wait ends only on the batch screen with two picture rows and an enabled finish
        // button; the extra second lets processing settle.
        assertTrue("batch processing", waitFor(() -> destination(scan) == R.id.imagesProcessFragment
                && scan.findViewById(R.id.rv_pictures) != null && scan.findViewById(R.id.btn_finish).isEnabled()
                && ((RecyclerView) scan.findViewById(R.id.rv_pictures)).getChildCount() == 2));
        idle(1000);
    }

    /** Finishes the batch and returns the new document's pages. */
    static List<Paper> save(Activity scan) throws Exception {
        scan.findViewById(R.id.btn_finish).performClick();
        return saved(scan);
    }

    /** The pages of the new document that the scanner opens once it has saved. */
    static List<Paper> saved(Activity scan) throws Exception {
        // Settles the activity the app starts within the next 15 seconds; its folder-path extra is
        // used as the document id.
        Intent opened = StartPath.settle(scan.getApplication(), System.currentTimeMillis() + 15000);
        assertNotNull("the new document opens", opened);
        return DocumentStore.getInstance().getDocumentById(opened.getStringExtra(AppConstants.folderPathKey)).getSubPapers();
    }

    static Bitmap image(Paper page) {
        // The page stores an image path that PaperImageLocator resolves to a file before decoding.
        return BitmapFactory.decodeFile(PaperImageLocator.INSTANCE.findImagePath(page.getImagePath()));
    }

    @Test
    public void aFilterIsAppliedToEveryPickedPhotoAndBothAreSaved() throws Exception {
        Activity scan = pickTwo();
        importPicked(scan);
        RecyclerView effects = scan.findViewById(R.id.rv_effects);
        // Goes through the laid-out effect rows and clicks each one whose text matches the
        // localized black-and-white name.
        for (int i = 0; i < effects.getChildCount(); i++) {
            ArrayList<View> name = new ArrayList<>();
            effects.getChildAt(i).findViewsWithText(name, scan.getString(R.string.BlackAndWhite), View.FIND_VIEWS_WITH_TEXT);
            if (!name.isEmpty()) effects.getChildAt(i).performClick();
        }
        // Three seconds let the effect finish on both pictures before the batch is finished.
        idle(3000);
        List<Paper> pages = save(scan);
        // One document with two pages, one for each picked photo.
        assertEquals(2, pages.size());
        for (Paper page : pages) {
            // the page (a warm white) comes out pure white
            Bitmap b = image(page);
            // Checks only the centre pixel's red and blue channels against 245; green is not
            // checked.
            int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            assertTrue("black and white: " + Integer.toHexString(p),
                    Color.red(p) > 245 && Color.blue(p) > 245);
        }

        // a photo its camera turned (EXIF), filtered without a border: its upright copy goes back to
        // Glide's pool once, so no two later decodes get the same bitmap
        File photo = new File(scan.getCacheDir(), "turned.jpg");
        // A plain white 100×80 image is saved as JPEG; its EXIF tag then says the camera turned it
        // by 90 degrees.
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ImageProcessor useCase = Injector.INSTANCE.provideImageUseCase();
        String filtered = new File(scan.getCacheDir(), "filtered.jpg").getPath();
        // runBlocking drives the suspend function by passing it the continuation; createForPath
        // receives only the photo's path, with its two other arguments null.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> useCase.applyEffectToImage(
                ImageInfo.CREATOR.createForPath(photo.getPath(), null, null), filtered, ElfinEffects.BLACK_AND_WHITE, false, done));
        // Turned upright, 100 wide by 80 high becomes 80 wide by 100 high, so a width of 80 shows
        // the rotation was applied.
        assertEquals("saved upright", 80, BitmapFactory.decodeFile(filtered).getWidth());
        BitmapPool pool = Glide.get(scan).getBitmapPool();
        // The set compares by identity, so add returns false only when the pool hands out the same
        // bitmap object twice.
        Set<Bitmap> handedOut = Collections.newSetFromMap(new IdentityHashMap<>());
        // Asks the pool four times for 80×100 ARGB_8888, the upright copy's size and format, and
        // each request must return a different object.
        for (int i = 0; i < 4; i++) {
            assertTrue("one pooled bitmap handed out twice", handedOut.add(pool.getDirty(80, 100, Bitmap.Config.ARGB_8888)));
        }
    }
}
