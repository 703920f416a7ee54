/*
 * Checks the app as a share target. A multi-image send resolves to one of its exported activities,
 * which leads to the batch screen holding both images, and saving there yields two items. A send
 * with no images leaves the home Activity running. Both tests let StartPath.settle run the looper
 * and pick up started Intents.
 */
package com.ralvivik.elfinbook.scanner;

import static com.ralvivik.elfinbook.scanner.CameraScanTest.destination;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;

/** Two photos shared from another app's share sheet start the app there and become one document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedPhotosTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void twoSharedPhotosBecomeATwoPageDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers block counts for the data directory, so free-space queries on it return these
        // figures during the import.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ArrayList<Uri> photos = new ArrayList<>();
        for (File f : MediaStoreImages.place(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2))
            photos.add(Uri.fromFile(f));
        // NEW_TASK is set as for a send from outside the app's task. The stream list carries the
        // two file Uris.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MATCH_DEFAULT_ONLY keeps only activities with the default category, as an implicit start
        // sees them.
        ResolveInfo to = app.getPackageManager().resolveActivity(send, PackageManager.MATCH_DEFAULT_ONLY);
        assertTrue("the app is offered", to != null && to.activityInfo.exported && app.getPackageName().equals(to.activityInfo.packageName));
        // Made explicit from the resolved entry because open() reads the Intent's component name.
        StartPath.open(send.setClassName(to.activityInfo.packageName, to.activityInfo.name));
        // The receiving Activity starts the scanner screen. settle returns that Intent within 15
        // s, and open starts it.
        Activity scan = StartPath.open(StartPath.settle(app, System.currentTimeMillis() + 15000));
        assertTrue("both photos in the batch screen", waitFor(() -> destination(scan) == R.id.imagesProcessFragment
                && scan.findViewById(R.id.btn_finish).isEnabled()
                && ((RecyclerView) scan.findViewById(R.id.rv_pictures)).getChildCount() == 2));
        CameraScanTest.idle(1000);
        assertEquals(2, AlbumImportTest.save(scan).size());
    }

    /** A photo share that carries no photos leaves the app on its home screen. */
    @Test
    public void aShareWithoutPhotosStaysHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The send Intent carries no EXTRA_STREAM, so the Activity gets the share action with
        // nothing to import.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").setClass(app, MainActivity.class)).setup().get();
        StartPath.settle(app, System.currentTimeMillis() + 2000);
        // Still alive after two seconds of settling, so the empty share did not finish the home
        // screen.
        assertFalse(home.isFinishing());
    }
}
