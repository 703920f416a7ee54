package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchOcrTest extends DocumentSteps {
    /** A word only a page's text holds (read by the local OCR the import queues) finds the document. */
    @Test
    public void searchFindsDocumentByOcrText() throws Exception {
        MainActivity home = home();
        importLetters(home);
        runStartedServices(home.getApplication());
        waitFor(() -> letters().getSubPapers().get(1).getOcrStatus() == 2, 60000);
        assertTrue(letters().getSubPapers().get(1).getOcrResult(), letters().getSubPapers().get(1).getOcrResult().contains("SECOND"));
        backHome(home);
        Activity search = StartPath.clickThrough(home.findViewById(R.id.et_search));
        ((TextView) search.findViewById(R.id.et_search)).setText("second");
        View results = search.findViewById(R.id.act_recycleview);
        waitFor(() -> find(results, "Letters") != null);
        assertNotNull(find(results, "Letters"));
    }
}
