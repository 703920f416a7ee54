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

/** Part D from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaperEditorTest extends DocumentSteps {
    /** D8: "Crop and rotate" from the viewer, a quarter turn, "Finish": the page's image is the turned one. */
    @Test
    public void rotatedPageImageReplacesThePage() throws Exception {
        MainActivity home = home();
        Activity pages = importLetters(home);
        waitFor(() -> laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        FragmentActivity viewer = (FragmentActivity) StartPath.clickThrough(
                laidOut(pages.findViewById(R.id.act_recycleview)).getChildAt(0));
        Paper page = letters().getSubPapers().get(0);
        viewer.findViewById(R.id.iv_bottom_more).performClick();
        Activity editor = StartPath.clickThrough(sheetRow(dialog(viewer), viewer.getString(R.string.CropAndRotate)));
        assertTrue(String.valueOf(editor), editor instanceof PaperEditorActivity);
        waitFor(() -> editor.findViewById(R.id.iv_action_rotate).isEnabled());
        clickText(editor.getWindow().getDecorView(), editor.getString(R.string.Rotate));
        waitFor(() -> false, 1000);
        clickText(editor.getWindow().getDecorView(), editor.getString(R.string.Finish));
        waitFor(editor::isFinishing, 30000);
        assertTrue(editor.isFinishing());
        Intent request = shadowOf(viewer).getNextStartedActivityForResult().intent;
        shadowOf(viewer).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Bitmap turned = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(page));
        assertNotNull(turned);
        assertTrue(turned.getWidth() + "x" + turned.getHeight(), turned.getWidth() > turned.getHeight());
    }
}
