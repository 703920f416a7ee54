/*
 * Reserves dividerHeight pixels below every row in getItemOffsets, then paints the line into that
 * gap in onDrawOver. The line starts insetLeft past the list's left padding and ends at its right
 * padding. Because it is drawn after the children, a child that overlaps the gap is painted over.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line under every country row, inset on the left like the row text.
 */
public class CountryDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;
    private final int insetLeft;

    public CountryDividerDecoration(Context context) {
        paint.setColor(Color.parseColor("#e8e8e8"));
        // 0.5dp comes out as 0.5px at density 1 and 1.5px at density 3, and the cast truncates
        // these to 0 and 1. Math.max makes sure the line is always at least 1px.
        dividerHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics()));
        insetLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the gap, the last one included.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, which is where the reserved gap
            // lies.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
