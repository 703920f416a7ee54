/*
 * Implements a movable, auto-growing text box. The view sits inside a parent frame that is
 * positioned by translation within a larger canvas, and dragging the text moves that frame rather
 * than the text. In ruled-paper mode, the frame's top snaps to the nearest ruled line and its
 * sides snap to a 46-pixel margin, both while dragging and in adjustTranslation. A text watcher
 * grows the frame as lines are added and, near the canvas bottom, rolls back an edit that would
 * add a line. A TextStyleObject drives typeface, paint flags, colour, alignment and line spacing,
 * and a listener on it re-applies later changes.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.ElfinWrittingPadActivity;
import com.ralvivik.elfinbook.elfinbookpaint.DragScaleTouchListener;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.JustifyTextView;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorView;
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.TextBoxController;
import com.ralvivik.elfinbook.elfinbookpaint.PhotoEditorPresenter;

public class RichEditText extends JustifyTextView {

    /**
     * Scrolling is a no-op so the text never shifts inside the box; extra lines are handled by
     * growing the parent frame in updateHeight.
     */
    @Override
    public void scrollTo(int x, int y) {
    }

    /**
     * moveCount counts moves of more than 3 pixels since ACTION_DOWN. moved turns true only from
     * the second such move.
     */
    int moveCount;
    float lastTranslationX, lastTranslationY;
    boolean moved;

    /**
     * Last raw touch point, used as the drag anchor. -1 means no event has been seen yet, so no
     * translation is computed.
     */
    float downX = -1, downY;

    /**
     * Example: 3 lines of height 40 plus 10 pixels of padding top and bottom give 140.
     */
    public int getNewHeight() {
        return getLineCount() * getLineHeight() + getPaddingBottom() + getPaddingTop();
    }



    /**
     * Applies the drag's ruled-line and margin snapping to the frame's current translation,
     * without the drag's bounds clamp. Example: line spacing is 40 and the computed top is 118.
     * The nearest line is 100, and the distance 18 is under 20. The frame moves up 18 + 4, so its
     * top rests 4 pixels above the line.
     */
    public void adjustTranslation() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        ViewGroup parentParent = (ViewGroup) viewGroup.getParent();
        float translationX = viewGroup.getTranslationX();
        float translationY = viewGroup.getTranslationY();
        float sw = viewGroup.getWidth() * viewGroup.getScaleX();
        float sh = viewGroup.getHeight() * viewGroup.getScaleY();
        if (PhotoEditorPresenter.isLinePaperMode()) {
            int spaceH = (int) DisplayUtils.dpToPx(PaintingConstant.objectSize, getContext());
            float top = translationY + getPaddingTop() + getPaint().getFontMetricsInt(null);
            float nearestOffset = nearestLineOffset(top, spaceH);
            float dis = top - nearestOffset;
            // spaceH / 2 is integer division, so for an odd spacing such as 41 the snap range is
            // 20.
            if (Math.abs(dis) < spaceH / 2) {
                translationY -= dis + spaceH / 10f;
            }

            // Any left offset strictly between 0 and 92 snaps to 46; for example 30 becomes 46.
            if (Math.abs(translationX - 46f) < 46f) {
                translationX = 46f;
            }
            float boardDis = sw + translationX - (parentParent.getWidth() - 46);
            if (Math.abs(boardDis) < 46f) {
                translationX -= boardDis;
            }
        }
        viewGroup.setTranslationX(translationX);
        viewGroup.setTranslationY(translationY);
    }


    private static float nearestLineOffset(float offset, int lineSpace) {
        int i = 20 + lineSpace;
        float dis = 99999;
        float res = 0;
        while (i < ElfinBrushView.viewHeight) {
            float newDis = Math.abs(offset - i);
            if (newDis < dis) {
                res = i;
                dis = newDis;
            } else {
                break;
            }
            i += lineSpace;
        }
        return res;
    }

    public String getHtml() {
        return getText().toString();
    }

    TextStyleObject textStyle;
    private int previousLineCount;
    boolean notRenderView;
    /**
     * Padding plus one objectSize in pixels, set in init. updateHeight resizes only once the
     * computed height reaches this value or the current height.
     */
    float minHeight;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackground(null);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots are taken before every edit so afterTextChanged can compare against
                // the previous state and roll back to it.
                previousLineCount = getLineCount();
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Set just before the rollback's replace, which fires this watcher again; the flag
            // makes that nested call return without acting.
            private boolean ignoreChange;
            private String previousText;

            private void notifyTransformed() {
                TextBoxController.getInstance().onTransformed((View) getParent());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (ignoreChange) {
                    ignoreChange = false;
                    return;
                }

                // Edits are processed only while notRenderView is true; otherwise size and focus
                // are left alone.
                if (notRenderView) {

                    //如果行数超过上一个
                    if (getLineCount() != 0 && isNearBottom() && s.length() > previousText.length() && getLineCount() > previousLineCount) {
                        // Rollback happens only when all four conditions hold: text is laid out,
                        // the frame is near the bottom, characters were added, and the line count
                        // rose. Deletions and typing on the same line are never undone.
                        ignoreChange = true;
                        s.replace(0, s.length(), previousText);
                    } else {
                        setInputEnable(true);
                        requestFocus();
                        requestFocusFromTouch();
                        // Height is recomputed first, and the controller is notified in a post so
                        // it sees the frame after the new layout pass.
                        updateHeight();
                        post(() -> notifyTransformed());
                    }
                }
            }
        });
        minHeight = getPaddingTop() + getPaddingBottom() + DisplayUtils.dpToPx(PaintingConstant.objectSize, getContext());
        setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    /**
     * Replays the last keyboard height only when it is positive. A context that is not the
     * writing-pad activity throws a ClassCastException, which is caught and printed.
     */
    private void notifyActivityHeight() {
        try {
            ElfinWrittingPadActivity activity = (ElfinWrittingPadActivity) getContext();
            if (ElfinWrittingPadActivity.lastKeyboardHeight > 0) {
                activity.onHeightChanged(ElfinWrittingPadActivity.lastKeyboardHeight, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFocusChanged(View v, boolean newFocus) {
        if (newFocus) {
            // The keyboard is shown on focus only while the controller reports locked.
            if (TextBoxController.getInstance().isLocked()) {
                KeyboardUtils.showKeyboard(this);
            }
        }
    }

    /**
     * The font's full bottom-to-top extent plus the extra spacing set by applyLineSpacing.
     */
    private float getRealLineHeight() {
        return getLineSpacingExtra() + getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top;
    }

    private void updateHeight() {
        // Example: 2 lines of real height 50, 20 pixels of total padding and a text size of 30
        // give 150. The frame becomes 130 high, because padding is subtracted again.
        int baseHeight = (int) (getLineCount() * getRealLineHeight() + getPaddingBottom() + getPaddingTop() + getTextSize());
        // Skipped only when the content height is below both the current height and minHeight, so
        // small content never shrinks the box.
        if (baseHeight >= getHeight() || baseHeight >= minHeight) {
            if (newText) {
                // This local minHeight shadows the field and floors new text at padding plus one
                // spacing dp value.
                int minHeight = getPaddingTop() + getPaddingBottom() + (int) DisplayUtils.dpToPx(PaintingConstant.SpacingConstants.spacing, getContext());
                baseHeight = Math.max(baseHeight, minHeight);
            }
            View parent = (View) getParent();
            parent.getLayoutParams().height = baseHeight - getPaddingBottom() - getPaddingTop();
            requestLayout();
            if (TextBoxController.getInstance().isLocked()) {
                post(() -> notifyActivityHeight());
            }
        }
    }


    public void setContent(String html) {
        setText(html);

    }

    /**
     * True when the frame's bottom plus two objectSize gaps and the bottom padding would pass the
     * grandparent's height.
     */
    public boolean isNearBottom() {
        float space = DisplayUtils.dpToPx(PaintingConstant.objectSize, getContext());
        View parent = (View) getParent();
        View parentPar = (View) parent.getParent();
        return parent.getTranslationY() + parent.getHeight() + space * 2 + getPaddingBottom() > parentPar.getHeight();
    }

    public boolean isEmpty() {
        return getText() == null || getText().toString().trim().length() == 0;

    }

    /**
     * Cursor and both focus flags always change together. onTouchEvent turns them off during
     * drags, and restoreInput turns them back on.
     */
    public void setInputEnable(boolean enable) {
        setCursorVisible(enable);
        setFocusable(enable);
        setFocusableInTouchMode(enable);
    }

    public void restoreInput() {
        setInputEnable(true);
        requestFocus();
        requestFocusFromTouch();
    }

    /**
     * Alignment codes: 0 left, 1 right, 2 centre, 3 justify. Justification is turned off first for
     * every other code. Code 3 keeps the existing gravity, and an unknown code leaves gravity
     * unchanged.
     */
    public void setAlign() {
        if (textStyle.alignment != 3) {
            setNeedJustify(false);
        }
        switch (textStyle.alignment) {
            case 0: {
                setGravity(Gravity.LEFT);
                break;
            }
            case 2: {
                setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            }
            case 1: {
                setGravity(Gravity.RIGHT);
                break;
            }
            case 3: {
                setNeedJustify(true);
            }
        }
        applyLineSpacing();
    }

    private void applyLineSpacing() {
        // The extra spacing makes each line take exactly objectSize pixels, the same spacing the
        // ruled lines use. With 40 pixels and a font height of 28, the extra is 12.
        float newHeight = DisplayUtils.dpToPx(PaintingConstant.objectSize, getContext()) - (getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top);
        // Below API 28, non-justified text gets a further textSize / 6.5, for example 4 more at
        // size 26.
        if (Build.VERSION.SDK_INT < 28 && textStyle.alignment != 3) {
            newHeight += getTextSize() / 6.5;

        }
        // A font taller than objectSize gives a non-positive value, and the previous spacing is
        // kept.
        if (newHeight > 0)
            setLineSpacing(newHeight, 1.0f);
    }

    /**
     * The italic flag from textStyle is kept when switching bold, so textStyle must already be
     * set. setItatic mirrors this with the bold flag.
     */
    public void setBold(boolean isBold) {
        Typeface tf = isBold
                ? (textStyle.isItalic ? Typeface.defaultFromStyle(Typeface.BOLD_ITALIC) : Typeface.defaultFromStyle(Typeface.BOLD))
                : (textStyle.isItalic ? Typeface.defaultFromStyle(Typeface.ITALIC) : Typeface.defaultFromStyle(Typeface.NORMAL));
        setTypeface(tf);
    }

    public void setItatic(boolean isItatic) {
        Typeface tf = isItatic
                ? (textStyle.isBold ? Typeface.defaultFromStyle(Typeface.BOLD_ITALIC) : Typeface.defaultFromStyle(Typeface.ITALIC))
                : (textStyle.isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        setTypeface(tf);
    }

    boolean newText;

    public void setNewText(boolean newText) {
        this.newText = newText;
    }

    public void setNotRenderView(boolean notRenderView) {
        this.notRenderView = notRenderView;
    }

    public void setStringthrough(boolean isThrough) {
        if (isThrough) {
            // Setting the text again forces relayout and redraw with the new flag, and it also
            // runs the text watcher.
            getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            getPaint().setFlags(getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        setText(getHtml());
    }

    /**
     * Size is applied before typeface and flags, and colour and alignment after. Line spacing
     * comes last because it depends on the final font metrics.
     */
    public void setTextStyle(TextStyleObject textStyle) {
        this.textStyle = textStyle;
        setTextSize(textStyle.textSize);
        PenPreferences.saveTextSize(getContext(), textStyle.textSize);
        setBold(this.textStyle.isBold);
        setUnderLine(this.textStyle.isUnderLine);
        setStringthrough(this.textStyle.isStrikthrough);
        // textColor is an index into TextColorView.presetColors, and -1 means unset. In that case
        // the saved colour is read and, when it matches a preset, replaced by that preset's index.
        if (this.textStyle.textColor == -1) {
            this.textStyle.textColor = PenPreferences.getTextColor(getContext());
            for (int i = 0; i < TextColorView.presetColors.length; i++) {
                if (TextColorView.presetColors[i] == this.textStyle.textColor) {
                    this.textStyle.textColor = i;
                    break;
                }
            }
        }
        setTextColor(TextColorView.presetColors[this.textStyle.textColor]);
        setAlign();

        applyLineSpacing();
    }

    public void setUnderLine(boolean isUnderLine) {
        if (isUnderLine) {
            getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            getPaint().setFlags(getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        setText(getHtml());
    }

    public void setTextStyleAndAddListener(TextStyleObject styleObject) {
        // Replaces all paint flags with one value, clearing any leftover underline or
        // strikethrough before setTextStyle re-applies them from the style object.
        setPaintFlags(1);
        setTextStyle(styleObject);
        this.textStyle.onTextStyleChangedListener = new TextStyleObject.TextStyleListener() {
            private void relayoutAndNotify() {
                updateHeight();
                post(() -> notifyTransformed());
            }

            private void notifyTransformed() {
                TextBoxController.getInstance().onTransformed((View) getParent());
            }

            @Override
            public void onAlignmentChanged() {
                setAlign();
                // Most style toggles put the cursor at the end of the text after restyling.
                moveCursorToEnd();
                invalidate();
            }

            @Override
            public void onUnderlineChanged() {
                setUnderLine(textStyle.isUnderLine);
                moveCursorToEnd();
            }

            @Override
            public void onStrikethroughChanged() {
                setStringthrough(textStyle.isStrikthrough);
                moveCursorToEnd();
            }

            // Spacing and position are redone at once. The height update and controller notice are
            // posted so they run after the new size has been laid out.
            @Override
            public void onSizeChanged() {
                setTextSize(textStyle.textSize);
                applyLineSpacing();
                adjustTranslation();
                post(() -> relayoutAndNotify());
            }

            @Override
            public void onItalicChanged() {
                setItatic(textStyle.isItalic);
                moveCursorToEnd();

            }

            @Override
            public void onColorChanged() {
                setTextColor(TextColorView.presetColors[textStyle.textColor]);
            }

            @Override
            public void onBoldChanged() {
                setBold(textStyle.isBold);
                moveCursorToEnd();
            }
        };
    }

    public void moveCursorToEnd() {
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    public void refreshHeight() {
        updateHeight();
    }


    DragScaleTouchListener.OnTransformListener positionListener;

    public void setViewPositionListener(DragScaleTouchListener.OnTransformListener onTransformListener) {
        positionListener = onTransformListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 未发生拖动时的占位值
        float tranX = 999999f;
        float tranY = 9.999999E06F;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                moveCount = 0;
                moved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Movement is measured from the previous event's point, not from ACTION_DOWN, so
                // each step must exceed 3 pixels on one axis to count.
                if (Math.abs(event.getRawX() - downX) > 3 || Math.abs(event.getRawY() - downY) > 3) {
                    moveCount++;
                    // As on ACTION_UP, fewer than two moves still count as a tap.
                    moved = moveCount > 1;
                }
                // The frame moves by the raw pointer delta since the last recorded point, added to
                // its current translation.
                if (downX != -1) {
                    ViewGroup parent = (ViewGroup) getParent();
                    ViewGroup parentPar = (ViewGroup) parent.getParent();
                    //位移
                    tranX = parent.getTranslationX() + event.getRawX() - downX;
                    tranY = parent.getTranslationY() + event.getRawY() - downY;

                    float sw = parent.getWidth() * parent.getScaleX();//放大缩小后的宽
                    float sh = parent.getHeight() * parent.getScaleY();//放大缩小后的 高


                    // Same ruled-line and margin snapping as adjustTranslation, applied to the
                    // proposed translation.
                    if (PhotoEditorPresenter.isLinePaperMode()) {

                        // 横线纸 下划线处理（显式拖动）
                        int spaceH = (int) DisplayUtils.dpToPx(PaintingConstant.objectSize, getContext());
                        float top = tranY + getPaddingTop() + getPaint().getFontMetricsInt(null);
                        float nearestOffset = nearestLineOffset(top, spaceH);
                        float dis = top - nearestOffset;
                        if (Math.abs(dis) < spaceH / 2) {
                            tranY -= dis + spaceH / 10f;
                        }

                        // 左右白边吸附
                        if (Math.abs(tranX - 46f) < 46f) {
                            tranX = 46f;
                        }
                        float boardDis = tranX + sw - (parentPar.getWidth() - 46);
                        if (Math.abs(boardDis) < 46f) {
                            tranX -= boardDis;
                        }

                    }

                    // The clamps keep the scaled frame inside the grandparent with a bottom gap of
                    // textSizeMin dp. They run after snapping, so a clamp overrides a snap.
                    if (tranX < 0) tranX = 0;
                    if (tranX > parentPar.getWidth() - sw) {
                        tranX = parentPar.getWidth() - sw;
                    }
                    if (tranY < 0) tranY = 0;
                    float bottomMinMargin = DisplayUtils.dpToPx(PaintingConstant.textSizeMin, getContext());
                    if (tranY > parentPar.getHeight() - sh - bottomMinMargin)
                        tranY = parentPar.getHeight() - sh - bottomMinMargin;
                    // The previous translation is saved here; the anchor update after the switch
                    // compares against it.
                    lastTranslationX = parent.getTranslationX();
                    lastTranslationY = parent.getTranslationY();
                    parent.setTranslationX(tranX);
                    parent.setTranslationY(tranY);

                    if (positionListener != null) positionListener.onTransformed(parent);
                    // While unlocked, dragging shows the background and hides the handles;
                    // ACTION_UP reverses both.
                    if(!TextBoxController.getInstance().isLocked()){
                        TextBoxController.getInstance().setBackgroundHidden(false);
                        TextBoxController.getInstance().setHandlesVisible(false);
                    }

                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if(!TextBoxController.getInstance().isLocked()){
                    // A touch with fewer than two counted moves locks the box.
                    if(moveCount< 2) {
                        TextBoxController.getInstance().setLocked(true);
                    }
                    TextBoxController.getInstance().setHandlesVisible(true);
                    TextBoxController.getInstance().setBackgroundHidden(true);

                }
                moveCount = 0;
                // restoreInput runs 100 ms later, and only for a tap on a locked box.
                if (!moved ) {
                    if (TextBoxController.getInstance().isLocked()) {
                        postDelayed(() -> restoreInput(), 100);
                    }
                }
                break;
            }
        }
        // In ruled-paper mode, the anchor is refreshed only when the translation actually changed,
        // which lets a drag escape a snap. With the frame snapped at 46, a 5-pixel move computes
        // 51, snaps back to 46 and keeps the old anchor, so movement accumulates until it leaves
        // the 0 to 92 range. DOWN and UP keep the large placeholder values, so they refresh the
        // anchor.
        if(!PhotoEditorPresenter.isLinePaperMode()||lastTranslationX!=tranX) {
            downX = event.getRawX();
        }
        if(!PhotoEditorPresenter.isLinePaperMode()||lastTranslationY!=tranY) {
            downY = event.getRawY();
        }
        // Once any move has counted, input is disabled and the event consumed, so the underlying
        // text view does not receive drag events.
        if (moveCount > 0) {
            setInputEnable(false);
            return true;
        }
        return super.onTouchEvent(event);
    }

}
