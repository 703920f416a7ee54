package com.ralvivik.elfinbook.elfinbookpaint;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.elfinbookpaint.customView.EraserView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.PaintPenView;
import com.ralvivik.elfinbook.elfinbookpaint.object.StrokePoint;
import com.ralvivik.elfinbook.elfinbookpaint.pen.SteelPen;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.LinePathSprite;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.text.RichEditText;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.newpaint.WritingPadTest;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

/**
 * Old pads: a document whose pages have files from the old pad opens its pad pages in
 * ElfinWrittingPadActivity (WritingPadLauncher.selectRouter).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldPadTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void leavePad() {
        StartPath.close();
    }

    /**
     * A finger on Finish closes the pad, and the page that Handwriting added is
     * kept with the line written on it; the next page added opens blank. Add page adds pages; More
     * shows its sheet with the words of its Rename, Help and Share.
     */
    @Test
    public void oldPagesOpenInTheOldPadAndFinishKeepsTheAddedPage() throws Exception {
        Activity first = StartPath.home();
        DocumentStore store = DocumentStore.getInstance();
        String docId = store.createDocumentSync("Old notes", null);
        String paperId = store.createBlankPaper(docId, 0, 500, 1000);
        // the page's image, as a scan leaves it (the old pad draws it as the paper)
        Bitmap page = Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(store.getPaperImagePathById(paperId))) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File old = new File(first.getFilesDir(), WritingPadManager.getInstance().getPadName() + "/" + paperId);
        old.mkdirs();
        new FileWriter(new File(old, "strokes")).append("1").close();
        first.finish();
        Activity main = StartPath.home();
        RecyclerView list = main.findViewById(R.id.rv_content_container);
        Activity docList = StartPath.clickThrough(list.getChildAt(0));
        Activity pad = StartPath.clickThrough(docList.findViewById(R.id.doc_to_insert));
        assertEquals(ElfinWrittingPadActivity.class, pad.getClass());
        assertTrue("page loaded", Views.waitFor(() -> !pad.findViewById(R.id.fl_progress).isShown()));
        // the pad opens with its writing strip up: its "Writing pad" packs it away to write on the page
        tap(Views.shown(pad, R.id.iv_packup));
        Views.pass(500);
        WritingPadTest.stroke(pad.findViewById(R.id.elfin_painter), 100, 300, 400, 300);
        tap(pad.findViewById(R.id.tv_return));
        assertTrue("pad closed", Views.waitFor(pad::isFinishing, 10000));
        List<Paper> pages = store.getDocumentMap().get(docId).getSubPapers();
        assertEquals("added page kept", 2, pages.size());
        assertTrue("with the line", dark(BitmapFactory.decodeFile(store.getPaperImagePathById(pages.get(1).getPaperId()))) > 100);

        // Handwriting again adds a third page, which shows none of the second page's strokes
        Activity again = StartPath.clickThrough(docList.findViewById(R.id.doc_to_insert));
        assertTrue("page loaded", Views.waitFor(() -> !again.findViewById(R.id.fl_progress).isShown()));
        View painter = again.findViewById(R.id.elfin_painter);
        Bitmap shown = Bitmap.createBitmap(painter.getWidth(), painter.getHeight(), Bitmap.Config.ARGB_8888);
        painter.draw(new Canvas(shown));
        assertEquals("a new page shows no other page's line", 0, dark(Bitmap.createBitmap(shown, 0, 280, shown.getWidth(), 40)));

        // A finger on Add page adds a fourth page, and after More a fifth,
        // which keeps the line written on it
        tap(again.findViewById(R.id.iv_create_paper));
        assertTrue("added page loaded", Views.waitFor(() -> !again.findViewById(R.id.fl_progress).isShown()
                && WritingPadManager.getInstance().getPageIndex() == 3));
        tap(again.findViewById(R.id.navi_icon_more));
        Views.pass(1000);
        // the sheet's Rename, Help and Share show their words inside their controls
        View sheet = again.getWindow().getDecorView();
        Bitmap shot = WritingPadTest.shot(sheet);
        for (int[] control : new int[][]{{R.string.Rename, R.id.iv_edit_page_name}, {R.string.Help, R.id.iv_help}, {R.string.Share, R.id.iv_share}}) {
            View word = Views.find(sheet, again.getString(control[0]));
            assertNotNull(again.getString(control[0]), word);
            Rect w = Views.inWindow(word);
            assertTrue("the word inside its control", Views.inWindow(again.findViewById(control[1])).contains(w.centerX(), w.centerY()));
        }
        // its page strip shows the current page as a tile, and the Template label lies above its list
        ViewPager strip = again.findViewById(R.id.viewpager);
        assertTrue("a page tile", strip.findViewWithTag(strip.getCurrentItem()).findViewById(R.id.fl_item).getHeight() > 40);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tile = strip.getChildAt(i).findViewById(R.id.fl_item);
            Rect t = Views.inWindow(tile);
            if (tile.getForeground() != null) assertNotEquals("the page shows inside its mark", 0xFF945C48, shot.getPixel(t.centerX(), t.centerY()));
        }
        assertTrue("Template over its list", Views.inWindow(again.findViewById(R.id.tv_paper)).bottom <= Views.inWindow(again.findViewById(R.id.rv_paper)).top);
        Views.tap(again.findViewById(R.id.view_hide_setting), 20, 400); // the shade beside the sheet
        Views.pass(1000);
        tap(again.findViewById(R.id.iv_create_paper));
        assertTrue("added page loaded", Views.waitFor(() -> !again.findViewById(R.id.fl_progress).isShown()
                && WritingPadManager.getInstance().getPageIndex() == 4));
        tap(Views.shown(again, R.id.iv_packup));
        Views.pass(500);
        WritingPadTest.stroke(painter, 100, 300, 400, 300);
        tap(again.findViewById(R.id.tv_return));
        assertTrue("pad closed", Views.waitFor(again::isFinishing, 10000));
        pages = store.getDocumentMap().get(docId).getSubPapers();
        assertEquals("added pages kept", 5, pages.size());
        assertTrue("the last with the line", dark(BitmapFactory.decodeFile(store.getPaperImagePathById(pages.get(4).getPaperId()))) > 100);
    }

    /**
     * The bar's Eraser lowers the pen and raises the eraser. The lowered pen draws
     * without restoring a layer it never opened, and the raised eraser's shadow is black, with no
     * red from the packed colour arithmetic.
     */
    @Test
    public void theEraserTakesOverAndBothToolsDraw() throws Exception {
        Activity pad = openOldPad("Eraser notes");
        tap(Views.shown(pad, R.id.iv_packup));
        Views.pass(500);
        tap(pad.findViewById(R.id.eraser));
        Views.pass(1000);
        PaintPenView pen = pad.findViewById(R.id.my_pen);
        EraserView eraser = pad.findViewById(R.id.eraser);
        assertFalse("pen lowered", pen.getUseState());
        assertTrue("eraser raised", eraser.isUseState());
        WritingPadTest.shot(pen); // the lowered pen draws on a canvas of its own
        Bitmap shot = WritingPadTest.shot(eraser);
        int red = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++) {
                int p = shot.getPixel(x, y);
                if (Color.alpha(p) > 0 && Color.red(p) > Color.blue(p) + 40) red++;
            }
        assertEquals("no red in the eraser", 0, red);

        // A quick steel pen stroke keeps its least width, a tenth of the pen's size
        LinePathSprite.curenPenSize = (int) PenPreferences.getPenSizeFloat(pad); // as the pad's strokes set it
        Paint ink = new Paint();
        ink.setStrokeWidth(LinePathSprite.curenPenSize);
        SteelPen steel = new SteelPen();
        steel.setPaint(ink);
        steel.onDown(new StrokePoint(10, 10, 1, 1));
        steel.onMove(new StrokePoint(610, 10, 1, 1));
        assertEquals(LinePathSprite.curenPenSize * 0.1f, steel.mPointList.get(1).width, 0.001f);
    }

    /**
     * After Text, Back leaves the text box taking what the user types.
     */
    @Test
    public void theTextBoxTakesTypingAfterBack() throws Exception {
        Activity pad = openOldPad("Text after Back");
        tap(pad.findViewById(R.id.tool_icon_text));
        Views.pass(1000);
        EditText box = shownBox(pad.getWindow().getDecorView());
        assertNotNull("a text box", box);
        pad.onBackPressed();
        Views.pass(500);
        box.requestFocus();
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H));
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_H));
        Views.pass(500);
        assertEquals("typed into the text box", "h", box.getText().toString());
    }

    private static Activity openOldPad(String name) throws Exception {
        Activity first = StartPath.home();
        DocumentStore store = DocumentStore.getInstance();
        String docId = store.createDocumentSync(name, null);
        String paperId = store.createBlankPaper(docId, 0, 500, 1000);
        Bitmap page = Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(store.getPaperImagePathById(paperId))) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // where the launcher looks: the app context that the JVM's first start left in Injector
        File old = new File(Injector.INSTANCE.provideAppContext().getFilesDir(), WritingPadManager.getInstance().getPadName() + "/" + paperId);
        old.mkdirs();
        new FileWriter(new File(old, "strokes")).append("1").close();
        first.finish();
        Activity main = StartPath.home();
        Activity docList = Views.click(Views.find(main.findViewById(R.id.rv_content_container), name));
        Activity pad = StartPath.clickThrough(docList.findViewById(R.id.doc_to_insert));
        assertEquals(ElfinWrittingPadActivity.class, pad.getClass());
        assertTrue("page loaded", Views.waitFor(() -> !pad.findViewById(R.id.fl_progress).isShown()));
        return pad;
    }

    /** The text box shown under v. */
    private static EditText shownBox(View v) {
        if (!v.isShown()) return null;
        if (v instanceof RichEditText) return (EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText f = shownBox(((android.view.ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    private static void tap(View v) {
        Views.tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private static int dark(Bitmap b) {
        int dark = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) if (Color.red(b.getPixel(x, y)) < 100) dark++;
        return dark;
    }
}
