/*
 * Hosts a NaviAdapter with one Gson-parsed sticker group in an 800x120 two-column RecyclerView on
 * a bare activity, and checks that a tab click moves the visible select-state marker. The
 * adapter's click callback calls the adapter's own setSelectedPosition, so a click runs from the
 * holder back into the adapter. Layout is forced by hand after each change because no frame pass
 * rebinds the holders.
 */
package com.ralvivik.elfinbook.elfinbookpaint.paperlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A rule of the sticker panel that the pad tests from the start (`PadPagesTest`) do not reach: in the sticker
 * panel's group tabs, tapping a group moves the selection marker to it.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviAdapterTest {

    @Test
    public void tappingAGroupTabMovesTheMarker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<StickerGroup> groups = new Gson().fromJson(
                "[{\"stickerCollectionId\":3,\"name\":\"animals\",\"stickerList\":[]}]",
                new TypeToken<List<StickerGroup>>() {}.getType());

        RecyclerView tabs = new RecyclerView(activity);
        tabs.setLayoutManager(new GridLayoutManager(activity, 2));
        // A one-element array lets the lambda reach the adapter before it is assigned, since
        // lambdas capture only effectively final locals.
        NaviAdapter[] adapter = new NaviAdapter[1];
        adapter[0] = new NaviAdapter(activity, position -> adapter[0].setSelectedPosition(position), groups, "user1");
        tabs.setAdapter(adapter[0]);
        activity.setContentView(tabs, new FrameLayout.LayoutParams(800, 120));
        layout(tabs);

        // The item count is one more than the single parsed group, and position 0 starts out
        // selected.
        assertEquals(2, adapter[0].getItemCount());
        assertEquals(View.VISIBLE, holder(tabs, 0).getSelectState().getVisibility());
        assertEquals(View.INVISIBLE, holder(tabs, 1).getSelectState().getVisibility());

        holder(tabs, 1).itemView.performClick();
        layout(tabs);

        assertEquals(1, adapter[0].getSelectedPosition());
        assertEquals(View.INVISIBLE, holder(tabs, 0).getSelectState().getVisibility());
        assertEquals(View.VISIBLE, holder(tabs, 1).getSelectState().getVisibility());
    }

    private static NaviAdapter.NaviHolder holder(RecyclerView tabs, int position) {
        return (NaviAdapter.NaviHolder) tabs.findViewHolderForAdapterPosition(position);
    }

    /**
     * An exact 800x120 measure and layout give both grid columns a bound holder; holder() would
     * return null for a position that was not laid out.
     */
    private static void layout(RecyclerView tabs) {
        tabs.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 800, 120);
    }
}
