/*
 * Checks the crop-and-rotate editor opened from the page viewer: the first page of an imported
 * two-page document is turned and saved, then cropped by dragging the frame's bottom edge up and
 * saved again, and after each Finish the page's stored image is decoded and measured. edit opens
 * the editor from the viewer's More sheet and waits for its picture; finish taps Finish, hands the
 * editor's result back to the viewer and reads the stored file. The crop starts from the turned
 * image, so the two steps only hold in this order.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaperEditorTest extends DocumentSteps {
    /**
     * "Crop and rotate" from the viewer, a quarter turn, "Finish": the page's image is the turned one;
     * the editor opened again starts from it, and a crop of its lower quarter keeps the turn.
     */
    @Test
    public void rotatedPageImageReplacesThePage() throws Exception {
        MainActivity home = home();
        Activity pages = importLetters(home);
        waitFor(() -> laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        FragmentActivity viewer = (FragmentActivity) StartPath.clickThrough(
                laidOut(pages.findViewById(R.id.act_recycleview)).getChildAt(0));
        // The Paper is taken before editing so its stored image path can be looked up after each
        // Finish.
        Paper page = letters().getSubPapers().get(0);
        Activity editor = edit(viewer);
        clickText(editor.getWindow().getDecorView(), editor.getString(R.string.Rotate));
        // A condition that never holds makes waitFor just let up to 1000 ms pass, giving the turn
        // time to apply before Finish.
        waitFor(() -> false, 1000);
        Bitmap turned = finish(viewer, editor, page);
        // After the turn the stored image must be wider than it is tall.
        assertTrue(turned.getWidth() + "x" + turned.getHeight(), turned.getWidth() > turned.getHeight());

        Activity again = edit(viewer);
        android.widget.ImageView crop = again.findViewById(R.id.cv_crop_view);
        float w = crop.getWidth(), h = crop.getHeight(), bw = crop.getDrawable().getIntrinsicWidth(), bh = crop.getDrawable().getIntrinsicHeight();
        // shown is the picture's drawn height when it is fitted inside the view less 100 px each
        // way; e.g. a 1000x800 view and a 2000x1500 picture give scale min(0.45, 0.467) = 0.45,
        // shown 675, and the bottom edge y = 400 + 337.5 = 737.5.
        float shown = bh * Math.min((w - 100) / bw, (h - 100) / bh), y = h / 2 + shown / 2; // the picture's bottom edge
        // All events share one down time and the moves step 20 ms apart, so the view sees a drag
        // rather than a tap.
        long t = android.os.SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w / 2, y, 0));
        // Five moves of a twentieth of the shown height each bring the finger a quarter of the way
        // up, where the up event lands.
        for (int i = 1; i <= 5; i++)
            crop.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, w / 2, y - shown / 20 * i, 0));
        crop.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, w / 2, y - shown / 4, 0));
        com.ralvivik.elfinbook.view.CropImageView view = (com.ralvivik.elfinbook.view.CropImageView) crop;
        // The release must start the frame's re-fit animation, and Finish waits for it to end so
        // the frame is no longer moving.
        assertTrue("the frame re-fits after the drag", view.isAnimating());
        waitFor(() -> !view.isAnimating());
        Bitmap cropped = finish(viewer, again, page);
        // The crop keeps the turned image's width and must cut its height below 90 percent.
        assertTrue(cropped.getWidth() + "x" + cropped.getHeight(), cropped.getWidth() == turned.getWidth() && cropped.getHeight() < turned.getHeight() * 0.9);
    }

    /** The viewer's More, "Crop and rotate": the editor, its picture loaded. */
    private static Activity edit(FragmentActivity viewer) throws Exception {
        viewer.findViewById(R.id.iv_bottom_more).performClick();
        Activity editor = StartPath.clickThrough(sheetRow(dialog(viewer), viewer.getString(R.string.CropAndRotate)));
        assertTrue(String.valueOf(editor), editor instanceof PaperEditorActivity);
        // The rotate button must be enabled and the crop view must hold a drawable before any tap
        // or touch acts on the picture.
        waitFor(() -> editor.findViewById(R.id.iv_action_rotate).isEnabled()
                && ((android.widget.ImageView) editor.findViewById(R.id.cv_crop_view)).getDrawable() != null);
        return editor;
    }

    /** The editor's Finish, its result handed to the viewer: the page's stored image. */
    private static Bitmap finish(FragmentActivity viewer, Activity editor, Paper page) throws Exception {
        clickText(editor.getWindow().getDecorView(), editor.getString(R.string.Finish));
        // Saving is allowed up to 30000 ms, and the assert after makes a timeout fail here.
        waitFor(editor::isFinishing, 30000);
        assertTrue(editor.isFinishing());
        // The editor's result is not delivered to the viewer on its own, so the viewer's request
        // is taken and the result passed back before the stored image is read.
        Intent request = shadowOf(viewer).getNextStartedActivityForResult().intent;
        shadowOf(viewer).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Bitmap stored = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(page));
        assertNotNull(stored);
        return stored;
    }
}
