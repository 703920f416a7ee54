package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Part D from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfSearchTest extends DocumentSteps {
    /** D14: the PDF list's search finds the file by part of its name; tapping it imports that file. */
    @Test
    public void searchedPdfIsImported() throws Exception {
        MainActivity home = home();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        writePdf(new File(download, "Letters.pdf"), "HELLO WORLD", "SECOND PAGE");
        writePdf(new File(download, "Bills.pdf"), "BILL");
        androidx.recyclerview.widget.RecyclerView entries = home.findViewById(R.id.rv_fast);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        Activity picker = StartPath.clickThrough(sheetRow(entries, home.getString(R.string.ImportPDF)));
        Activity selector = picker != null ? picker : StartPath.clickThrough(dialog(home).findViewById(R.id.tv_i_know));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (ask != null && ask.isShowing()) ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(selector.findViewById(R.id.rv_pdf), "Bills.pdf") != null);

        Activity search = StartPath.clickThrough(selector.findViewById(R.id.iv_search));
        assertTrue(String.valueOf(search), search instanceof PdfSearchActivity);
        ((TextView) search.findViewById(R.id.et_search)).setText("Lett");
        View found = laidOut(search.findViewById(R.id.rv_pdf));
        assertNull(find(found, "Bills.pdf"));
        clickText(found, "Letters.pdf");
        assertTrue(search.isFinishing());
        Views.returnResult(selector, search);
        assertTrue(selector.isFinishing());
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Intent next = StartPath.settle(home.getApplication(), System.currentTimeMillis() + 60000);
        Activity pages = StartPath.open(next);
        assertTrue(String.valueOf(pages), pages instanceof DocumentListActivity);
        assertEquals("Letters", ((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
    }
}
