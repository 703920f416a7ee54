package com.ralvivik.elfinbook.newpaint;

import static com.ralvivik.elfinbook.newpaint.WritingPadTest.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.newpaint.core.HandWritingView;
import com.ralvivik.elfinbook.newpaint.pdf.PDFPinchImageView;
import com.ralvivik.elfinbook.newpaint.pdf.PDFSinglePreviewActivity;
import com.ralvivik.elfinbook.newpaint.pdf.PDFThumbnailActivity;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.ui.filemanage.DocumentSteps;
import com.ralvivik.elfinbook.ui.filemanage.adapter.ToolItemAdapter;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * A PDF picked from the tool box's "PDF annotate" opens in the pad; a page alone, the PDF
 * shared, a page deleted, thumbnails and contents, pages 2 and 4 annotated (each shown under
 * the pen), and the file keeps the notes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfAnnotateTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void annotatesAPdfAndSavesTheNote() throws Exception {
        Activity main = StartPath.home();
        Activity box = StartPath.clickThrough(main.findViewById(R.id.rl_tip_add_tool));
        File pdf = lecture(5);
        NewWritingPadActivity pad = annotate(box, pdf);
        HandWritingView view = find(pad.getWindow().getDecorView(), HandWritingView.class);
        // The preview fits the page to the screen's width: the dark band at its right edge shows.
        Bitmap preview = shot(pad.getWindow().getDecorView());
        assertTrue("the page's right edge", dark(preview.getPixel(preview.getWidth() - 4, 300)));

        // A tap on a page in preview shows it alone.
        tap(view, 150, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        IntentForResult single = shadowOf(pad).getNextStartedActivityForResult();
        shadowOf(pad).getNextStartedActivity();
        assertEquals(PDFSinglePreviewActivity.class.getName(), single.intent.getComponent().getClassName());
        Activity page = StartPath.open(single.intent);
        assertEquals("1/5", ((TextView) page.findViewById(R.id.tv_page_num)).getText().toString());
        // The page is drawn: white paper in the middle of the dark preview, dark above it.
        waitFor(() -> ((PDFPinchImageView) page.findViewById(R.id.iv_item)).getImageBitmap() != null);
        View shown = page.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(screen));
        assertEquals(Color.WHITE, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        assertEquals(Color.BLACK, screen.getPixel(screen.getWidth() / 2, 60));

        // Sharing from preview offers the PDF on the share sheet (to an app that takes PDFs).
        android.content.pm.ResolveInfo reader = new android.content.pm.ResolveInfo();
        reader.activityInfo = new android.content.pm.ActivityInfo();
        reader.activityInfo.packageName = "pdf.app";
        reader.activityInfo.name = "pdf.app.Open";
        shadowOf(pad.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf"), reader);
        pad.findViewById(R.id.iv_share_preview).performClick();
        // The sheet comes up on the pad; here the tool box below it stays resumed too, and it takes
        // share events of the same (empty) page id, so the sheet is looked for on both.
        waitFor(() -> sheet(pad, box) != null);
        androidx.fragment.app.DialogFragment sheet = sheet(pad, box);
        Intent share = null;
        for (String key : sheet.requireArguments().keySet())
            if (sheet.requireArguments().get(key) instanceof Intent) share = (Intent) sheet.requireArguments().get(key);
        assertEquals("application/pdf", share.getType());
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("lecture.pdf"));
        sheet.dismiss();
        idle();

        // Edit: the first page is deleted; pages 2 and 4, reached by the thumbnails, are annotated.
        pad.findViewById(R.id.navi_icon_edit).performClick();
        idle();
        pad.findViewById(R.id.navi_icon_more).performClick();
        popup().getContentView().findViewById(R.id.fl_delete_current_page).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> find(pad.getWindow().getDecorView(), HandWritingView.class) != null);
        // Thumbnails and contents.
        Activity thumbs = thumbnails(pad);
        assertEquals(PDFThumbnailActivity.class, thumbs.getClass());
        RecyclerView grid = thumbs.findViewById(R.id.rv_pdf_thumbnail);
        assertEquals(4, grid.getAdapter().getItemCount());
        ((ViewPager2) thumbs.findViewById(R.id.vp2_container)).setCurrentItem(1, false);
        idle();
        RecyclerView contents = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) thumbs).getSupportFragmentManager().getFragments())
            if (f instanceof com.ralvivik.elfinbook.newpaint.pdf.PDFCatalogueFragment) contents = find(f.getView(), RecyclerView.class);
        DocumentSteps.laidOut(contents);
        assertEquals("Chapter 2", ((TextView) contents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        // Page 2 (now marked by a 150-point bar), then page 4 (250), each under the pen.
        for (int n : new int[] {2, 4}) {
            if (n == 4) grid = (thumbs = thumbnails(pad)).findViewById(R.id.rv_pdf_thumbnail);
            HandWritingView before = find(pad.getWindow().getDecorView(), HandWritingView.class);
            DocumentSteps.laidOut(grid).getChildAt(n - 1).performClick();
            Views.returnResult(pad, thumbs);
            waitFor(() -> find(pad.getWindow().getDecorView(), HandWritingView.class) != before);
            HandWritingView on = find(pad.getWindow().getDecorView(), HandWritingView.class);
            assertTrue("page " + n + " under the pen", waitFor(() -> barUnderPen(pad, on, 50 * (n + 1))));
            stroke(on, 60, 150, 250, 220);
        }
        pad.findViewById(R.id.iv_return).performClick();
        waitFor(pad::isFinishing);

        File saved = new File(pdf.getParentFile().getParentFile(), "ignored");
        for (File dir : new File(pad.getFilesDir(), "PDF").listFiles()) saved = new File(dir, "lecture.pdf");
        try (PDDocument doc = PDDocument.load(saved)) {
            assertEquals(4, doc.getNumberOfPages());
            assertTrue("note on page 2", doc.getPage(1).getResources().getXObjectNames().iterator().hasNext());
            assertTrue("note on page 4", doc.getPage(3).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    /**
     * A page picked in the preview's thumbnails and still loading when Edit is tapped opens
     * for editing: the stroke draws (the page stays put) and is saved on that page.
     */
    @Test
    public void editsAPageStillLoadingFromTheThumbnails() throws Exception {
        Activity box = StartPath.clickThrough(StartPath.home().findViewById(R.id.rl_tip_add_tool));
        File pdf = lecture(5);
        NewWritingPadActivity pad = annotate(box, pdf);
        HandWritingView before = find(pad.getWindow().getDecorView(), HandWritingView.class);
        // Thumbnails closed let go of the PDF: opened again, no more of its files are open than before.
        Activity first = thumbnails(pad, R.id.navi_icon_thumbnail_preview);
        String path = new File(first.getIntent().getStringExtra("pdfPath")).getCanonicalPath();
        long open = held(path);
        first.finish();
        Activity thumbs = thumbnails(pad, R.id.navi_icon_thumbnail_preview);
        assertTrue("the closed thumbnails' PDF let go", waitFor(() -> held(path) == open));
        DocumentSteps.laidOut((RecyclerView) thumbs.findViewById(R.id.rv_pdf_thumbnail)).getChildAt(2).performClick();
        // Page 3 is read off the main thread; Edit is tapped before the page it read reaches the screen.
        shadowOf(pad).receiveResult(thumbs.getIntent(), shadowOf(thumbs).getResultCode(), shadowOf(thumbs).getResultIntent());
        Thread.sleep(2000);
        pad.findViewById(R.id.navi_icon_edit).performClick();
        waitFor(() -> find(pad.getWindow().getDecorView(), HandWritingView.class) != before);
        HandWritingView on = find(pad.getWindow().getDecorView(), HandWritingView.class);
        android.graphics.Matrix at = new android.graphics.Matrix(on.getCoreView().getMData().getMMatrix());
        stroke(on, 60, 150, 250, 220);
        assertEquals(at, on.getCoreView().getMData().getMMatrix());
        pad.findViewById(R.id.iv_return).performClick();
        waitFor(pad::isFinishing);
        for (File dir : new File(pad.getFilesDir(), "PDF").listFiles()) pdf = new File(dir, "lecture.pdf");
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertTrue("note on page 3", doc.getPage(2).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    /** A page's picture of (240,140,30) shows and is saved in that colour, not with red and blue swapped. */
    @Test
    public void keepsThePagesColours() throws Exception {
        Activity box = StartPath.clickThrough(StartPath.home().findViewById(R.id.rl_tip_add_tool));
        File pdf = new File(box.getExternalFilesDir(null), "orange.pdf");
        Bitmap orange = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        orange.eraseColor(Color.rgb(240, 140, 30));
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                doc.addPage(new PDPage());
                try (PDPageContentStream s = new PDPageContentStream(doc, doc.getPage(i))) {
                    s.drawImage(LosslessFactory.createFromImage(doc, orange), 0, 0, 612, 792);
                }
            }
            doc.save(pdf);
        }
        NewWritingPadActivity pad = annotate(box, pdf);
        // The page fills the screen's width: its middle shows the picture.
        View container = pad.findViewById(R.id.pdf_view_container);
        waitFor(() -> shot(container).getPixel(container.getWidth() / 2, container.getHeight() / 2) == Color.rgb(240, 140, 30));
        assertEquals(Color.rgb(240, 140, 30), shot(container).getPixel(container.getWidth() / 2, container.getHeight() / 2));
        pad.findViewById(R.id.navi_icon_edit).performClick();
        idle();
        Activity thumbs = thumbnails(pad);
        HandWritingView before = find(pad.getWindow().getDecorView(), HandWritingView.class);
        DocumentSteps.laidOut((RecyclerView) thumbs.findViewById(R.id.rv_pdf_thumbnail)).getChildAt(1).performClick();
        Views.returnResult(pad, thumbs);
        waitFor(() -> find(pad.getWindow().getDecorView(), HandWritingView.class) != before);
        HandWritingView view = find(pad.getWindow().getDecorView(), HandWritingView.class);
        stroke(view, 60, 150, 250, 220);
        // The stroke's save ends (the page no longer unsaved) before the user returns.
        waitFor(() -> !view.getCoreView().getMData().getDirty());
        pad.findViewById(R.id.iv_return).performClick();
        waitFor(pad::isFinishing);

        // Every picture of the saved page (its own, the note saved over it) holds (240,140,30) near its top left.
        File saved = pdf;
        for (File dir : new File(pad.getFilesDir(), "PDF").listFiles()) saved = new File(dir, "orange.pdf");
        try (PDDocument doc = PDDocument.load(saved)) {
            PDResources resources = doc.getPage(1).getResources();
            int pictures = 0;
            for (COSName name : resources.getXObjectNames()) {
                PDImageXObject picture = (PDImageXObject) resources.getXObject(name);
                byte[] rgb = picture.getStream().toByteArray();
                int at = (4 * picture.getWidth() + 4) * 3;
                assertEquals(name.getName(), Color.rgb(240, 140, 30), Color.rgb(rgb[at] & 0xFF, rgb[at + 1] & 0xFF, rgb[at + 2] & 0xFF));
                pictures++;
            }
            assertEquals(2, pictures);
        }
    }

    /** Opens pdf in the pad by the tool box's "PDF annotate", as the user picks it. */
    static NewWritingPadActivity annotate(Activity box, File pdf) throws Exception {
        while (shadowOf(box).getNextStartedActivityForResult() != null) { }
        annotateTool(box).performClick();
        idle();
        IntentForResult pick = shadowOf(box).getNextStartedActivityForResult();
        shadowOf(box).getNextStartedActivity();
        shadowOf(box).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        NewWritingPadActivity pad = StartPath.open(StartPath.settle(box.getApplication(), System.currentTimeMillis() + 8000));
        while (shadowOf(pad).getNextStartedActivityForResult() != null) { }
        waitFor(() -> find(pad.getWindow().getDecorView(), HandWritingView.class) != null);
        return pad;
    }

    /** The thumbnails, opened by the edit bar's button (on their first tab; they reopen on the last one seen). */
    static Activity thumbnails(Activity pad) throws Exception {
        return thumbnails(pad, R.id.navi_icon_thumbnail);
    }

    /** The thumbnails, opened by the given bar's button. */
    static Activity thumbnails(Activity pad, int button) throws Exception {
        pad.findViewById(button).performClick();
        idle();
        Activity thumbs = StartPath.open(shadowOf(pad).getNextStartedActivityForResult().intent);
        shadowOf(pad).getNextStartedActivity();
        ((ViewPager2) thumbs.findViewById(R.id.vp2_container)).setCurrentItem(0, false);
        idle();
        return thumbs;
    }

    /**
     * Whether the PDF view under the pad shows, where the pad's matrix puts the paper, the page
     * whose top bar is the given number of points long: dark 25 points before its end, light 25
     * points after.
     */
    static boolean barUnderPen(Activity pad, HandWritingView view, int points) {
        float unit = view.getCoreView().getMData().getMPaperConfig().getPaperWidth() / 612f;
        float[] at = {(points - 25) * unit, 25 * unit, (points + 25) * unit, 25 * unit};
        view.getCoreView().getMData().getMMatrix().mapPoints(at);
        Bitmap shown = shot(pad.findViewById(R.id.pdf_view_container));
        return dark(shown.getPixel((int) at[0], (int) at[1])) && !dark(shown.getPixel((int) at[2], (int) at[3]));
    }

    /** How many of this process's open files are the one at path (also once it is replaced). */
    static long held(String path) {
        long n = 0;
        for (File fd : new File("/proc/self/fd").listFiles())
            try {
                if (java.nio.file.Files.readSymbolicLink(fd.toPath()).toString().startsWith(path)) n++;
            } catch (java.io.IOException gone) { }
        return n;
    }

    static androidx.fragment.app.DialogFragment sheet(Activity... screens) {
        for (Activity a : screens) {
            Object f = ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
            if (f != null) return (androidx.fragment.app.DialogFragment) f;
        }
        return null;
    }

    /** The tool box item whose function is 14, "PDF annotate". */
    static View annotateTool(Activity box) {
        for (RecyclerView rv : all(box.getWindow().getDecorView())) {
            if (!(rv.getAdapter() instanceof ToolItemAdapter)) continue;
            ToolItemAdapter adapter = (ToolItemAdapter) rv.getAdapter();
            for (int i = 0; i < adapter.getDataList().size(); i++)
                if (adapter.getDataList().get(i).getFunc() == 14) {
                    rv.scrollToPosition(i);
                    idle();
                    return rv.findViewHolderForAdapterPosition(i).itemView;
                }
        }
        throw new AssertionError("no PDF annotate tool");
    }

    static java.util.List<RecyclerView> all(View v) {
        java.util.List<RecyclerView> out = new java.util.ArrayList<>();
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * A PDF of pages marked by a bar along their top, 50 points long per page number, and a dark band
     * at their right edge, whose contents name page 2.
     */
    static File lecture(int pages) throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "lecture.pdf");
        pdf.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
                try (PDPageContentStream s = new PDPageContentStream(doc, doc.getPage(i))) {
                    s.addRect(0, 742, 50 * (i + 1), 50);
                    s.addRect(596, 0, 16, 792);
                    s.fill();
                }
            }
            PDDocumentOutline outline = new PDDocumentOutline();
            PDOutlineItem chapter = new PDOutlineItem();
            chapter.setTitle("Chapter 2");
            chapter.setDestination(doc.getPage(1));
            outline.addLast(chapter);
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.save(pdf);
        }
        return pdf;
    }
}
