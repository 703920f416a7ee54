/*
 * Imports the same PDF twice, returning home after each, then opens the recent list from the home
 * screen. Layout is checked with window rectangles: the label container's last child, the date
 * label, must not overlap the first row's name, its two icons or the search field, and the Scan
 * and More words must sit under their icons. A row reading Letters must be present.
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
import android.graphics.Rect;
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
public class RecentTest extends DocumentSteps {
    /**
     * The recent button lists the documents just made; the date label shown over the list
     * (the second document's) stays clear of the first row's name and icons, which have their words under them.
     */
    @Test
    public void recentListsNewDocument() throws Exception {
        MainActivity home = home();
        // Two imports give two documents, so a second document's date label is shown over a list
        // with rows to overlap.
        for (int i = 0; i < 2; i++) {
            importLetters(home);
            backHome(home);
        }
        Activity recent = StartPath.clickThrough(home.findViewById(R.id.btn_time_machine));
        assertTrue(recent instanceof RecentActivity);
        ViewGroup labels = recent.findViewById(R.id.fl_container);
        // The label is the container's last child; its rectangle is only compared once it is
        // shown.
        View date = labels.getChildAt(labels.getChildCount() - 1);
        waitFor(date::isShown);
        // findViewByPosition returns null for a position that is not laid out, so position 1 must
        // be on screen.
        View first = recycler(recent.getWindow().getDecorView()).getLayoutManager().findViewByPosition(1);
        for (int id : new int[]{R.id.tv_name, R.id.iv_option_more, R.id.iv_take_photo})
            assertFalse(recent.getResources().getResourceEntryName(id), Rect.intersects(inWindow(date), inWindow(first.findViewById(id))));
        assertFalse("the search field", Rect.intersects(inWindow(date), inWindow(recent.findViewById(R.id.et_search))));
        assertTrue("Scan under its icon", under(find(first, recent.getString(R.string.Scan)), first.findViewById(R.id.iv_take_photo)));
        assertTrue("More under its icon", under(find(first, recent.getString(R.string.More)), first.findViewById(R.id.iv_option_more)));
        // sheetRow looks for a row with the text Letters anywhere in the window.
        assertNotNull(sheetRow(recent.getWindow().getDecorView(), "Letters"));
    }
}
