package com.ralvivik.elfinbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Portals: from the personal center, a document is picked for a portal slot, then removed from it. */
@RunWith(RobolectricTestRunner.class)
public class PortalManageActivityTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void pickDocumentForPortal() throws Exception {
        Activity main = StartPath.home();
        DocumentStore store = DocumentStore.getInstance();
        String docId = store.createDocumentSync("Receipts", store.getRootFolder().getFolderId());
        assertNotNull(docId);

        Activity center = StartPath.clickThrough(main.findViewById(R.id.iv_avatar));
        Activity portals = StartPath.clickThrough(Views.clickableWithText(center, R.string.Portal));
        assertEquals(PortalManageActivity.class, portals.getClass());
        // The top bar's back and help icons have their words under them.
        assertTrue("Back", Views.under(Views.find(portals.findViewById(R.id.toolbar), portals.getString(R.string.Back)), portals.findViewById(R.id.normal_toolbar_left)));
        assertTrue("Help", Views.under(Views.find(portals.findViewById(R.id.toolbar), portals.getString(R.string.Help)), portals.findViewById(R.id.normal_toolbar_add)));
        Activity select = StartPath.clickThrough(portals.findViewById(R.id.ll_portal_moon));
        assertEquals(PortalSelectActivity.class, select.getClass());
        // A row's more slot is hidden where it shows no portal, and its word More with it.
        View more = Views.find(select.getWindow().getDecorView(), select.getString(R.string.More));
        assertTrue("no More without its icon", more == null || more.getWidth() == 0);

        assertNull(StartPath.clickThrough(Views.clickableWithText(select.getWindow().getDecorView(), "Receipts")));
        // The dialog asks its question and offers Cancel and Confirm in words; the user taps Confirm.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int word : new int[]{R.string.TipSetupPortalConfirm, R.string.Cancel, R.string.Confirm})
            assertNotNull(select.getString(word), Views.find(ask, select.getString(word)));
        Views.clickableWithText(ask, select.getString(R.string.Confirm)).performClick();
        assertTrue(select.isFinishing());
        Views.returnResult(portals, select);
        assertEquals(1, store.getDocumentById(docId).getPortalType());
        assertEquals("Receipts", ((TextView) portals.findViewById(R.id.tv_portal_moon)).getText().toString());

        // A set slot offers its actions; removing empties it.
        portals.findViewById(R.id.ll_portal_moon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartPath.clickThrough(Views.clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                portals.getString(R.string.RemovePortal)));
        assertEquals(0, store.getDocumentById(docId).getPortalType());
        assertEquals(portals.getString(R.string.NotSet), ((TextView) portals.findViewById(R.id.tv_portal_moon)).getText().toString());
    }
}
