/*
 * Checks the sending side of a share code. After registering and logging in, the test imports
 * Letters and waits until every page reports sync status 2. It then opens the page screen's more
 * sheet, goes to Export, and picks the E-code row. The success dialog that follows is checked for
 * its layout and for content that names the document and carries a code.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCodeTest extends DocumentSteps {
    /** Sending: the document's share sheet -> "E-code": the backend stand-in gives a code for it, shown in a dialog. */
    @Test
    public void shareSheetGivesCode() throws Exception {
        BackendServer.start().backend().register("share@example.org", "secret1");
        MainActivity start = home();
        onWifi(start.getApplication());
        MainActivity home = login(start, "share@example.org", "secret1");
        FragmentActivity pages = (FragmentActivity) importLetters(home);
        runStartedServices(home.getApplication());
        // The share is only requested after every page of Letters reports sync status 2, within 30
        // seconds.
        waitFor(() -> letters().getSubPapers().stream().allMatch(p -> p.getSyncStatus() == 2), 30000);
        pages.findViewById(R.id.btn_more).performClick();
        sheetRow(dialog(pages), pages.getString(R.string.Export)).performClick();
        View share = dialog(pages);
        assertEquals("the sheet spans the screen", android.view.WindowManager.LayoutParams.MATCH_PARENT, share.getLayoutParams().width);
        // The share sheet fills its list asynchronously, so the test waits until the adapter has
        // rows before picking one.
        waitFor(() -> recycler(share).getAdapter() != null && recycler(share).getAdapter().getItemCount() > 0);
        sheetRow(share, pages.getString(R.string.EWord)).performClick();
        // Both conditions are needed: a dialog fragment is showing, and it holds the success text,
        // not some earlier dialog.
        waitFor(() -> shownDialog(pages.getSupportFragmentManager()) != null && find(shownDialog(pages.getSupportFragmentManager()), pages.getString(R.string.GenerateEWordSuccess)) != null);
        View shown = dialog(pages);
        assertNotNull(find(shown, pages.getString(R.string.GenerateEWordSuccess)));
        // The Close text's window bounds must lie inside the close icon's bounds.
        assertTrue("Close on its icon", inWindow(shown.findViewById(R.id.iv_close)).contains(inWindow(find(shown, pages.getString(R.string.Close)))));
        String content = String.valueOf(((android.widget.TextView) shown.findViewById(R.id.tv_content)).getText());
        // The content must hold the document name in quotes and a code of uppercase hex digits
        // between two of the same marker character.
        assertTrue(content, content.contains("\"Letters\"") && content.matches(".*\u20ac[0-9A-F]+\u20ac.*"));
    }
}
