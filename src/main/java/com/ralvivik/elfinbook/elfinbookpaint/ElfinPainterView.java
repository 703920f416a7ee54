/*
 * Layout that paints itself with the writing-pad background color and holds one ElfinBrushView,
 * created hidden (GONE) and handed to the package through getBrushDrawingView. Every constructor
 * runs the same setup; the attribute set is passed along but not read.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ElfinPainterView extends RelativeLayout {
    private ElfinBrushView brushView;

    public ElfinPainterView(Context context) {
        super(context);
        initView(null);
    }

    @SuppressLint("Recycle")
    private void initView(AttributeSet attrs) {
        brushView = new ElfinBrushView(getContext());
        brushView.setVisibility(View.GONE);
        brushView.setId(2);
        setBackgroundColor(getResources().getColor(ColorResourceIds.writing_pad_bg_color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Top and bottom are aligned to the child with id 1, while the brush view itself takes id
        // 2.
        params.addRule(RelativeLayout.ALIGN_TOP, 1);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

        params.topMargin = 0;
        addView(brushView, params);
    }

    ElfinBrushView getBrushDrawingView() {
        return brushView;
    }

    public ElfinPainterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ElfinPainterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }
}
