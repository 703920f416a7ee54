package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.notice.NewUserProtocolFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorToolBoxTest extends DocumentSteps {
    /** "just look" on the first start's terms opens the visitor's tool box; a tool asks for the terms again. */
    @Test
    public void visitorToolAsksForTerms() throws Exception {
        Activity home = new StartPath(new File("target/start-test")).run(20000L).current;
        Activity box = StartPath.clickThrough(home.findViewById(R.id.tv_disagree_for_view));
        assertTrue(String.valueOf(box), box instanceof VisitorToolBoxActivity);
        RecyclerView tools = box.findViewById(R.id.rv_tools);
        waitFor(() -> tools.getAdapter() != null && tools.getAdapter().getItemCount() > 0);
        // A titled bar: back with its word, the title beside it; the tools under the bar.
        View bar = box.findViewById(R.id.tl_tool_bar), back = box.findViewById(R.id.iv_back);
        assertTrue("Back under its icon", under(find(bar, box.getString(R.string.Back)), back));
        assertEquals(box.getString(R.string.AllTools), text(box, R.id.tv_title));
        assertTrue(inWindow(box.findViewById(R.id.tv_title)).left >= inWindow(back).right && inWindow(tools).top >= inWindow(bar).bottom);
        box.findViewById(R.id.rl_tip_add_tool).performClick(); // edit mode hides back: Finish stays whole in the bar
        assertTrue("Finish in the bar", waitFor(() -> inWindow(box.findViewById(R.id.tv_edit)).top >= inWindow(bar).top));
        box.findViewById(R.id.tv_cancel).performClick();
        int usual = tools.getAdapter().getItemCount();
        laidOut(tools).getChildAt(0).performLongClick(); // a long press only starts a drag: the tool stays
        assertEquals(usual, tools.getAdapter().getItemCount());
        sheetRow(tools, box.getString(R.string.ImportPDF)).performClick();
        waitFor(() -> box.findViewById(R.id.tv_agree) != null);
        assertTrue(((VisitorToolBoxActivity) box).getSupportFragmentManager().findFragmentById(R.id.user_protocol_container) instanceof NewUserProtocolFragment);
    }
}
