/*
 * Robolectric tests drive the tool box screen through the real app start, reaching home with the
 * steps inherited from DocumentSteps. One test follows the "All tools" quick entry to the tool box
 * and checks its title bar. It then imports a PDF through the "Import pdf" row and rebuilds the
 * tool box to check that the import tip survives recreation. The other test enters and leaves edit
 * mode, lets the background save run, reopens the tool box and counts the tools with function code
 * 14 in every RecyclerView in the window.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.adapter.ToolItemAdapter;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolBoxTest extends DocumentSteps {
    /** Home's quick entry "All tools" opens the tool box; its "Import pdf" tool makes the document. */
    @Test
    public void toolBoxImportsPdf() throws Exception {
        MainActivity home = home();
        RecyclerView entries = home.findViewById(R.id.rv_fast);
        // The quick-entry list fills asynchronously, and sheetRow can only find a row once the
        // adapter has items, so the test waits for a non-empty adapter first.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        // clickThrough yields the activity that the click starts, which the next assertions check.
        Activity box = StartPath.clickThrough(sheetRow(entries, home.getString(R.string.AllTools)));
        // The message is the activity itself, so a failure shows which screen opened instead.
        assertTrue(String.valueOf(box), box instanceof ToolBoxActivity);
        assertEquals(box.getString(R.string.AllTools), text(box, R.id.tv_title));
        assertTrue("Back under its icon", under(find(box.findViewById(R.id.tl_tool_bar), box.getString(R.string.Back)), box.findViewById(R.id.iv_back)));
        Activity pages = importLetters((ToolBoxActivity) box, sheetRow(box.findViewById(R.id.rv_tools), box.getString(R.string.ImportPDF)));
        assertTrue(String.valueOf(pages), pages instanceof DocumentListActivity);
        // The imported document must hold exactly two sub-papers.
        assertEquals(2, letters().getSubPapers().size());

        // The import tip stays up when the tool box is made again (the screen turned)
        ActivityController<ToolBoxActivity> turned = Robolectric.buildActivity(ToolBoxActivity.class, box.getIntent()).setup();
        // A separate controller built from the same intent gives a ToolBoxActivity whose lifecycle
        // the test can drive, which recreate() needs; clicking Import pdf there raises the tip.
        sheetRow(turned.get().findViewById(R.id.rv_tools), box.getString(R.string.ImportPDF)).performClick();
        // The tip must be up before recreation, or the later check would not show that it survives
        // the rebuild.
        dialog(turned.get());
        turned.recreate();
        // After recreate, turned.get() is the new instance, so finding tv_i_know in its dialog
        // shows the tip was restored.
        assertNotNull(dialog(turned.get()).findViewById(R.id.tv_i_know));
        // The controller is driven to destroyed so that this extra activity does not outlive the
        // test.
        turned.pause().stop().destroy();
    }

    /** Tools saved by Edit and Finish list "PDF annotate" once when the tool box opens again. */
    @Test
    public void savedToolsListPdfAnnotateOnce() throws Exception {
        MainActivity home = home();
        Activity box = StartPath.clickThrough(home.findViewById(R.id.rl_tip_add_tool));
        click(box.findViewById(R.id.tv_edit));
        // The second click on tv_edit is the Finish that ends edit mode and saves the list.
        click(box.findViewById(R.id.tv_edit));
        pass(1000); // Finish saves the list in the background
        click(box.findViewById(R.id.iv_back));
        Activity again = StartPath.clickThrough(home.findViewById(R.id.rl_tip_add_tool));
        // The count must be exactly one: 0 would mean the tool was lost, and 2 that saving
        // duplicated it.
        assertEquals(1, pdfAnnotateTools(again.getWindow().getDecorView()));
    }

    /**
     * Walks the view tree depth first. Each RecyclerView whose adapter is a ToolItemAdapter adds
     * its number of items with func 14, and each ViewGroup adds the sums of its children, so tools
     * spread over several lists all count.
     */
    private static int pdfAnnotateTools(View v) {
        int n = 0;
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ToolItemAdapter)
            for (ItemData tool : ((ToolItemAdapter) ((RecyclerView) v).getAdapter()).getDataList()) if (tool.getFunc() == 14) n++;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += pdfAnnotateTools(((ViewGroup) v).getChildAt(i));
        return n;
    }
}
