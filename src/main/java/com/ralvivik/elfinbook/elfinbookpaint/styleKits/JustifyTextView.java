/*
 * An editable text view that can draw its own text, spreading characters across the full width of
 * each wrapped line instead of leaving a ragged right edge. When needJustify is false it draws
 * like a plain EditText. When it is true, onDraw walks the Layout line by line: the last line and
 * lines ending in a newline are drawn left-aligned, and every other line goes through
 * drawJustifiedLine. onLayout must run before onDraw, because drawing reads the padding fields it
 * stores.
 */
package com.ralvivik.elfinbook.elfinbookpaint.styleKits;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Only supports full-justify to left . Not support text-align:center or right.
 */

public class JustifyTextView extends AppCompatEditText {


    /**
     * Baseline of the line being drawn. onDraw resets it to the text size for each frame, and each
     * drawn line moves it down by one line height.
     */
    private int lineY = 0;

    private int viewWidth;
    protected boolean needJustify;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    public JustifyTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Checks only the line text for two leading ASCII spaces and needs more than three characters
     * in all; the x argument plays no part in the result.
     */
    private boolean isIndented(final int x, final String line) {
        //比较2个空格
        return line.length() > 3 && line.charAt(0) == ' '
                && line.charAt(1) == ' ';
    }

    /**
     * Lines that end in a newline close a paragraph, and empty or null lines have nothing to
     * spread, so these are drawn without justification.
     */
    private boolean isJustifiable(final String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    private void drawJustifiedLine(Canvas canvas, int mLineStart, String spannable,
                                   float lineRealWidth) {
        float x = 0;
        int spaceCount = 0;
        if (isIndented(mLineStart, spannable)) {
            canvas.drawText("  ", paddingLeft, lineY + paddingTop, getPaint()); // two spaces indentation. Draw and remove from the string to justify for.
            x += StaticLayout.getDesiredWidth("  ", getPaint()) + 0;
            spannable = spannable.substring(2);
        }

        // Measured after any ASCII indent is cut off, so the gap count ignores it. A line of n
        // characters has n - 1 gaps; the last character adds no gap.
        int lineLength = spannable.length() - 1;
        if (spannable.length() > 2 && spannable.charAt(0) == '　' && spannable.charAt(1) == '　') {// 2 Chinese space
            String indent = spannable.substring(0, 2);
            float indentWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, paddingLeft + x, lineY + paddingTop, getPaint());
            x += indentWidth;
            spaceCount = 2;
        }
        // Extra pixels added after each character. Example: viewWidth 500, lineRealWidth 440,
        // seven characters left: d = 60 / 6 = 10 px. For a one-character line the divisor is 0,
        // but d is never added, because that single character is also the last one.
        final float d = (viewWidth - lineRealWidth) / (lineLength); // # of pixels per space

        for (int i = spaceCount; i < spannable.length(); i++) {
            String stringChar = String.valueOf(spannable.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(stringChar, getPaint());
            canvas.drawText(stringChar, paddingLeft + x, lineY + paddingTop, getPaint());
            // Each character is drawn on its own at the running x. The gap is skipped after the
            // final character, so the line ends at the right edge.
            x += (i == spannable.length() - 1) ? 0 : (charWidth + d);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // In this mode the inherited TextView drawing is used unchanged. Once justification is on,
        // super.onDraw is skipped and every line of text is drawn here.
        if (!needJustify) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // viewWidth is the full measured width. The padding on the right side is accounted for in
        // the line width computed below, not here.
        viewWidth = getMeasuredWidth();

        String text = getText().toString();
        lineY = 0;
        // The first baseline is placed one text size below the top padding.
        lineY += getTextSize();
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height comes from the font metrics, not from the layout's own line positions.
        // Example: bottom - top = 37.3 rounds up to 38; with multiplier 1.2 and add 0 this gives
        // 45.6, and the cast truncates it to 45.
        int textHeight = (int) ((int) Math.ceil(fm.bottom - fm.top) * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // Twice the right padding is added to the measured glyph width. This shrinks the space
            // that drawJustifiedLine spreads, so characters stop short of the right edge by that
            // margin.
            float lineWidth = paddingRight * 2 + StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);

            // The last layout line is always drawn left-aligned, even when it does not end in a
            // newline.
            if (!isJustifiable(line) || i >= layout.getLineCount() - 1) {   // last line just left align
                canvas.drawText(line, paddingLeft, lineY + paddingTop, paint);
            } else {
                drawJustifiedLine(canvas, lineStart, line, lineWidth);
            }
            lineY += textHeight;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Compound paddings include any compound drawables, so the text stays clear of icons drawn
        // beside it.
        paddingLeft = getCompoundPaddingLeft();
        paddingTop = getCompoundPaddingTop();
        paddingRight = getCompoundPaddingRight();
        paddingBottom = getCompoundPaddingBottom();
    }

    public void setNeedJustify(boolean needJustify) {
        this.needJustify = needJustify;
    }
}
