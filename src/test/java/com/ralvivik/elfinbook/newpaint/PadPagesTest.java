/*
 * Robolectric tests, rendered with native graphics, that drive the writing pad through its real
 * views: the sticker panel, the template and page popups, thumbnails, the writing strip, settings,
 * and saving the page back into the document store. Each test opens a pad through WritingPadTest's
 * helpers, acts by clicks and synthetic strokes, and waits on the looper or a condition. It then
 * checks the pad's model (its data object, the PadInterface singleton, PersistManager) or rendered
 * pixels. The backend starts once for the class, and every test ends with WritingPadTest's
 * leavePad, because process-wide singletons such as PConstant and PadMMKVUtils are shared across
 * tests.
 */
package com.ralvivik.elfinbook.newpaint;

import static com.ralvivik.elfinbook.newpaint.WritingPadTest.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils;
import com.ralvivik.elfinbook.newpaint.constant.PConstant;
import com.ralvivik.elfinbook.newpaint.core.HandWritingView;
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils;
import com.ralvivik.elfinbook.newpaint.data.PaperConfig;
import com.ralvivik.elfinbook.newpaint.export.PadInterface;
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.DocumentSteps;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A notebook made from the home screen: stickers, paper templates,
 * pages, the writing strip, the pad's settings and saving the page into its document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PadPagesTest {
    @BeforeClass
    public static void backend() {
        // Delegates to WritingPadTest so both test classes start the backend the same way, once
        // before any test here.
        WritingPadTest.backend();
    }

    @After
    public void leavePad() {
        // leavePad is an instance method of WritingPadTest, so a throwaway instance runs it after
        // every test, passed or failed.
        new WritingPadTest().leavePad();
    }

    /**
     * A signed-in user's subscribed set shows in the sticker panel and a tap puts its sticker
     * on the page; an album picture added with "+" is uploaded and shows among the own stickers.
     */
    @Test
    public void putsStickersOnThePage() throws Exception {
        // The user is registered on this backend before the login, so the home screen's sign-in
        // can succeed.
        Backend backend = BackendServer.start().backend();
        backend.register("pad-stickers@example.org", "secret1");
        MainActivity home = DocumentSteps.login((MainActivity) StartPath.home(), "pad-stickers@example.org", "secret1");
        // The set is subscribed before the pad opens, which the two-tab wait below relies on.
        backend.subscribeStickers("pad-stickers@example.org", "Cats", Files.readAllBytes(png(home, "cats.png", Color.RED).toPath()));
        Pad pad = open(home);
        pad.tool(WritingPadTest.STICKERS).performClick();
        PopupWindow stickers = popup();
        RecyclerView sets = stickers.getContentView().findViewById(R.id.rv_navi);
        // The panel loads its sets asynchronously: two tabs means tab 0, the own stickers holding
        // the "+" cell used later, plus the one subscribed set.
        waitFor(() -> sets.getAdapter().getItemCount() == 2);
        assertEquals("the subscribed set's tab", 2, sets.getAdapter().getItemCount());
        tab(sets, 1);
        RecyclerView grid = stickers.getContentView().findViewById(R.id.rv_stickers);
        // laidOut forces a layout so the grid's first child exists; clicking it picks the set's
        // sticker.
        DocumentSteps.laidOut(grid).getChildAt(0).findViewById(R.id.cl_all).performClick();
        idle();
        // The sticker is counted only after the bar's complete button has been clicked.
        pad.click(R.id.iv_bar_complete);
        assertEquals("the set's sticker on the page", 1, pad.view.getCoreView().getMData().getMTextImageWidgets().size());
        // The sampled pixel lies where the sticker is drawn; red comes from the cats.png written
        // above.
        assertEquals("and shown", Color.RED, shot(pad.view).getPixel(206, 80));

        // The test keeps using the sets and grid views captured on the first opening, so it relies
        // on the panel reusing them.
        pad.tool(WritingPadTest.STICKERS).performClick();
        tab(sets, 0);
        DocumentSteps.laidOut(grid).getChildAt(0).findViewById(R.id.iv_add).performClick();
        idle();
        // The "+" cell starts an activity for result; Robolectric runs no picker, so its request
        // is taken here and answered by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(pad.activity).getNextStartedActivityForResult();
        assertEquals("own sticker from an album picture", 4132, pick.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png(pad.activity, "own.png", Color.BLUE).getPath());
        // The picked file paths travel under "imagePaths"; a blue PNG is written to stand as the
        // album picture.
        shadowOf(pad.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagePaths", paths));
        // Upload and refresh are asynchronous; two cells means "+" at 0 and the new sticker at 1.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("\"+\" and the uploaded sticker", 2, grid.getAdapter().getItemCount());
        View own = DocumentSteps.laidOut(grid).getChildAt(1);
        assertTrue("its picture in the cell", waitFor(() -> ((ImageView) own.findViewById(R.id.iv_sticker)).getDrawable() != null));
    }

    @Test
    public void changesThePaperTemplate() throws Exception {
        Pad pad = open();
        pad.click(R.id.navi_icon_more);
        popup().getContentView().findViewById(R.id.fl_change_template).performClick();
        // The idle lets the template popup replace the more menu before it is looked up.
        idle();
        PopupWindow template = popup();
        template.getContentView().findViewById(R.id.iv_paper_grid).performClick();
        template.getContentView().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("grid", 3, pad.view.getCoreView().getMData().getMPaperConfig().getPaperStyle());
    }

    /** A new A4 page; going back to the first page by the thumbnails and on again keeps each page's strokes. */
    @Test
    public void addsAnA4PageAndGoesBack() throws Exception {
        Pad pad = open();
        // This stroke is made before the new page exists, so page 0 ends up holding exactly one
        // stroke.
        stroke(pad.view, 50, 100, 250, 150);
        pad.click(R.id.iv_create_page);
        PopupWindow template = popup();
        template.getContentView().findViewById(R.id.iv_paper_dot).performClick();
        template.getContentView().findViewById(R.id.fl_paper_size_a4).performClick();
        template.getContentView().findViewById(R.id.tv_confirm).performClick();
        PadInterface pi = PadInterface.Companion.getInstance();
        // The page is added asynchronously to the PadInterface singleton's list, hence the wait
        // before counting.
        waitFor(() -> pi.getPadPaperList().size() == 2);
        assertEquals(2, pi.getPadPaperList().size());
        // The new page becomes the current one, index 1.
        assertEquals(1, pi.getCurrentIndex());
        PaperConfig a4 = PersistManager.Companion.getInstance(pi.getCurrentPaperId()).getConfig();
        assertEquals("A4 wide", 2182, a4.getPaperWidth());
        assertEquals("A4 high", 3086, a4.getPaperHeight());
        // Switching pages can put a new HandWritingView in place, so pad.view is refreshed before
        // drawing on it.
        shownPage(pad);
        // The A4 page is fitted to the screen: the stroke is drawn where its paper points are shown.
        float[] at = {50, 300, 250, 350};
        // mapPoints turns paper coordinates into screen coordinates through the view's matrix, so
        // the stroke lands at paper points (50,300)-(250,350) whatever scale fits the A4 page.
        pad.view.getCoreView().getMData().getMMatrix().mapPoints(at);
        stroke(pad.view, at[0], at[1], at[2], at[3]);
        // Visits page 0 and then page 1 through the thumbnail popup, checking that each still
        // holds only its own stroke.
        for (int page : new int[]{0, 1}) {
            pad.click(R.id.navi_icon_thumbnail);
            RecyclerView pages = popup().getContentView().findViewById(R.id.rv_thumbnail);
            DocumentSteps.laidOut(pages).getChildAt(page).performClick();
            shownPage(pad);
            assertEquals(page, pi.getCurrentIndex());
            assertEquals(1, pad.list().size());
            // Field 3 of the first listed item is a comma-separated box. Its first four numbers
            // must match that page's stroke within half a point: page 1 gives 50,300,250,350.
            String[] box = pad.list().get(0)[3].split(",");
            for (int i = 0; i < 4; i++) assertEquals(new int[][]{{50, 100, 250, 150}, {50, 300, 250, 350}}[page][i], Float.parseFloat(box[i]), 0.5f);
        }
    }

    /** A sheet wider than the screen's shape fills its width, centred under the bar, wherever the view was before. */
    @Test
    public void fitsAWideSheetToTheWidth() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        float width = app.getResources().getDisplayMetrics().widthPixels;
        // The fit reads the available height from PConstant, so the expected value is read with
        // the same current height in place.
        PConstant.INSTANCE.setCurrentHeight(500);
        float high = PConstant.INSTANCE.getAvailableHeight();
        Matrix m = new Matrix();
        m.setTranslate(30, 40);
        // Worked case: a sheet 2W wide and 200 high needs scale 0.5 to be W wide, which makes it
        // 100 high. It then sits at x 0 and at y (high - 100) / 2, and the earlier (30,40)
        // translation is discarded.
        MatrixUtils.INSTANCE.fitMatrixToScreen(app, 2 * width, 200, m);
        // Reset right after fitting so the shared PConstant does not carry 500 into other tests.
        PConstant.INSTANCE.setCurrentHeight(0);
        float[] v = new float[9];
        m.getValues(v);
        assertEquals(0.5f, v[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, v[Matrix.MTRANS_X], 0.01f);
        assertEquals((high - 100) / 2, v[Matrix.MTRANS_Y], 0.01f);
    }

    /** Clicks a tab of the sticker panel's set bar, scrolled to it. */
    private static void tab(RecyclerView sets, int position) {
        sets.scrollToPosition(position);
        DocumentSteps.laidOut(sets);
        // Without the scroll and layout above, no view holder would exist yet for an off-screen
        // position and this lookup could return null.
        sets.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits for the current page's view. */
    private static void shownPage(Pad pad) throws InterruptedException {
        String paper = PadInterface.Companion.getInstance().getCurrentPaperId();
        // The paper id is compared against a fresh lookup each time, because the view shown can
        // change while the page switches.
        waitFor(() -> paper.equals(find(pad.activity.getWindow().getDecorView(), HandWritingView.class)
                .getCoreView().getMData().getMPaperConfig().getPaperId()));
        pad.view = find(pad.activity.getWindow().getDecorView(), HandWritingView.class);
    }

    @Test
    public void writesInTheStrip() throws Exception {
        Pad pad = open();
        // The control opens the strip and sets PConstant's highlight mode, which the next
        // assertion checks.
        pad.click(R.id.write_pad_control);
        View strip = pad.view.findViewById(R.id.view_pad);
        assertTrue("strip open", strip.isShown() && PConstant.INSTANCE.isHighlightMode());
        // Coordinates are in the strip's own view; what is written there must end up on the page,
        // which gains one item.
        stroke(strip, 20, 20, 120, 60);
        assertEquals("written onto the page", 1, pad.list().size());
        pad.view.findViewById(R.id.iv_packup).performClick();
        idle();
        // Packing the strip up must leave highlight mode for paper mode one.
        assertTrue("strip closed", PConstant.INSTANCE.isPaperModeOne());
    }

    @Test
    public void changesAPadSetting() throws Exception {
        Pad pad = open();
        pad.click(R.id.navi_icon_more);
        PopupWindow settings = popup();
        androidx.appcompat.widget.SwitchCompat stylus = settings.getContentView().findViewById(R.id.switch_stylus);
        // The stylus setting is stored through PadMMKVUtils; the second click restores it, so
        // later tests keep finger writing.
        stylus.performClick();
        assertTrue("stylus only", PadMMKVUtils.INSTANCE.isStylusOn());
        stylus.performClick();
        assertFalse("fingers write again", PadMMKVUtils.INSTANCE.isStylusOn());
        settings.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void savesThePageIntoTheDocument() throws Exception {
        Pad pad = open();
        stroke(pad.view, 50, 100, 250, 150);
        // Returning saves the page and finishes the activity; the document is read only once it is
        // finishing.
        pad.click(R.id.tv_return);
        waitFor(pad.activity::isFinishing);
        // The notebook is found by the doc id that PadInterface holds for the pad just closed.
        Document doc = DocumentStore.getInstance().getDocumentMap().get(PadInterface.Companion.getInstance().getDocId());
        assertNotNull("notebook kept", doc);
        Paper page = doc.getSubPapers().get(0);
        assertEquals("a pad page", 1, page.getLocalPaperType());
        Bitmap image = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(page));
        // The saved image is also written to target/writing-pad for looking at; nothing reads it
        // back.
        File out = new File("target/writing-pad");
        out.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(out, "page.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // (150,125) is the midpoint of the stroke from (50,100) to (250,150); (150,300) lies well
        // away from it.
        assertTrue("stroke drawn", dark(image.getPixel(150, 125)));
        assertFalse("paper elsewhere", dark(image.getPixel(150, 300)));
    }
}
