/*
 * Carries one document page through the OCR screen. A user registered with the backend logs in and
 * imports a document, then its first page is opened in the viewer and then in OCR. The test checks
 * the text read, a pinch zoom on the image, an edit saved to the Paper, copying to the clipboard,
 * a Word export and a new reading that replaces the edit. The docx helper finds the exported file.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvivik.AppConstants;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.newpaint.WritingPadTest;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.zip.ZipFile;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTextTest extends DocumentSteps {
    /** The viewer's OCR button reads the page; its text is edited, copied, exported to Word and read again. */
    @Test
    public void ocrTextReadEditedCopiedExportedAndRerun() throws Exception {
        // The account registered here is the one used to log in on the next line.
        BackendServer.start().backend().register("ocr@example.org", "secret1");
        MainActivity home = login(home(), "ocr@example.org", "secret1");
        Activity pages = importLetters(home);
        waitFor(() -> laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        FragmentActivity viewer = (FragmentActivity) StartPath.clickThrough(
                laidOut(pages.findViewById(R.id.act_recycleview)).getChildAt(0));
        FragmentActivity ocr = (FragmentActivity) StartPath.clickThrough(viewer.findViewById(R.id.toOcr));
        assertTrue(String.valueOf(ocr), ocr instanceof OcrEditActivity);
        TextView text = ocr.findViewById(R.id.ocr_edit_edit_text);
        // The page is taken from the data model, so the edit saved below can be read back from it.
        Paper page = letters().getSubPapers().get(0);
        // The page is read online as the screen's OCR language loads, on the device once its image
        // is synced and online again after that, each answer replacing the text; the services the
        // app starts run meanwhile.
        int[] online = {0};
        // A one-element array lets the observer's lambda count each OCR result it sees;
        // observeForever needs no lifecycle owner.
        new ViewModelProvider(ocr).get(OcrEditViewModel.class).getOcrResultLiveData().observeForever(t -> online[0]++);
        long end = System.currentTimeMillis() + 90000;
        // Each round runs the started services and then pauses for half a second, because
        // waitFor(() -> false, 500) never sees its condition hold. The loop stops after two
        // results or 90 seconds, and the assertion below decides the outcome either way.
        while (online[0] < 2 && System.currentTimeMillis() < end) {
            runStartedServices(ocr.getApplication());
            waitFor(() -> false, 500);
        }
        assertTrue(text.getText().toString(), text.getText().toString().contains("HELLO"));

        // Two fingers on the page image, which takes no clicks, pinch it larger.
        Rect image = inWindow(ocr.findViewById(R.id.sl_image_container));
        WritingPadTest.pinch(ocr.getWindow().getDecorView(), image.centerX(), image.centerY(), 60, 180);
        // A scale above 1 on the image view shows that the gesture reached it.
        assertTrue(String.valueOf(image), ocr.findViewById(R.id.iv_paper_image).getScaleX() > 1);

        text.performClick();
        text.setText("HELLO EDITED");
        ocr.findViewById(R.id.btn_finish).performClick();
        // The wait returns once the finish button has stored the edited text on the page.
        waitFor(() -> "HELLO EDITED".equals(page.getOcrResult()));
        assertEquals("HELLO EDITED", page.getOcrResult());

        // idle() lets pending work finish before the next button is clicked.
        idle();
        ocr.findViewById(R.id.cl_copy_text).performClick();
        ClipboardManager clip = (ClipboardManager) ocr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO EDITED", clip.getPrimaryClip().getItemAt(0).getText().toString());

        idle();
        ocr.findViewById(R.id.cl_export_word).performClick();
        dialog(ocr).findViewById(R.id.export_word).performClick();
        File[] word = new File[1];
        // The lambda stores what docx found, so the file is kept once the wait succeeds. It waits
        // up to 30 seconds, and an empty file counts as not found yet.
        waitFor(() -> (word[0] = docx(new File(AppConstants.wordDir))) != null, 30000);
        assertNotNull("a Word file", word[0]);
        try (ZipFile zip = new ZipFile(word[0])) {
            // A .docx file is a zip archive, and word/document.xml holds its body text.
            String body = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), "UTF-8");
            assertTrue(body, body.contains("HELLO EDITED"));
        }

        idle();
        ocr.findViewById(R.id.normal_toolbar_right).performClick();
        // The sheet opened by the toolbar's right button holds the row that runs OCR again.
        sheetRow(dialog(ocr), ocr.getString(R.string.OCRAgain)).performClick();
        // The wait ends when the edit is gone, meaning the new reading has replaced the saved
        // text.
        waitFor(() -> !text.getText().toString().contains("EDITED"), 60000);
        assertTrue(text.getText().toString(), text.getText().toString().contains("HELLO") && !text.getText().toString().contains("EDITED"));
    }

    /**
     * Only the first entry that listFiles returns is examined. Returns null when the directory
     * cannot be listed, holds no .docx, or that first file is still empty.
     */
    static File docx(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".docx"));
        return files == null || files.length == 0 || files[0].length() == 0 ? null : files[0];
    }
}
