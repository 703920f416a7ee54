/*
 * Walks a signed-in user from the home screen to the Office preview of a page. It signs in through
 * the personal center, opens every screen that signing in starts, then adds a document with one
 * page to DocumentStore and refreshes the home list. From there it goes home list, page list,
 * DocDetailActivity, and then the preview that the page-type icon starts once the backend answers.
 * The steps share the backend account, the AppConfig login flag and the DocumentStore instance.
 * The helper row() lays a list out tall so that the row it needs has been bound.
 */
package com.ralvivik.elfinbook.ui;

import static com.ralvivik.elfinbook.start.Views.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.EApp;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Office preview: signed in, a page already converted to Word (its type icon in the page viewer)
 * is exported again by the server and opened in OfficeFilePreviewActivity; its More sheet offers
 * Export Excel and the word Back leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeFilePreviewActivityTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /** The row of a list showing text, laid out as on a tall screen. */
    private static View row(RecyclerView list, String text) {
        // Exact 1080 by 6000 measure specs give the list room to bind rows even when the window
        // has left it little height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // With a null text the first bound row is taken; otherwise the view found is the clickable
        // one showing that text.
        View row = text == null ? list.getLayoutManager().findViewByPosition(0) : Views.clickableWithText(list, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void convertedPageOpensItsWordPreview() throws Exception {
        Activity main = StartPath.home();
        Application app = main.getApplication();
        BackendServer.get().backend().register("word@example.org", "secret1");
        Activity center = StartPath.clickThrough(main.findViewById(R.id.iv_avatar));
        // The first row of the personal center's list opens LoginActivity.
        Activity login = click(row(Views.list(center.getWindow().getDecorView()), null));
        ((EditText) login.findViewById(R.id.et_username)).setText("word@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // This clicks directly rather than through click(), so the screens that signing in starts
        // are picked up by the loop below instead.
        login.findViewById(R.id.btn_login).performClick();
        for (long end = System.currentTimeMillis() + 15000; !AppConfig.isLogin() && System.currentTimeMillis() < end; ) {
            StartPath.settle(app, System.currentTimeMillis() + 100);
        }
        assertTrue(AppConfig.isLogin());
        // The screens signing in starts, until the home screen shows again.
        Intent next;
        // Each started screen is opened until 10 s pass with none. The last MainActivity among
        // them replaces main, so later lookups use the live home screen.
        while ((next = StartPath.settle(app, System.currentTimeMillis() + 10000)) != null) {
            Activity shown = StartPath.open(next);
            if (shown instanceof MainActivity) main = shown;
        }

        // A page whose text was recognised and converted to Word before.
        DocumentStore store = DocumentStore.getInstance();
        String docId = store.createDocumentSync("Minutes", store.getRootFolder().getFolderId());
        Paper paper = store.getPaperById(store.addPaperToDocumentAt(docId, 0, null));
        paper.setOcrResult("Meeting at noon");
        paper.setOcrStatus(2);
        paper.setPaperType(5);
        store.updatePaperNow(paper);
        // Refreshing the home page reloads the list so that it shows "Minutes"; the settle gives
        // the reload 2 s.
        EApp.getInstance().refreshMainPage();
        StartPath.settle(app, System.currentTimeMillis() + 2000);

        Activity pages = click(row(main.findViewById(R.id.rv_content_container), "Minutes"));
        Activity detail = click(row(pages.findViewById(R.id.act_recycleview), null));
        assertEquals("DocDetailActivity", detail.getClass().getSimpleName());
        // The type icon starts an export on the server. The loop polls in 200 ms steps for up to
        // 20 s until a screen is started.
        detail.findViewById(R.id.iv_paper_type).performClick();
        next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            next = StartPath.settle(app, System.currentTimeMillis() + 200);
        }
        Activity preview = StartPath.open(next);
        assertEquals(OfficeFilePreviewActivity.class, preview.getClass());
        // The word More must lie inside the bounds of the iv_more control.
        assertTrue("More inside its control", Views.inWindow(preview.findViewById(R.id.iv_more)).contains(Views.inWindow(Views.find(preview.findViewById(R.id.tl_tool_bar), preview.getString(R.string.More)))));
        // The file label is the first child of the first child of x5_tbs_view.
        String shown = ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) preview.findViewById(R.id.x5_tbs_view))
                .getChildAt(0)).getChildAt(0)).getText().toString();
        // The label must be a name ending in .docx followed by a positive byte count with no
        // leading zero, for example "a.docx (2048 bytes)".
        assertTrue(shown, shown.matches(".+\\.docx \\([1-9]\\d* bytes\\)"));

        // More's Export Excel row has room and a finger on it runs its click (the sheet closes);
        // a finger on the word Back leaves the preview.
        Views.click(preview.findViewById(R.id.iv_more));
        Dialog more = ShadowDialog.getLatestDialog();
        View excel = more.findViewById(R.id.cl_export_excel);
        assertTrue("Export Excel has room", excel.isShown() && excel.getWidth() > 0 && excel.getHeight() > 0);
        // The Export Excel text climbs to the cl_export_excel row itself, so the whole row takes
        // the click.
        assertEquals(excel, Views.clickableWithText(more.getWindow().getDecorView(), preview.getString(R.string.ExportEXCEL)));
        Rect row = Views.inWindow(excel);
        // The tap goes through touch dispatch at the row's centre, so it only lands if the layout
        // routes it to the row.
        Views.tap(more.getWindow().getDecorView(), row.centerX(), row.centerY());
        assertTrue("the sheet closes", Views.waitFor(() -> !more.isShowing(), 5000));
        Rect back = Views.inWindow(Views.find(preview.findViewById(R.id.tl_tool_bar), preview.getString(R.string.Back)));
        // Back is tapped at the centre of its word's bounds, so the word has to lie over the view
        // that takes the touch.
        Views.tap(preview.getWindow().getDecorView(), back.centerX(), back.centerY());
        assertTrue("Back leaves", preview.isFinishing());
    }
}
