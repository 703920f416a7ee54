/*
 * Reserves a sectionHeight gap above each row that begins a new index, and paints the letter
 * header into that gap in onDraw. Both methods decide through startsSection, so a gap is reserved
 * exactly where a header is drawn. Because the decision compares a row's index with the row before
 * it, the list must already be sorted by index, or the same letter opens several sections.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.ui.user.Model.CountryBean;

import java.util.List;

/**
 * Draws the index letter above the first country of each section. The list must be the one the
 * adapter shows, so setData is called with every new list.
 */
public class CountrySectionDecoration extends RecyclerView.ItemDecoration {

    /**
     * May be null, and then no headers are reserved or drawn.
     */
    private List<CountryBean> data;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sectionHeight;
    private final int textOffsetX;

    public CountrySectionDecoration(Context context, List<CountryBean> data) {
        this.data = data;
        bgPaint.setColor(Color.parseColor("#f4f4f4"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        sectionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        textOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public void setData(List<CountryBean> data) {
        this.data = data;
    }

    /**
     * With indexes A, A, B, positions 0 and 2 start sections. An out-of-range position, such as
     * NO_POSITION (-1) for a view being removed, returns false, which keeps data.get from being
     * called with it.
     */
    private boolean startsSection(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return false;
        }
        // TextUtils.equals treats two null indexes as equal, so neighbouring rows with no index
        // share one section.
        return position == 0 || !TextUtils.equals(data.get(position).getIndex(), data.get(position - 1).getIndex());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsSection(position) ? sectionHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsSection(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The header sits directly above the child's top margin, filling the gap reserved by
            // getItemOffsets.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - sectionHeight;
            c.drawRect(left, top, right, bottom, bgPaint);
            // Centres the text in the band: ascent is negative. For example, an ascent of -13 and
            // a descent of 3 put the baseline 5px below the band's middle.
            float baseline = top + sectionHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            c.drawText(data.get(position).getIndex(), left + textOffsetX, baseline, textPaint);
        }
    }
}
