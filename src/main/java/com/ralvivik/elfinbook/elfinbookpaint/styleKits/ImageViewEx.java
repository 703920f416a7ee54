/*
 * An image view that can swap its bitmap without asking for a new layout pass: while
 * setImageBitmapNoRequestLayout runs, layoutEnabled is false and the requestLayout override drops
 * any layout request.
 */
package com.ralvivik.elfinbook.elfinbookpaint.styleKits;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewEx extends AppCompatImageView {


    private boolean layoutEnabled = true;

    @Override
    public void requestLayout() {
        if (layoutEnabled)
            super.requestLayout();
    }

    /**
     * The flag is lowered only for the length of the setImageBitmap call and raised right after,
     * so later requestLayout calls behave normally again.
     */
    public void setImageBitmapNoRequestLayout(Bitmap bitmap) {
        layoutEnabled = false;
        setImageBitmap(bitmap);
        layoutEnabled = true;
    }

    public ImageViewEx(Context context) {
        super(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
