package com.ralvivik.elfinbook.newpaint;

import static com.ralvivik.elfinbook.newpaint.WritingPadTest.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.newpaint.constant.PConstant;
import com.ralvivik.elfinbook.newpaint.core.HandWritingView;
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils;
import com.ralvivik.elfinbook.newpaint.data.PaperConfig2;
import com.ralvivik.elfinbook.newpaint.export.PadInterface;
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.ui.filemanage.DocumentSteps;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Jobs H8-H10, H13, H14, H16 on a notebook made from the home screen: stickers, paper templates,
 * pages, the writing strip, the pad's settings and saving the page into its document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PadPagesTest {
    @BeforeClass
    public static void backend() {
        WritingPadTest.backend();
    }

    @After
    public void leavePad() {
        new WritingPadTest().leavePad();
    }

    @Test
    public void opensTheStickerPanel() throws Exception {
        Pad pad = open();
        pad.tool(WritingPadTest.STICKERS).performClick();
        PopupWindow stickers = popup();
        assertTrue(stickers.isShowing());
        RecyclerView grid = stickers.getContentView().findViewById(R.id.rv_stickers);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 200);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(pad.activity).getNextStartedActivityForResult();
        assertEquals("own sticker from an album picture", 4132, pick.requestCode);
    }

    @Test
    public void changesThePaperTemplate() throws Exception {
        Pad pad = open();
        pad.click(R.id.navi_icon_more);
        popup().getContentView().findViewById(R.id.fl_change_template).performClick();
        idle();
        PopupWindow template = popup();
        template.getContentView().findViewById(R.id.iv_paper_grid).performClick();
        template.getContentView().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("grid", 3, pad.view.getCoreView().getMData().getMPaperConfig().getPaperStyle());
    }

    /** H10: a new A4 page; going back to the first page by the thumbnails and on again keeps each page's strokes. */
    @Test
    public void addsAnA4PageAndGoesBack() throws Exception {
        Pad pad = open();
        stroke(pad.view, 50, 100, 250, 150);
        pad.click(R.id.iv_create_page);
        PopupWindow template = popup();
        template.getContentView().findViewById(R.id.iv_paper_dot).performClick();
        template.getContentView().findViewById(R.id.fl_paper_size_a4).performClick();
        template.getContentView().findViewById(R.id.tv_confirm).performClick();
        PadInterface pi = PadInterface.Companion.getInstance();
        waitFor(() -> pi.getPadPaperList().size() == 2);
        assertEquals(2, pi.getPadPaperList().size());
        assertEquals(1, pi.getCurrentIndex());
        PaperConfig2 a4 = PersistManager.Companion.getInstance(pi.getCurrentPaperId()).getConfig();
        assertEquals("A4 wide", 2182, a4.getPaperWidth());
        assertEquals("A4 high", 3086, a4.getPaperHeight());
        shownPage(pad);
        stroke(pad.view, 50, 300, 250, 350);
        for (int page : new int[]{0, 1}) {
            pad.click(R.id.navi_icon_thumbnail);
            RecyclerView pages = popup().getContentView().findViewById(R.id.rv_thumbnail);
            DocumentSteps.laidOut(pages).getChildAt(page).performClick();
            shownPage(pad);
            assertEquals(page, pi.getCurrentIndex());
            assertEquals(1, pad.list().size());
            assertEquals(page == 0 ? "50.0,100.0,250.0,150.0" : "50.0,300.0,250.0,350.0", pad.list().get(0)[3]);
        }
    }

    /** Waits for the current page's view. */
    private static void shownPage(Pad pad) throws InterruptedException {
        String paper = PadInterface.Companion.getInstance().getCurrentPaperId();
        waitFor(() -> paper.equals(find(pad.activity.getWindow().getDecorView(), HandWritingView.class)
                .getCoreView().getMData().getMPaperConfig().getPaperId()));
        pad.view = find(pad.activity.getWindow().getDecorView(), HandWritingView.class);
    }

    @Test
    public void writesInTheStrip() throws Exception {
        Pad pad = open();
        pad.click(R.id.write_pad_control);
        View strip = pad.view.findViewById(R.id.view_pad);
        assertTrue("strip open", strip.isShown() && PConstant.INSTANCE.isHighlightMode());
        stroke(strip, 20, 20, 120, 60);
        assertEquals("written onto the page", 1, pad.list().size());
        pad.view.findViewById(R.id.iv_packup).performClick();
        idle();
        assertTrue("strip closed", PConstant.INSTANCE.isPaperModeOne());
    }

    @Test
    public void changesAPadSetting() throws Exception {
        Pad pad = open();
        pad.click(R.id.navi_icon_more);
        PopupWindow settings = popup();
        androidx.appcompat.widget.SwitchCompat stylus = settings.getContentView().findViewById(R.id.switch_stylus);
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
        pad.click(R.id.tv_return);
        waitFor(pad.activity::isFinishing);
        Document doc = DocumentStore.getInstance().getDocumentMap().get(PadInterface.Companion.getInstance().getDocId());
        assertNotNull("notebook kept", doc);
        Paper page = doc.getSubPapers().get(0);
        assertEquals("a pad page", 1, page.getLocalPaperType());
        Bitmap image = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(page));
        File out = new File("target/writing-pad");
        out.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(out, "page.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertTrue("stroke drawn", dark(image.getPixel(150, 125)));
        assertFalse("paper elsewhere", dark(image.getPixel(150, 300)));
    }
}
