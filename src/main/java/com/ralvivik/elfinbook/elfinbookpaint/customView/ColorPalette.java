/*
 * Keeps one shared list of palette colors, capped at 50 and free of duplicates. The list is seeded
 * from saved preferences, or from the pen's default board when nothing is saved. Edits change only
 * the in-memory list until save writes it back. Changes to the color count are reported to at most
 * one listener as empty, partial or full.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;

import com.ralvivik.elfinbook.elfinbookpaint.pen.NormalPen;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.util.ArrayList;

/**
 *  画笔调色板
 *  功能1：记录调色板的颜色（最多50个）
 *  功能2：管理调色板的排序
 * */
public class ColorPalette {
    /**
     * Capacity: addColor refuses new colors once the list holds this many, and notifyCountChanged
     * reports full at this size.
     */
    private static int maxSize = 50;
    private ArrayList<Integer> colors = new ArrayList<>();
    private PaletteListener  listener = null;
    private static ColorPalette sharedInstance;


    /**
     * Reads the saved board only when its stored length is positive; otherwise it copies every
     * default color in order.
     */
    private ColorPalette(Context context) {

        if(PenPreferences.getPenBoardLength(context) <= 0) {
            colors = new ArrayList<>();
            for(int i = 0; i < NormalPen.COLOR_BOARD_Default.length; ++i) {
                colors.add(NormalPen.COLOR_BOARD_Default[i]);
            }
        } else {
            colors = PenPreferences.loadPenBoard(context);
        }
    }

    /**
     * The first caller's context builds the single instance; later contexts are ignored.
     */
    public static ColorPalette getInstance(Context context) {
        if(sharedInstance == null) {
            sharedInstance = new ColorPalette(context);
        }

        return sharedInstance;
    }

    // when colors size changed, call this function
    private void notifyCountChanged() {

        // With no listener set, the count change is not reported anywhere.
        if(listener == null) {
            return;
        }

        if(colors.size() == 0) {
            listener.onEmpty();
        } else if(colors.size() < maxSize) {
            listener.onPartial();
        } else {
            listener.onFull();
        }
    }

    // 保存调色板
    public void save(Context context) {
        PenPreferences.savePenBoard(context, colors);
    }

    /**
     * Returns false when the palette is full or already holds the color; otherwise it appends the
     * color at the end, notifies the listener and returns true.
     */
    public boolean addColor(int color) {
        if(colors.size() == maxSize) {
            return false;
        }

        boolean willAdd = true;
        for(int i = 0; i < colors.size(); ++i) {
            if(color == colors.get(i)) {
                willAdd = false;
                break;
            }
        }
        if(willAdd) {
            colors.add(color);
            notifyCountChanged();

            return true;
        }
        return false;
    }

    /**
     * Moves an existing color to index to; for example, [A,B,C] with moveColor(A,2) becomes [B,C]
     * and then [B,C,A]. Because to is checked against the size before removal, it is still a valid
     * insert index afterward. An unknown color, or to at or past the size, leaves the list
     * unchanged. No listener call is made because the count stays the same. Callers must pass a
     * non-negative to.
     */
    public void moveColor(int color, int to) {
        if(to >= colors.size()) {
            return;
        }
        int position = indexOfColor(color);
        if(position < 0 || position >= colors.size()) {
            return;
        }
        colors.remove(position);
        colors.add(to, color);
    }

    /**
     * An out-of-range index removes nothing, yet the listener is still notified.
     */
    public void removeColor(int index) {
        if(index < colors.size() && index >= 0) {
            colors.remove(index);
        }
        notifyCountChanged();
    }

    public int getColor(int index) {
        return colors.get(index);
    }

    /**
     * Returns the first position holding the color, or -1 when it is absent.
     */
    public int indexOfColor(int color) {
        for(int i = 0; i < colors.size(); i++) {
            if(color == colors.get(i)) {
                return i;
            }
        }
        return -1;
    }

    public int getCount() {
        return colors.size();
    }

    public void setListener(PaletteListener listener) {
        this.listener = listener;
    }

    public interface PaletteListener {
        void onFull();
        void onPartial();
        void onEmpty();
    }

}
