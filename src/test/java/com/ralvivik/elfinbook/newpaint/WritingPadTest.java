package com.ralvivik.elfinbook.newpaint;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.newpaint.core.HandWritingView;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingPadTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    public static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getName() + " id=" + (v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    public static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void explore() throws Exception {
        Activity main = StartPath.home();
        NewWritingPadActivity pad = (NewWritingPadActivity) StartPath.clickThrough(main.findViewById(R.id.open_writing_pad));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow paper = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POPUP " + paper);
        paper.getContentView().findViewById(R.id.iv_paper_line).performClick();
        paper.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> find(pad.getWindow().getDecorView(), HandWritingView.class) != null);
        HandWritingView view = find(pad.getWindow().getDecorView(), HandWritingView.class);
        String paperId = view.getCoreView().getMData().getMPaperConfig().getPaperId();
        System.out.println("HWV " + view + " paper " + paperId);
        dump(view, "HW ");
        Object core = view.getCoreView();
        for (String f : new String[]{"canDraw", "actionType", "isSmoothing", "mPathsList", "drawType"}) {
            try { java.lang.reflect.Field fl = core.getClass().getDeclaredField(f); fl.setAccessible(true); System.out.println("FIELD " + f + "=" + fl.get(core)); } catch (Throwable t) { System.out.println("FIELD " + f + " ? " + t); }
        }
        java.lang.reflect.Field en = com.ralvivik.elfinbook.newpaint.core.StrokeSerializer.class.getDeclaredField("TiledCanvas_Enabled"); en.setAccessible(true); en.set(null, true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("=== STROKE");
        stroke(view, 50, 100, 250, 150);
        System.out.println("=== END STROKE");
        org.robolectric.shadows.ShadowLog.stream = null;
        for (String f : new String[]{"canDraw", "actionType", "isSmoothing", "mPathsList"}) {
            try { java.lang.reflect.Field fl = core.getClass().getDeclaredField(f); fl.setAccessible(true); System.out.println("FIELD " + f + "=" + fl.get(core)); } catch (Throwable t) { System.out.println("FIELD " + f + " ? " + t); }
        }
        step("after stroke", () -> System.out.println("strokes=" + view.getStrokeData(false, paperId).length() + " canUndo=" + view.canUndo()));
        step("undo", () -> { pad.findViewById(R.id.navi_icon_undo).performClick(); System.out.println("strokes=" + view.getStrokeData(false, paperId).length() + " canRedo=" + view.canRedo()); });
        step("redo", () -> { pad.findViewById(R.id.navi_icon_redo).performClick(); System.out.println("strokes=" + view.getStrokeData(false, paperId).length()); });
        androidx.recyclerview.widget.RecyclerView rv = pad.findViewById(R.id.rv_tool);
        System.out.println("TOOLS " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " " + rv.getWidth() + "x" + rv.getHeight());
        step("pen picker", () -> {
            View pen = tool(rv, 0);
            dump(pen, "PENITEM ");
            pen.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            System.out.println("PICKER " + picker + " showing=" + picker.isShowing());
            picker.getContentView().findViewById(R.id.highlighter).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View board = picker.getContentView().findViewById(R.id.color_board);
            System.out.println("BOARD " + board.getWidth() + "x" + board.getHeight());
            tap(board, 48, 16);
            picker.dismiss();
            System.out.println("DRAWTYPE " + field(view.getCoreView(), "drawType"));
            stroke(view, 50, 250, 250, 300);
            System.out.println("strokes=" + view.getStrokeData(false, paperId));
        });
        step("eraser", () -> {
            tool(rv, 1).performClick();
            System.out.println("MODE " + field(view.getCoreView(), "actionType"));
            stroke(view, 150, 240, 150, 320);
            System.out.println("strokes=" + view.getStrokeData(false, paperId).split("=").length + " " + view.getStrokeData(false, paperId).substring(0, 80));
        });
        step("geometry", () -> {
            tool(rv, 0).performClick();
            View g = tool(rv, 3);
            g.performClick();
            System.out.println("MODE " + field(view.getCoreView(), "actionType") + " " + field(view.getCoreView(), "drawType"));
            g = tool(rv, 3);
            g.performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            System.out.println("GEOPOP " + pop + " " + pop.isShowing());
            pop.getContentView().findViewById(R.id.iv_rect).performClick();
            pop.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("MODE " + field(view.getCoreView(), "actionType") + " " + field(view.getCoreView(), "drawType"));
            stroke(view, 60, 330, 200, 420);
            String d = view.getStrokeData(false, paperId);
            System.out.println("strokes=" + d.split("=").length + " last=" + d.substring(d.lastIndexOf('=')));
        });
        step("lasso", () -> {
            tool(rv, 2).performClick();
            System.out.println("MODE " + field(view.getCoreView(), "actionType"));
            long t = SystemClock.uptimeMillis();
            {
                android.graphics.Path lp = new android.graphics.Path(); lp.moveTo(20, 230); lp.lineTo(280, 230); lp.lineTo(280, 320); lp.lineTo(20, 320); lp.close();
                android.graphics.RectF b = new android.graphics.RectF(); lp.computeBounds(b, true);
                android.graphics.Region r = new android.graphics.Region(); boolean ok = r.setPath(lp, new android.graphics.Region((int) b.left, (int) b.top, (int) b.right, (int) b.bottom));
                android.graphics.Path other = new android.graphics.Path(); other.addRect(40, 240, 260, 310, android.graphics.Path.Direction.CW);
                android.graphics.Path sel = new android.graphics.Path(lp);
                System.out.println("REGION setPath=" + ok + " reject=" + r.quickReject(40, 240, 260, 310) + " bounds=" + r.getBounds() + " op=" + sel.op(other, android.graphics.Path.Op.INTERSECT) + " empty=" + sel.isEmpty());
            }
            System.out.println("PRE-LASSO " + view.getStrokeData(false, paperId));
            org.robolectric.shadows.ShadowLog.stream = System.out;
            System.out.println("=== LASSO");
            float[][] pts = {{20, 80}, {280, 80}, {280, 170}, {20, 170}, {20, 82}};
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 80, 0));
            int k = 1;
            for (float[] p2 : pts) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * k++, MotionEvent.ACTION_MOVE, p2[0], p2[1], 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * k, MotionEvent.ACTION_UP, 20, 82, 0));
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== END LASSO");
            Object core2 = view.getCoreView();
            System.out.println("INFO " + field(core2, "mPathInfoList") + " area " + field(core2, "areaRect") + " list " + field(core2, "mPathsList$delegate") + " path " + field(core2, "currentPath"));
            org.robolectric.shadows.ShadowLog.stream = null;
            com.ralvivik.elfinbook.newpaint.view.AreaRectView area = find(view, com.ralvivik.elfinbook.newpaint.view.AreaRectView.class);
            System.out.println("AREA " + area + (area == null ? "" : " " + area.getX() + "," + area.getY() + " " + area.getWidth() + "x" + area.getHeight()));
            String before = view.getStrokeData(false, paperId);
            System.out.println("LASSO before " + before.split("=").length);
            float cx = area.getX() + area.getWidth() / 2f, cy = area.getY() + area.getHeight() / 2f;
            stroke(view, cx, cy, cx, cy + 60);
            System.out.println("AREA moved " + area.getX() + "," + area.getY());
            tap(view, 300, 455);
            String after = view.getStrokeData(false, paperId);
            System.out.println("LASSO after " + after);
            System.out.println("AREA after " + find(view, com.ralvivik.elfinbook.newpaint.view.AreaRectView.class));
        });
        while (shadowOf(pad).getNextStartedActivityForResult() != null) { }
        step("text", () -> {
            tool(rv, 4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.EditText text = view.findViewById(R.id.text);
            System.out.println("TEXTVIEW " + text + " mode " + com.ralvivik.elfinbook.newpaint.constant.PConstant.INSTANCE.getPaperMode());
            text.setText("Hello pad");
            pad.findViewById(R.id.iv_bar_complete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("WIDGETS " + view.getCoreView().getMData().getMTextImageWidgets());
        });
        step("image", () -> {
            tool(rv, 5).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(pad).getNextStartedActivityForResult();
            System.out.println("PICK " + r.intent + " code " + r.requestCode);
            java.io.File img = new java.io.File(pad.getCacheDir(), "photo.png");
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3366cc);
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(img)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
            Intent result = new Intent();
            java.util.ArrayList<String> paths = new java.util.ArrayList<>(); paths.add(img.getPath());
            result.putStringArrayListExtra("imagePaths", paths);
            shadowOf(pad).receiveResult(r.intent, Activity.RESULT_OK, result);
            shadowOf(Looper.getMainLooper()).idle();
            pad.findViewById(R.id.iv_bar_complete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("WIDGETS " + view.getCoreView().getMData().getMTextImageWidgets());
        });
        step("sticker", () -> {
            tool(rv, 6).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow sp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            System.out.println("STICKERPOP " + sp + " " + sp.isShowing());
            dump(sp.getContentView(), "SP ");
            sp.getContentView().findViewById(R.id.iv_add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(pad).getNextStartedActivityForResult();
            System.out.println("SPSTART " + (r == null ? null : r.intent + " " + r.requestCode));
            if (r != null) {
                java.io.File img = new java.io.File(pad.getCacheDir(), "star.png");
                android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
                b.eraseColor(0xffcc3333);
                try (java.io.FileOutputStream o = new java.io.FileOutputStream(img)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
                Intent result = new Intent();
                java.util.ArrayList<String> paths = new java.util.ArrayList<>(); paths.add(img.getPath());
                result.putStringArrayListExtra("imagePaths", paths);
                org.robolectric.shadows.ShadowLog.stream = System.out;
                shadowOf(pad).receiveResult(r.intent, Activity.RESULT_OK, result);
                for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
                org.robolectric.shadows.ShadowLog.stream = null;
                dump(sp.getContentView(), "SP2 ");
            }
        });
        step("template", () -> {
            pad.findViewById(R.id.navi_icon_more).performClick();
            PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            System.out.println("SETTINGS " + settings);
            settings.getContentView().findViewById(R.id.fl_change_template).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow paper2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            System.out.println("PAPER " + paper2 + " style before " + view.getCoreView().getMData().getMPaperConfig().getPaperStyle());
            paper2.getContentView().findViewById(R.id.iv_paper_grid).performClick();
            paper2.getContentView().findViewById(R.id.tv_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("STYLE after " + view.getCoreView().getMData().getMPaperConfig().getPaperStyle());
        });
        step("strip", () -> {
            pad.findViewById(R.id.write_pad_control).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View padView = view.findViewById(R.id.view_pad);
            System.out.println("STRIP mode " + com.ralvivik.elfinbook.newpaint.constant.PConstant.INSTANCE.getPaperMode() + " pad " + padView.getWidth() + "x" + padView.getHeight() + " shown " + padView.isShown());
            int n = view.getStrokeData(false, paperId).split("=").length;
            stroke(padView, 20, 20, 120, 60);
            System.out.println("STRIP strokes " + n + " -> " + view.getStrokeData(false, paperId).split("=").length);
            pad.findViewById(R.id.iv_packup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        step("zoom", () -> {
            tool(rv, 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (p != null && p.isShowing()) p.dismiss();
            System.out.println("SCALE before " + view.getCoreView().getMData().getMScale());
            pad.findViewById(R.id.write_pad_control).performClick();
            org.robolectric.shadows.ShadowLog.stream = System.out;
            System.out.println("=== PINCH");
            pinch(view, 160, 235, 40, 120);
            System.out.println("=== END PINCH");
            org.robolectric.shadows.ShadowLog.stream = null;
            System.out.println("SCALE after " + view.getCoreView().getMData().getMScale() + " matrix " + view.getCoreView().getMData().getMMatrix());
        });
        step("add page", () -> {
            pad.findViewById(R.id.iv_create_page).performClick();
            PopupWindow p3 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            p3.getContentView().findViewById(R.id.iv_paper_dot).performClick();
            p3.getContentView().findViewById(R.id.tv_confirm).performClick();
            waitFor(() -> com.ralvivik.elfinbook.newpaint.export.PadInterface.Companion.getInstance().getPadPaperList().size() == 2);
            System.out.println("PAGES " + com.ralvivik.elfinbook.newpaint.export.PadInterface.Companion.getInstance().getPadPaperList().size() + " current " + com.ralvivik.elfinbook.newpaint.export.PadInterface.Companion.getInstance().getCurrentIndex());
        });
        step("save", () -> {
            pad.findViewById(R.id.tv_return).performClick();
            waitFor(pad::isFinishing);
            System.out.println("FINISHING " + pad.isFinishing());
            for (Object d : com.ralvivik.elfinbook.sqlite.DocumentStore.getInstance().getDocumentMap().values()) {
                com.ralvivik.elfinbook.data.Document doc = (com.ralvivik.elfinbook.data.Document) d;
                System.out.println("DOC " + doc.getDocName() + " papers " + (doc.getSubPapers() == null ? null : doc.getSubPapers().size()));
                if (doc.getSubPapers() != null) for (com.ralvivik.elfinbook.data.Paper pp : doc.getSubPapers())
                    System.out.println("  PAPER " + pp.getPaperId() + " type " + pp.getLocalPaperType() + " img " + com.ralvivik.elfinbook.sqlite.DocumentStore.getInstance().getPaperImagePath(pp));
            }
        });
        for (int i = 0; i < rv.getChildCount(); i++) dump(rv.getChildAt(i), "  T" + i + " ");
    }

    static View tool(androidx.recyclerview.widget.RecyclerView rv, int position) {
        for (int i = 0; i < 5; i++) {
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            if (h != null && h.itemView.getParent() != null) return h.itemView;
        }
        throw new AssertionError("tool " + position + " not shown");
    }

    static void pinch(View v, float cx, float cy, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) { pp[i] = new MotionEvent.PointerProperties(); pp[i].id = i; pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER; }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, coords(cx - from, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, coords2(cx - from, cx + from, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        for (int i = 1; i <= 10; i++) {
            float d = from + (to - from) * i / 10;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + i * 16, MotionEvent.ACTION_MOVE, 2, pp, coords2(cx - d, cx + d, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        if (v instanceof HandWritingView) System.out.println("SCALE mid " + ((HandWritingView) v).getCoreView().getMData().getMScale() + " scaling=" + ((HandWritingView) v).getCoreView().getMData().getScaling());
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, coords2(cx - to, cx + to, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 1, pp, coords(cx - to, cy), 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent.PointerCoords[] coords(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords(); c.x = x; c.y = y; c.pressure = 1; c.size = 1;
        return new MotionEvent.PointerCoords[]{c};
    }

    static MotionEvent.PointerCoords[] coords2(float x0, float x1, float y) {
        return new MotionEvent.PointerCoords[]{coords(x0, y)[0], coords(x1, y)[0]};
    }

    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try { java.lang.reflect.Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (NoSuchFieldException e) { }
        throw new NoSuchFieldException(name);
    }

    public interface Step { void run() throws Exception; }
    public static void step(String name, Step s) {
        try { s.run(); System.out.println("STEP OK " + name); } catch (Throwable t) { System.out.println("STEP FAIL " + name + ": " + t); t.printStackTrace(System.out); }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
