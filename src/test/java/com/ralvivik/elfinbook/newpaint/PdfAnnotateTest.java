package com.ralvivik.elfinbook.newpaint;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.adapter.ToolItemAdapter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfAnnotateTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    static void all(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
    }

    @Test
    public void explore() throws Exception {
        Activity main = StartPath.home();
        Activity box = StartPath.clickThrough(main.findViewById(R.id.rl_tip_add_tool));
        System.out.println("BOX " + box);
        List<View> rvs = new ArrayList<>();
        all(box.getWindow().getDecorView(), RecyclerView.class, rvs);
        View item = null;
        for (View v : rvs) {
            RecyclerView rv = (RecyclerView) v;
            if (!(rv.getAdapter() instanceof ToolItemAdapter)) continue;
            ToolItemAdapter a = (ToolItemAdapter) rv.getAdapter();
            for (int i = 0; i < a.getDataList().size(); i++)
                if (a.getDataList().get(i).getFunc() == 14) {
                    rv.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                    System.out.println("FOUND func14 at " + i + " holder " + h);
                    if (h != null) item = h.itemView;
                }
        }
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(box).getNextStartedActivityForResult();
        System.out.println("PICK " + pick.intent + " " + pick.requestCode);

        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "lecture.pdf");
        pdf.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        shadowOf(box).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Intent next = StartPath.settle(RuntimeEnvironment.getApplication(), System.currentTimeMillis() + 8000);
        System.out.println("NEXT " + next);
        NewWritingPadActivity pad = StartPath.open(next);
        while (shadowOf(pad).getNextStartedActivityForResult() != null) { }
        WritingPadTest.waitFor(() -> WritingPadTest.find(pad.getWindow().getDecorView(), com.ralvivik.elfinbook.newpaint.core.HandWritingView.class) != null);
        com.ralvivik.elfinbook.newpaint.core.HandWritingView view = WritingPadTest.find(pad.getWindow().getDecorView(), com.ralvivik.elfinbook.newpaint.core.HandWritingView.class);
        android.view.View decor = pad.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(shot));
        System.out.println("HWV " + view + " preview " + view.getCoreView().getMData().getPreviewMode());
        WritingPadTest.step("single preview", () -> {
            WritingPadTest.tap(view, 150, 200);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(pad).getNextStartedActivityForResult();
            System.out.println("SINGLE " + (r == null ? null : r.intent));
            if (r != null) {
                Activity single = StartPath.open(r.intent);
                System.out.println("SINGLE ACT " + single);
                WritingPadTest.dump(single.getWindow().getDecorView(), "S ");
            }
        });
        WritingPadTest.step("edit", () -> {
            pad.findViewById(R.id.navi_icon_edit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("PREVIEW " + view.getCoreView().getMData().getPreviewMode());
            WritingPadTest.stroke(view, 60, 150, 250, 220);
            System.out.println("STROKES " + view.getStrokeData(false, view.getCoreView().getMData().getMPaperConfig().getPaperId()));
        });
        WritingPadTest.step("thumbnails", () -> {
            pad.findViewById(R.id.navi_icon_thumbnail).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(pad).getNextStartedActivityForResult();
            System.out.println("THUMB " + (r == null ? null : r.intent));
            Activity thumbs = StartPath.open(r.intent);
            WritingPadTest.dump(thumbs.getWindow().getDecorView(), "T ");
        });
        WritingPadTest.step("close", () -> {
            pad.findViewById(R.id.iv_return).performClick();
            WritingPadTest.waitFor(pad::isFinishing);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("FINISHING " + pad.isFinishing());
            for (File f : new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDF").listFiles())
                for (File g : f.listFiles()) {
                    try (PDDocument d = PDDocument.load(g)) {
                        System.out.println("SAVED " + g + " pages " + d.getNumberOfPages() + " resources " + d.getPage(0).getResources().getXObjectNames());
                    }
                }
        });
    }
}
