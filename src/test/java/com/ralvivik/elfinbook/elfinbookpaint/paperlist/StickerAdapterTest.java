package com.ralvivik.elfinbook.elfinbookpaint.paperlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivik.elfinbook.elfinbookpaint.model.CustomStickerData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job H8 (stickers): the sticker grid of the pad's sticker panel, with its add tile and a tap on a sticker. */
@RunWith(RobolectricTestRunner.class)
public class StickerAdapterTest {

    @Test
    public void addTileComesFirstAndATappedStickerGivesItsFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CustomStickerData2> stickers = new Gson().fromJson(
                "[{\"stickerId\":7,\"stickerCollectionId\":3,\"rowVersion\":2,\"name\":\"cat\"}]",
                new TypeToken<List<CustomStickerData2>>() {}.getType());

        List<String> tapped = new ArrayList<>();
        int[] addClicks = {0};
        StickerAdapter.StickerClickListener listener = new StickerAdapter.StickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                tapped.add(path);
            }

            @Override
            public void onAddClick() {
                addClicks[0]++;
            }
        };

        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 4);
        list.setLayoutManager(grid);
        StickerAdapter adapter = new StickerAdapter(activity, listener, stickers, "user1", true, grid);
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(800, 800));
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);

        assertEquals(2, adapter.getItemCount());
        StickerAdapter.StickerHolder addTile = (StickerAdapter.StickerHolder) list.findViewHolderForAdapterPosition(0);
        StickerAdapter.StickerHolder sticker = (StickerAdapter.StickerHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, addTile.getAddImage().getVisibility());
        assertEquals(View.INVISIBLE, addTile.getStickerImage().getVisibility());
        assertEquals(View.VISIBLE, sticker.getStickerImage().getVisibility());

        addTile.getAddImage().performClick();
        assertEquals(1, addClicks[0]);

        sticker.itemView.performClick();
        String expected = activity.getFilesDir().getPath() + File.separator + "user1" + File.separator + "writingPad"
                + File.separator + "stickers" + File.separator + "custom" + File.separator + "sticker_7.png";
        assertEquals(1, tapped.size());
        assertEquals(expected, tapped.get(0));
    }
}
