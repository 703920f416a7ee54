/*
 * Checks that a folder cannot be renamed to whitespace. The test goes from the home screen through
 * the folder row's sheet to the rename dialog and submits three spaces. It then requires the
 * empty-name tip to show and the old name to remain, both in the home list and in DocumentStore.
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
public class FolderNameTest extends DocumentSteps {
    /** A folder renamed to blanks keeps its name, and the tip says the name is empty. */
    @Test
    public void blankFolderNameIsRefused() throws Exception {
        MainActivity home = home();
        createFolder(home, "Trips");
        // The row's iv_more icon opens a sheet, and its Rename row replaces that sheet with a
        // second dialog. This is why dialog(home) is read again rather than reusing the sheet's
        // view.
        row(home, "Trips").findViewById(R.id.iv_more).performClick();
        sheetRow(dialog(home), home.getString(R.string.Rename)).performClick();
        View rename = dialog(home);
        ((TextView) rename.findViewById(R.id.et_alert_name)).setText("   ");
        // Three spaces are not an empty string, so this step checks that text made only of blanks
        // is treated as an empty name.
        rename.findViewById(R.id.btn_ok).performClick();
        // The wait ends as soon as the tip shows; the assertion on the next line fails if the wait
        // timed out.
        waitFor(() -> tip(home.getString(R.string.TipFileNameEmpty)));
        assertTrue(tip(home.getString(R.string.TipFileNameEmpty)));
        // The name is checked both on screen and in the store's root folder, so a rename that
        // reached only one of them still fails the test.
        assertNotNull(find(list(home), "Trips"));
        assertTrue(DocumentStore.getInstance().getRootFolder().getSubFolder().stream()
                .anyMatch(f -> "Trips".equals(f.getFolderName())));
    }
}
