package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Part D from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolBoxTest extends DocumentSteps {
    /** D21: home's quick entry "All tools" opens the tool box; its "Import pdf" tool makes the document. */
    @Test
    public void toolBoxImportsPdf() throws Exception {
        MainActivity home = home();
        RecyclerView entries = home.findViewById(R.id.rv_fast);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        Activity box = StartPath.clickThrough(sheetRow(entries, home.getString(R.string.AllTools)));
        assertTrue(String.valueOf(box), box instanceof ToolBoxActivity);
        assertEquals(box.getString(R.string.AllTools), text(box, R.id.tv_title));
        assertTrue("Back under its icon", under(find(box.findViewById(R.id.tl_tool_bar), box.getString(R.string.Back)), box.findViewById(R.id.iv_back)));
        Activity pages = importLetters((ToolBoxActivity) box, sheetRow(box.findViewById(R.id.rv_tools), box.getString(R.string.ImportPDF)));
        assertTrue(String.valueOf(pages), pages instanceof DocumentListActivity);
        assertEquals(2, letters().getSubPapers().size());
    }
}
