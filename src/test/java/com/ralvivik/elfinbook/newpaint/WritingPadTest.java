/*
 * Runs the writing pad end to end under Robolectric with native drawing. Each test opens a new
 * notebook from the home screen, picks the lined template in its popup, and then sends
 * MotionEvents to the HandWritingView and taps tool-strip items and bar buttons. Results are read
 * back three ways: from the stroke text split at '=' and '#', from pixels of the view drawn into a
 * bitmap, and in some tests from the page image saved once the return button finishes the
 * activity. Every gesture helper ends by draining the main looper, so work the pad posts is done
 * before the assertions. leavePad clears the static state the pad leaves behind, so the next open
 * starts the same way.
 */
package com.ralvivik.elfinbook.newpaint;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.newpaint.constant.PConstant;
import com.ralvivik.elfinbook.newpaint.core.HandWritingView;
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils;
import com.ralvivik.elfinbook.newpaint.export.PadInterface;
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager;
import com.ralvivik.elfinbook.newpaint.sticker.BitmapIdSticker;
import com.ralvivik.elfinbook.newpaint.sticker.TextSticker;
import com.ralvivik.elfinbook.newpaint.view.AreaRectView;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A notebook made from the home screen's pad button and worked on in
 * NewWritingPadActivity with touches on its page, its tool strip and bars (the pad's other tests are
 * in PadPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingPadTest {
    /** Tool strip positions: the pen, then eraser, lasso, shapes, text, image, stickers. */
    static final int PEN = 0, ERASER = 1, LASSO = 2, SHAPES = 3, TEXT = 4, IMAGE = 5, STICKERS = 6;

    /**
     * Runs once for the class, not per test, so whatever it starts is shared by every test below.
     */
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /**
     * Each test is a fresh start of the program; the pad left open by the last one (whose
     * process would have ended) no longer counts as attached.
     */
    @After
    public void leavePad() {
        StartPath.close();
        PadInterface.Companion.getInstance().setActivity(null);
        // Paper mode lives on a process-wide singleton, so a test that changed it would carry that
        // value into the next test; it is put back to 1 here.
        PConstant.INSTANCE.setPaperMode(1);
        // Nor does its local broadcast bus, which hands receivers the Application (files) it was made with.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Nor the notebooks it made, which the store (kept between tests) would list: from the 11th
        // on, a new one would meet the free plan's limit of 10 documents.
        for (Document d : new ArrayList<>(DocumentStore.getInstance().getRootFolder().getSubDoc()))
            DocumentStore.getInstance().deleteDocument(d, -1);
    }

    /** The pad as the user has it after creating a notebook from the home screen. */
    static final class Pad {
        /**
         * Filled by open(), or by hand in reopensAWrittenPage, which never sets tools; tool()
         * needs tools and cannot be used on such a Pad.
         */
        NewWritingPadActivity activity;
        HandWritingView view;
        RecyclerView tools;

        /**
         * Asks the view for the stroke text of its current paper, looked up by the id in the paper
         * config; list() and the tests skip what comes before the first '='.
         */
        String strokes() {
            return view.getStrokeData(false, view.getCoreView().getMData().getMPaperConfig().getPaperId());
        }

        /** The strokes on the page, each as "type#colour#points#bounds#width" split at '#'. */
        List<String[]> list() {
            List<String[]> out = new ArrayList<>();
            // Each '=' starts one stroke, so part 0 is skipped. An empty page yields a single part
            // and an empty list, because split drops the trailing empty string.
            String[] parts = strokes().split("=");
            for (int i = 1; i < parts.length; i++) out.add(parts[i].split("#"));
            return out;
        }

        /**
         * RecyclerView only creates holders for items on screen. So each round scrolls to the
         * position, drains the looper so the scroll runs, and looks the holder up; if it is still
         * missing, the strip is measured and laid out again at its own size. After five rounds it
         * fails.
         */
        View tool(int position) {
            for (int i = 0; i < 5; i++) {
                tools.scrollToPosition(position);
                idle();
                RecyclerView.ViewHolder h = tools.findViewHolderForAdapterPosition(position);
                // A holder whose itemView has no parent is not in the strip, so it is not
                // returned.
                if (h != null && h.itemView.getParent() != null) return h.itemView;
                tools.measure(View.MeasureSpec.makeMeasureSpec(tools.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(tools.getHeight(), View.MeasureSpec.EXACTLY));
                tools.layout(tools.getLeft(), tools.getTop(), tools.getRight(), tools.getBottom());
            }
            throw new AssertionError("tool " + position + " not shown");
        }

        /**
         * Looks the id up anywhere in the activity's window and drains the looper afterwards, so
         * the click's posted work is done before the caller asserts.
         */
        void click(int id) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    /** From the start: home screen, the pad button, a lined template for the new page. */
    static Pad open() throws Exception {
        return open(StartPath.home());
    }

    static Pad open(Activity main) throws Exception {
        Pad pad = new Pad();
        // Clicks the home screen's pad button; the activity that clickThrough gives back is cast
        // to the pad activity.
        pad.activity = (NewWritingPadActivity) StartPath.clickThrough(main.findViewById(R.id.open_writing_pad));
        // The template popup appears only after queued work has run, hence the wait before it is
        // read.
        waitFor(() -> popup() instanceof com.ralvivik.elfinbook.newpaint.view.PaperOptionPopupWindow);
        PopupWindow template = popup();
        template.getContentView().findViewById(R.id.iv_paper_line).performClick();
        template.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The page view is added once the template is confirmed, so the test waits a second time
        // before looking it up.
        waitFor(() -> find(pad.activity.getWindow().getDecorView(), HandWritingView.class) != null);
        pad.view = find(pad.activity.getWindow().getDecorView(), HandWritingView.class);
        pad.tools = pad.activity.findViewById(R.id.rv_tool);
        // Empties the queue of activities started for a result while opening. Later
        // getNextStartedActivityForResult calls, as in insertsAnImage, then see only what the test
        // itself started.
        while (shadowOf(pad.activity).getNextStartedActivityForResult() != null) { }
        return pad;
    }

    @Test
    public void opensANewNotebookPage() throws Exception {
        Pad pad = open();
        assertNotNull("page view", pad.view);
        assertEquals("lined paper", 1, pad.view.getCoreView().getMData().getMPaperConfig().getPaperStyle());
        assertEquals(1, PadInterface.Companion.getInstance().getPadPaperList().size());
        // If the text had no '=', indexOf would give -1 and the whole text would be compared.
        assertEquals("", pad.strokes().substring(pad.strokes().indexOf('=') + 1));
        // the strip's tools are told apart by their words
        List<String> words = new ArrayList<>();
        // The pen and eraser items are not read here, only the five items from the lasso on.
        for (int tool : new int[]{LASSO, SHAPES, TEXT, IMAGE, STICKERS})
            words.add(((android.widget.TextView) pad.tool(tool).findViewById(R.id.tv_tool_item)).getText().toString());
        assertEquals(java.util.Arrays.asList("Lasso", "Shapes", "Text", "Image", "Stickers"), words);
    }

    @Test
    public void drawsWithTwoPensInTwoColours() throws Exception {
        Pad pad = open();
        stroke(pad.view, 50, 100, 250, 150);
        pad.tool(PEN).performClick();
        PopupWindow picker = popup();
        // Tapping the pen item opens this picker; the first stroke used whatever pen the pad
        // starts with.
        picker.getContentView().findViewById(R.id.highlighter).performClick();
        View board = picker.getContentView().findViewById(R.id.color_board);
        // Taps at 15% of the board's width and 5 px down. The test only asserts that the resulting
        // colour differs from the first stroke's.
        tap(board, board.getWidth() * 1.5f / 10, 5);
        picker.dismiss();
        stroke(pad.view, 50, 250, 250, 300);

        List<String[]> strokes = pad.list();
        assertEquals(2, strokes.size());
        assertEquals("fountain pen", "1", strokes.get(0)[0]);
        assertEquals("highlighter", "2", strokes.get(1)[0]);
        assertNotEquals("second colour", strokes.get(0)[1], strokes.get(1)[1]);
        // stroke() sends a down, ten moves and an up, which is 12 events, so 12 ';'-separated
        // points means none was dropped.
        assertEquals("every point of the stroke kept", 12, strokes.get(0)[2].split(";").length);
    }

    @Test
    public void erasesAStroke() throws Exception {
        Pad pad = open();
        stroke(pad.view, 50, 100, 250, 150);
        stroke(pad.view, 50, 250, 250, 300);
        pad.tool(ERASER).performClick();
        // A vertical drag at x 150 from y 240 to 320 crosses the second line, which is at y 275
        // there. The first line is at y 125 there, so the drag misses it.
        stroke(pad.view, 150, 240, 150, 320);
        List<String[]> strokes = pad.list();
        assertEquals(1, strokes.size());
        // The remaining stroke begins at the first stroke's touch-down point, which shows it is
        // the one kept.
        assertTrue(strokes.get(0)[2].startsWith("50.0,100.0"));
        Bitmap shown = shot(pad.view);
        // At x 100 the first line lies at y 112.5 and the second at y 262.5, so these probes land
        // on each line.
        assertTrue("kept stroke shown", ink(shown, 100, 112));
        assertFalse("erased stroke gone from the screen", ink(shown, 100, 262));
    }

    /** Undoing an erase brings the stroke back, on the screen and in what is saved. */
    @Test
    public void undoesAnErase() throws Exception {
        Pad pad = open();
        stroke(pad.view, 50, 100, 250, 150);
        stroke(pad.view, 50, 250, 250, 300);
        pad.tool(ERASER).performClick();
        stroke(pad.view, 150, 240, 150, 320);
        assertEquals(1, pad.list().size());
        // Undo is reached by a touch on the button rather than performClick, as a finger would
        // press it.
        tap(pad.activity.findViewById(R.id.navi_icon_undo), 24, 24);
        assertEquals("erased stroke saved again", 2, pad.list().size());
        assertTrue("erased stroke shown again", ink(shot(pad.view), 100, 262));
    }

    /** A rectangle chosen after the eraser draws, in one outline; a tap that leaves a line draws none; a line keeps its width. */
    @Test
    public void drawsARectangleAfterTheEraser() throws Exception {
        Pad pad = open();
        pad.tool(ERASER).performClick();
        // The first click selects Shapes; the second, on the already chosen tool, brings up its
        // options popup. Later a single click is enough, because Shapes is still chosen.
        pad.tool(SHAPES).performClick();
        pad.tool(SHAPES).performClick();
        PopupWindow kinds = popup();
        kinds.getContentView().findViewById(R.id.iv_rect).performClick();
        kinds.dismiss();
        // The rectangle starts at the drag's first move, not at its touch-down: 60 + 140/10 = 74
        // and 330 + 90/10 = 339. So row 339 holds the top edge, and row 330, where the finger went
        // down, must stay empty.
        stroke(pad.view, 60, 330, 200, 420);
        // One outline, where it is saved, while edited and once put down (none from the touch-down).
        assertTrue("edited rectangle shown", ink(shot(pad.view), 130, 339));
        assertFalse("no drag preview left", ink(shot(pad.view), 130, 330));
        // A tap away from the shape at (300,40) puts it down; the list is read only after that.
        tap(pad.view, 300, 40);
        assertTrue("rectangle shown", ink(shot(pad.view), 130, 339) && !ink(shot(pad.view), 130, 330));
        String[] rect = pad.list().get(0);
        assertEquals("rectangle", "8", rect[0]);
        assertEquals("from the drag's first move to its end", "74.0,339.0,200.0,420.0", rect[3]);

        // A straight line at width 6 is stored and saved at that width.
        pad.tool(SHAPES).performClick();
        // Each tap on plus raises the shape width before the line is chosen; the saved width is
        // then checked as 6.0.
        for (int i = 0; i < 4; i++) tap(popup().getContentView().findViewById(R.id.iv_plus), 5, 5);
        popup().getContentView().findViewById(R.id.iv_line).performClick();
        popup().dismiss();
        stroke(pad.view, 60, 500, 200, 500);
        tap(pad.view, 300, 40);
        assertEquals(2, pad.list().size());
        assertEquals("line", "3", pad.list().get(1)[0]);
        // Field 4 of a stroke is its width.
        assertEquals("6.0", pad.list().get(1)[4]);
        pad.click(R.id.tv_return);
        waitFor(pad.activity::isFinishing);
        // The document id the pad worked on leads to its first paper, and that paper's saved image
        // is decoded from disk.
        Paper page = DocumentStore.getInstance().getDocumentMap().get(PadInterface.Companion.getInstance().getDocId()).getSubPapers().get(0);
        Bitmap image = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(page));
        int thick = 0;
        // Counts dark pixels in column 130 over rows 490 to 509, across the line at y 500.
        // Accepting 5 to 7 allows one pixel either way around width 6.
        for (int y = 490; y < 510; y++) if (dark(image.getPixel(130, y))) thick++;
        assertTrue("saved " + thick + " px thick", thick >= 5 && thick <= 7);
    }

    /** A page written, closed and opened again from its document shows its strokes and keeps them after one more. */
    @Test
    public void reopensAWrittenPage() throws Exception {
        // The home activity is kept so the test can go back to its document list once the pad
        // closes.
        Activity main = StartPath.home();
        Pad pad = open(main);
        pad.tool(PEN).performClick();
        popup().getContentView().findViewById(R.id.fountain).performClick();
        popup().dismiss();
        // Draws four strokes with midpoints at y 110, 170, 230 and 290 under x 150. The later
        // probes at 110 and 290 check the first and the last of them.
        for (int i = 0; i < 4; i++) stroke(pad.view, 50, 100 + 60 * i, 250, 120 + 60 * i);
        pass(2500); // the pad stores the strokes once the pen rests 2 s
        // The paper id is read before leaving, because the PersistManager below is looked up by
        // it.
        String paperId = pad.view.getCoreView().getMData().getMPaperConfig().getPaperId();
        pad.click(R.id.tv_return);
        waitFor(pad.activity::isFinishing);
        RecyclerView docs = main.findViewById(R.id.rv_content_container);
        waitFor(() -> docs.getChildCount() > 0);
        // The first document card opens its page list, the first page opens its viewer, and that
        // viewer's to_writing_pad button opens the pad again.
        Activity pages = StartPath.clickThrough(docs.getChildAt(0));
        RecyclerView papers = pages.findViewById(R.id.act_recycleview);
        waitFor(() -> papers.getChildCount() > 0);
        Activity page = StartPath.clickThrough(papers.getChildAt(0));
        Pad again = new Pad();
        again.activity = (NewWritingPadActivity) StartPath.clickThrough(page.findViewById(R.id.to_writing_pad));
        waitFor(() -> find(again.activity.getWindow().getDecorView(), HandWritingView.class) != null);
        again.view = find(again.activity.getWindow().getDecorView(), HandWritingView.class);
        assertTrue("the old strokes shown", ink(shot(again.view), 150, 110) && ink(shot(again.view), 150, 290));
        stroke(again.view, 50, 400, 250, 420);
        // The store is taken before return. Afterwards it holds the four old strokes plus the new
        // one, and splitting at '=' gives one part more than there are strokes, hence the -1.
        PersistManager store = PersistManager.Companion.getInstance(paperId);
        again.click(R.id.tv_return);
        waitFor(again.activity::isFinishing);
        assertEquals("stored strokes", 5, store.getStrokes().split("=").length - 1);
    }

    /** An arrow of width 8 shows its head beside the shaft's end, none beside its middle. */
    @Test
    public void drawsAnArrowWithItsHead() throws Exception {
        Pad pad = open();
        pad.tool(SHAPES).performClick();
        pad.tool(SHAPES).performClick();
        android.widget.TextView width = popup().getContentView().findViewById(R.id.tv_stroke_width);
        // Reads the width label each round and taps plus or minus toward 8. The 20-round cap ends
        // the loop if the label never reads 8.
        for (int i = 0; i < 20 && !"8".contentEquals(width.getText()); i++)
            tap(popup().getContentView().findViewById(Integer.parseInt(width.getText().toString()) < 8 ? R.id.iv_plus : R.id.iv_minus), 5, 5);
        popup().getContentView().findViewById(R.id.iv_arrow).performClick();
        popup().dismiss();
        stroke(pad.view, 60, 500, 200, 500);
        tap(pad.view, 300, 40);
        assertEquals("arrow", "5", pad.list().get(0)[0]);
        Bitmap shown = shot(pad.view);
        // The shaft runs along y 500 from x 60 to 200. With width 8 it covers y 496 to 504, and
        // ink() looks only 2 px either way, so probes at 492 and 508 can only find the head. At x
        // 130 they find nothing.
        assertTrue("head beside the end", ink(shown, 190, 492) && ink(shown, 190, 508));
        assertFalse("none beside the middle", ink(shown, 130, 492) || ink(shown, 130, 508));
    }

    /** A first stroke of steps along one axis (the pen settles, then draws a line to the right) ends where drawn. */
    @Test
    public void endsAnAxisOnlyFirstStroke() throws Exception {
        Pad pad = open();
        long t = SystemClock.uptimeMillis();
        // Goes down at (50,300), then the first move changes only y to 304, and every move after
        // that steps only x by 20, ending at x 250.
        pad.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 0; i <= 10; i++)
            pad.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 + i * 16, MotionEvent.ACTION_MOVE, 50 + 20 * i, 304, 0));
        pad.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 250, 304, 0));
        idle();
        String bounds = pad.list().get(0)[3];
        assertFalse(bounds, bounds.contains("NaN"));
        pad.click(R.id.tv_return);
        waitFor(pad.activity::isFinishing);
        Paper page = DocumentStore.getInstance().getDocumentMap().get(PadInterface.Companion.getInstance().getDocId()).getSubPapers().get(0);
        Bitmap image = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(page));
        boolean end = false;
        // Compares column 245, near the last move's x of 250, against the background at y 380. The
        // last segment counts as saved if any row from 302 to 306 differs from that background.
        for (int d = -2; d <= 2; d++) end |= image.getPixel(245, 304 + d) != image.getPixel(245, 380);
        assertTrue("last segment saved", end);
    }

    @Test
    public void lassoMovesAStroke() throws Exception {
        Pad pad = open();
        pad.tool(PEN).performClick();
        PopupWindow picker = popup();
        picker.getContentView().findViewById(R.id.fountain).performClick();
        picker.dismiss();
        stroke(pad.view, 50, 100, 250, 150);
        pad.tool(LASSO).performClick();
        // The loop from 20,80 to 280,170 encloses the stroke's bounds of 50,100,250,150.
        lasso(pad.view, 20, 80, 280, 170);
        AreaRectView area = find(pad.view, AreaRectView.class);
        assertNotNull("selection shown", area);
        // The middle of the selection in page-view coordinates, so the drag grabs the selection
        // itself and not one of its corners.
        float cx = area.getX() + area.getWidth() / 2f, cy = area.getY() + area.getHeight() / 2f;
        // Moves the selection 60 px down, so the stroke's y values become 100 + 60 = 160 and 150 +
        // 60 = 210.
        stroke(pad.view, cx, cy, cx, cy + 60);
        // A tap outside the selection puts it down.
        tap(pad.view, 300, 455);
        assertNull("selection put down", find(pad.view, AreaRectView.class));
        String[] moved = pad.list().get(0);
        assertTrue(moved[2], moved[2].startsWith("50.0,160.0"));
        assertEquals("50.0,160.0,250.0,210.0", moved[3]);
        pad.click(R.id.navi_icon_undo);
        assertEquals("the move is one undo step", 1, pad.list().size());
        assertEquals("50.0,100.0,250.0,150.0", pad.list().get(0)[3]);
    }

    /** A corner of the selection dragged twice as far from its middle doubles the selection. */
    @Test
    public void lassoCornerScalesTheSelection() throws Exception {
        Pad pad = open();
        pad.tool(PEN).performClick();
        popup().getContentView().findViewById(R.id.fountain).performClick();
        popup().dismiss();
        stroke(pad.view, 50, 100, 250, 150);
        pad.tool(LASSO).performClick();
        lasso(pad.view, 20, 80, 280, 170);
        AreaRectView area = find(pad.view, AreaRectView.class);
        View corner = area.findViewById(R.id.view_right_bottom);
        int[] on = new int[2], at = new int[2];
        pad.view.getLocationOnScreen(on);
        corner.getLocationOnScreen(at);
        // The selection's middle on screen: its place within the page view plus the page view's
        // location on screen.
        float cx = on[0] + area.getX() + area.getWidth() / 2f, cy = on[1] + area.getY() + area.getHeight() / 2f;
        float hx = at[0] + corner.getWidth() / 2f, hy = at[1] + corner.getHeight() / 2f;
        // As the screen sends them: raw points on the screen, x and y on the page view.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float f = Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The handle is moved along the ray from the middle to hx + (hx - cx) * f. At f = 1 it
            // is twice as far from the middle as at the start; a handle 100 px right of the middle
            // ends 200 px right. For the up, i = 11 repeats f = 1.
            MotionEvent e = MotionEvent.obtain(t, t + 16 * i, action, hx + (hx - cx) * f, hy + (hy - cy) * f, 0);
            e.offsetLocation(-on[0], -on[1]);
            pad.view.dispatchTouchEvent(e);
        }
        idle();
        assertEquals(2f, area.getScaleX(), 0.001f);
    }

    @Test
    public void addsATextBox() throws Exception {
        Pad pad = open();
        pad.tool(TEXT).performClick();
        idle();
        // The text tool puts a box into the page view, and its EditText is found under
        // view_text_root.
        android.widget.EditText text = pad.view.findViewById(R.id.view_text_root).findViewById(R.id.text);
        text.setText("Hello pad");
        // Completing the box turns it into a TextSticker whose HTML holds the typed words.
        pad.click(R.id.iv_bar_complete);
        List<?> widgets = pad.view.getCoreView().getMData().getMTextImageWidgets();
        assertEquals(1, widgets.size());
        assertTrue(((TextSticker) widgets.get(0)).getHtmlText().contains("Hello pad"));
    }

    @Test
    public void insertsAnImage() throws Exception {
        Pad pad = open();
        pad.tool(IMAGE).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(pad.activity).getNextStartedActivityForResult();
        // The picker is started for a result; the reply below is delivered against this same
        // intent and request code.
        assertEquals(120, pick.requestCode);
        // A 60 by 40 PNG of one colour, so any pixel of the placed picture can be compared with
        // that colour.
        File photo = png(pad.activity, "photo.png", 0xff3366cc);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The chosen file paths go back in a string list extra named imagePaths.
        shadowOf(pad.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagePaths", paths));
        idle();
        pad.click(R.id.iv_bar_complete);
        List<?> widgets = pad.view.getCoreView().getMData().getMTextImageWidgets();
        assertEquals(1, widgets.size());
        assertTrue(widgets.get(0) instanceof BitmapIdSticker);
        assertEquals("the placed picture shown", 0xff3366cc, shot(pad.view).getPixel(206, 80));
        // The tip to edit it stands under the picture, not over the page's top-left.
        Bitmap page = shot(pad.view);
        int bottom = 80;
        while (page.getPixel(206, bottom + 1) == 0xff3366cc) bottom++;
        View tip = find(pad.activity.getWindow().getDecorView(), pad.activity.getString(R.string.TipPressToEditImage));
        // Both tops are measured the same way, so their difference is the tip's top within the
        // page view, which must lie below that bottom row.
        assertTrue("tip under the picture", inWindow(tip).top - inWindow(pad.view).top > bottom);
    }

    @Test
    public void undoesAndRedoes() throws Exception {
        Pad pad = open();
        stroke(pad.view, 50, 100, 250, 150);
        View undo = pad.activity.findViewById(R.id.navi_icon_undo), redo = pad.activity.findViewById(R.id.navi_icon_redo);
        assertTrue("undo on after a stroke", undo.isEnabled());
        tap(undo, 24, 24);
        assertEquals(0, pad.list().size());
        tap(redo, 24, 24);
        assertEquals(1, pad.list().size());
    }

    @Test
    public void zooms() throws Exception {
        Pad pad = open();
        // The fingers start 80 px apart, 40 on each side of 160, and end 240 apart, 120 on each
        // side. The span grows threefold, which the scale of 3 checks.
        pinch(pad.view, 160, 235, 40, 120);
        assertEquals(3f, pad.view.getCoreView().getMData().getMScale(), 0.01f);
    }

    // ---- helpers ----

    /** What the view shows. */
    public static Bitmap shot(View v) {
        // The bitmap has the view's size, so a view that has not been laid out, with width 0,
        // makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b;
    }

    /** Whether a dark pixel is within 2 px above or below (x, y). */
    static boolean ink(Bitmap b, int x, int y) {
        // Rows y-2 to y+2 must lie inside the bitmap, since getPixel throws outside it.
        for (int d = -2; d <= 2; d++) if (dark(b.getPixel(x, y + d))) return true;
        return false;
    }

    static boolean dark(int pixel) {
        // Sums red, green and blue, ignoring alpha, and compares the sum with 384, an average of
        // 128. Black sums to 0 and is dark, while mid grey 0x808080 sums to exactly 384 and is
        // not.
        return ((pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) + (pixel & 0xff)) < 3 * 128;
    }

    static PopupWindow popup() {
        // Returns whichever popup the application showed last, so each call must follow the action
        // that shows the popup wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static File png(Activity activity, String name, int colour) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return file;
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now; tasks delayed into the future
        // wait until the clock advances.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, ten moves at even tenths of the path 16 ms apart, and an up at 200 ms. For
     * (50,100) to (250,150) the moves are (70,105), (90,110) and so on up to (250,150), so the
     * last move and the up share a point.
     */
    public static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** A loop around the rectangle, as a finger draws it. */
    static void lasso(View v, float l, float t, float r, float b) {
        long s = SystemClock.uptimeMillis();
        // Visits the four corners in turn and ends 2 px below the start, which closes the loop
        // without landing exactly on its first point.
        float[][] points = {{l, t}, {r, t}, {r, b}, {l, b}, {l, t + 2}};
        v.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, l, t, 0));
        int k = 1;
        for (float[] p : points) v.dispatchTouchEvent(MotionEvent.obtain(s, s + 16 * k++, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(s, s + 16 * k, MotionEvent.ACTION_UP, l, t + 2, 0));
        idle();
    }

    /** Two fingers moving apart from a span of 2*from to 2*to around (cx, cy). */
    public static void pinch(View v, float cx, float cy, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // Index 1 is placed in the action's pointer-index bits, so POINTER_DOWN and POINTER_UP
        // name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, at(cx - from, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, pp, at(cx - from, cy, cx + from, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        for (int i = 1; i <= 10; i++) {
            float d = from + (to - from) * i / 10;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + i * 16, MotionEvent.ACTION_MOVE, 2, pp, at(cx - d, cy, cx + d, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts first, at the final span, and then the first finger lifts alone.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_POINTER_UP | second, 2, pp, at(cx - to, cy, cx + to, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 1, pp, at(cx - to, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    static MotionEvent.PointerCoords[] at(float... xy) {
        // Pairs the flat list into coordinates, x then y. Integer halving drops an odd trailing
        // value.
        MotionEvent.PointerCoords[] out = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = new MotionEvent.PointerCoords();
            out[i].x = xy[2 * i];
            out[i].y = xy[2 * i + 1];
            out[i].pressure = 1;
            out[i].size = 1;
        }
        return out;
    }
}
