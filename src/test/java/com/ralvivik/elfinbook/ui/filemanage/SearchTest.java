/*
 * Drives the search screen opened from home's search field, using the steps DocumentSteps
 * provides. The name test imports Letters, types a partial name and checks the result row and its
 * More label, then types a query that should match nothing and checks the Clear icon's tap areas.
 * The snippet test writes two PDFs into Download, imports only BarleyHillFarm.pdf, and checks that
 * each of two queries gets a text under the result cut around its own match.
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
public class SearchTest extends DocumentSteps {
    /** Typing part of a name in search lists that document; a query that matches nothing shows no row. */
    @Test
    public void searchFindsDocumentByName() throws Exception {
        MainActivity home = home();
        // Index 2 of the relative compound drawables is the end one, where Clear is drawn; an
        // empty field must have none.
        assertNull("no Clear on the empty search field", ((TextView) home.findViewById(R.id.et_search)).getCompoundDrawablesRelative()[2]);
        importLetters(home);
        backHome(home);
        // clickThrough returns the activity that the tap on the field opened, so the next line can
        // check its type.
        Activity search = StartPath.clickThrough(home.findViewById(R.id.et_search));
        assertTrue(search instanceof SearchActivity);
        ((TextView) search.findViewById(R.id.et_search)).setText("Lett");
        View results = search.findViewById(R.id.act_recycleview);
        waitFor(() -> find(results, "Letters") != null);
        assertNotNull(find(results, "Letters"));
        // The label found by its text must lie under the row's more icon.
        assertTrue("More under the row's icon", under(find(results, search.getString(R.string.More)), results.findViewById(R.id.more)));

        ((TextView) search.findViewById(R.id.et_search)).setText("Bills");
        // The check is for a clickable view with the old name, so a non-clickable text still
        // holding "Letters" does not hold the wait up.
        waitFor(() -> clickableWithText(results, "Letters") == null);
        assertNull("the earlier match is not shown", clickableWithText(results, "Letters"));
        TextView field = search.findViewById(R.id.et_search);
        assertTrue("Clear shows", waitFor(() -> field.getCompoundDrawablesRelative()[2] != null));
        // getTotalPaddingEnd counts the end padding plus the Clear drawable, so this x lands just
        // inside the text area. For example, width 400 and total end padding 60 give x 338, left
        // of Clear.
        tap(field, field.getWidth() - field.getTotalPaddingEnd() - 2, field.getHeight() / 2f); // on the text beside Clear
        assertEquals("a tap on the text keeps it", "Bills", field.getText().toString());
        // getPaddingEnd leaves out the drawable, so this x falls on Clear itself. With padding 10
        // the tap is at 388, inside a 50-pixel icon spanning 340 to 390.
        tap(field, field.getWidth() - field.getPaddingEnd() - 2, field.getHeight() / 2f); // on the word Clear
        assertEquals("Clear empties the field", "", field.getText().toString());
    }

    /** The text under a result: a match at the start of the name shows the name cut around it; the next search builds its own. */
    @Test
    public void eachSearchCutsItsOwnSnippet() throws Exception {
        MainActivity home = home();
        // Both PDFs go into the shared Download folder, which is where the import list reads from.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        writePdf(new File(download, "Letters.pdf"), "HELLO"); // the list pdfSelector waits for shows it
        writePdf(new File(download, "BarleyHillFarm.pdf"), "FIELDS");
        androidx.recyclerview.widget.RecyclerView entries = home.findViewById(R.id.rv_fast);
        // The import row lives in the fast-entry list, so the adapter must hold items before
        // sheetRow can look it up.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        Activity selector = pdfSelector(home, sheetRow(entries, home.getString(R.string.ImportPDF)));
        clickText(selector.findViewById(R.id.rv_pdf), "BarleyHillFarm.pdf");
        imported(home, selector);
        returnTo(home);
        Activity search = StartPath.clickThrough(home.findViewById(R.id.et_search));
        View results = search.findViewById(R.id.act_recycleview);
        ((TextView) search.findViewById(R.id.et_search)).setText("barley");
        // A match at the start of the name shows its first eight characters, then four dots.
        assertTrue("the start's text", waitFor(() -> find(results, "BarleyHi....") != null));
        ((TextView) search.findViewById(R.id.et_search)).setText("farm");
        // The expected text is four dots followed by the name's last six characters, ending at the
        // match. The longer wait gives this second search time to replace the first search's text.
        assertTrue("the second search's own text", waitFor(() -> find(results, "....llFarm") != null, 10000));
    }
}
