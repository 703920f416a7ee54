/*
 * Hosts the text color items inflated from a layout and routes their selection into a
 * TextStyleObject. setTextStyleObject makes this view the listener of each item child of the
 * container and checks the one matching the object's textColor. onItemSelected writes the touched
 * item's index back and fires onColorChanged.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

/**
 * <p>Description  : 修改颜色布局.</p>
 */

public class TextColorView extends FrameLayout implements View.OnClickListener, TextColorItemView.ItemSelectListener {

    /**
     * Ten opaque colors looked up by an item's index attribute; when textColor is -1, an item
     * index above 9 would throw.
     */
    public static int[] presetColors = new int[]{
            0xff111111,
            0xffea7924,
            0xffea3030,
            0xff28d811,
            0xff0dc89c,
            0xff1259cb,
            0xff3cbac3,
            0xffd928d7,
            0xff8555c6,
            0xffffffff
    };
    private TextStyleObject styleObject;
    private ViewGroup container;

    public TextColorView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Clearing before inflating leaves the static list holding only the items this layout
        // creates, so a touch on one item unchecks only its siblings.
        TextColorItemView.clearInstances();
        LayoutInflater.from(context).inflate(LayoutRes.view_text_color, this);
        container = findViewById(ViewIds.content);
        setOnClickListener(this);
    }


    @Override
    public void onItemSelected(TextColorItemView self) {
        // The item's index is stored, not its color value; the item has already saved the color
        // itself to preferences.
        styleObject.textColor = self.getIndex();
        styleObject.onTextStyleChangedListener.onColorChanged();
    }

    public void setTextStyleObject(TextStyleObject styleObject) {
        this.styleObject = styleObject;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof TextColorItemView) {
                TextColorItemView item = (TextColorItemView) view;
                item.setListener(this);
                // An item is checked when its index equals textColor, or when textColor is -1 and
                // its preset color equals the saved preference. The array is read only in the -1
                // case. This overrides the check that setListener has just made from the
                // preference alone.
                if (item.getIndex() == styleObject.textColor || (styleObject.textColor == -1) && (presetColors[item.getIndex()] == PenPreferences.getTextColor(getContext()))) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
        }
    }

    public TextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public void onClick(View v) {
    }
}
