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

/**
 * From the program's start: folders and documents on the home screen, a document made by
 * importing a PDF of two pages (image files this test writes), and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest extends DocumentSteps {
    /** A folder made with the home screen's create button is listed and opens. */
    @Test
    public void createFolderAndOpenIt() throws Exception {
        MainActivity home = home();
        createFolder(home, "Trips");
        View row = find(list(home), "Trips");
        assertNotNull(row);
        Activity folder = StartPath.clickThrough(clickable(row));
        assertTrue(folder instanceof FolderActivity);
        waitFor(() -> find(folder.getWindow().getDecorView(), "Trips") != null);
        assertNotNull(find(folder.getWindow().getDecorView(), "Trips"));
        // It reads as home does: back and the folder's name in the top bar, the actions with their words, the search bar, the list.
        View bar = folder.findViewById(R.id.tl_tool_bar), back = folder.findViewById(R.id.iv_back);
        assertTrue("Back under its icon", under(find(bar, folder.getString(R.string.Back)), back));
        assertTrue("the name beside back", inWindow(find(bar, "Trips")).left >= inWindow(back).right);
        int[] icons = {R.id.btn_create, R.id.btn_manage, R.id.btn_more, R.id.btn_sync_failed, R.id.goto_camera, R.id.open_writing_pad};
        int[] words = {R.string.AddNewFolder, R.string.Manage, R.string.More, R.string.SyncFailed, R.string.Scan, R.string.WritingPad};
        for (int i = 0; i < icons.length; i++) {
            assertTrue(folder.getString(words[i]), under(find(folder.getWindow().getDecorView(), folder.getString(words[i])), folder.findViewById(icons[i])));
        }
        View search = folder.findViewById(R.id.include_search_bar);
        assertTrue("the search bar under the actions", inWindow(search).top >= inWindow(folder.findViewById(R.id.btn_create)).bottom);
        assertTrue("the list under the search bar", inWindow(folder.findViewById(R.id.srl_refresh_container)).top >= inWindow(search).bottom);
    }

    /** A page scanned with a folder's Scan button is saved into a new document, listed in the folder when the user comes back. */
    @Test
    public void documentScannedInAFolderIsListed() throws Exception {
        MainActivity home = home();
        createFolder(home, "Trips");
        Activity folder = StartPath.clickThrough(clickable(find(list(home), "Trips")));
        System.setProperty("elfinbook.camera.image", com.ralvivik.elfinbook.scanner.CameraScanTest.page(home.getCacheDir()).getPath());
        com.ralvivik.elfinbook.scanner.CameraScanTest.scanOnePage(StartPath.clickThrough(folder.findViewById(R.id.goto_camera)));
        System.clearProperty("elfinbook.camera.image");
        Activity pages = StartPath.open(StartPath.settle(home.getApplication(), System.currentTimeMillis() + 15000));
        Document doc = DocumentStore.getInstance().getDocumentById(pages.getIntent().getStringExtra(com.ralvivik.AppConstants.folderPathKey));
        assertEquals("Trips", DocumentStore.getInstance().getFolderById(doc.getParentFolderId()).getFolderName());
        pages.finish();
        returnTo(folder);
        assertTrue("listed", waitFor(() -> find(laidOut((ViewGroup) folder.findViewById(R.id.fl_container)), doc.getDocName()) != null, 10000));
        StartPath.close(); // the finished scanner and page list are not left to the next test
    }
}
