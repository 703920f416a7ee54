/*
 * Toolbar whose measured height is reduced after the normal Toolbar measurement, while the width
 * stays as measured. The superclass measures first, then the height is converted with
 * DensityUtils.pxToDp, lowered by 8 in that unit and converted back with dpToPx before being set.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

public class CustomToolBar extends Toolbar {

    public CustomToolBar(@NonNull Context context) {
        super(context);
    }

    /**
     * Picks a size from a measure spec: the spec size for EXACTLY, the smaller of 52 and the spec
     * size for AT_MOST (an AT_MOST size of 40 gives 40, of 80 gives 52), and 52 for any other
     * mode.
     */
    private int measureDimension(int size) {
        int result = 0;
        int mode = MeasureSpec.getMode(size);
        int defaultDimension = 52;
        int specSize = MeasureSpec.getSize(size);
        if (mode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(defaultDimension, specSize);
            } else {
                result = defaultDimension;
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();

        int measuredHeight = getMeasuredHeight();

        // The subtraction is applied to the converted value, so the number of pixels removed
        // depends on the screen density rather than being a fixed pixel count.
        measuredHeight = DensityUtils.pxToDp(getContext(), measuredHeight);

        // Shrink the height by 8dp
        int newMeasuredHeight = DensityUtils.dpToPx(getContext(), measuredHeight - 8);
        setMeasuredDimension(measuredWidth, newMeasuredHeight);
    }

    public CustomToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
