/*
 * Hosts the writing pad's control bar, where undo, redo, cursor moves and enter are forwarded to a
 * WritingPadListener and the pack-up button toggles the pad. Toggling slides this whole view by
 * the pad's height, switches PaintingConstant.defaultPenIndex between 2 (open) and 1 (closed) and
 * tells the listener. Icon alpha doubles as the enabled state: 0.4 means disabled, and undo and
 * redo clicks are ignored unless alpha is exactly 1. The listener and elfinPainter are called
 * without null checks, so both must be set before the buttons or setEnable are used.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.utils.WritingPadView;

public  class WrittingPadRootView extends FrameLayout implements View.OnClickListener {


    ImageView undoView;
    ImageView redoView;
    ImageView cursorBackwardView;
    ImageView cursorForwardView;
    ImageView enterView;
    ImageView packUpView;
    WritingPadView writingPad;
    LinearLayout writePad;

    public void setListener(WritingPadListener listener) {
        this.listener = listener;
    }

    WritingPadListener listener;

    // 负责绘图
    PhotoEditorPresenter elfinPainter;


    public void setElfinPainter(PhotoEditorPresenter elfinPainter) {
        this.elfinPainter = elfinPainter;
    }

    public WrittingPadRootView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Animates translationY of this root view, not of the pad itself. With a pad 300 px tall,
     * showing runs from 300 to 0 and hiding from 0 to 300, and the pad's visibility changes only
     * when the animation ends. The height is read at call time, so a pad not yet laid out gives 0
     * and no movement.
     */
    private void animatePad(boolean show) {
        float startValue = show ? writingPad.getHeight() : 0;
        float endValue = show ? 0 : writingPad.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", startValue, endValue);


        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (show) writingPad.setVisibility(VISIBLE);
                else writingPad.setVisibility(INVISIBLE);
            }
        });

        animator.start();


    }

    public WrittingPadRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WrittingPadRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The pack-up button gets its own handler rather than
     * onClick, which has no branch for it.
     */
    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(LayoutRes.view_write_pad, this);

        undoView = findViewById(ViewIds.iv_undo);
        redoView = findViewById(ViewIds.iv_redo);
        cursorBackwardView = findViewById(ViewIds.cursor_backward);
        cursorForwardView = findViewById(ViewIds.cursor_forward);
        enterView = findViewById(ViewIds.iv_enter);
        packUpView = findViewById(ViewIds.iv_packup);
        //下面为每个控件绑定事件

        writingPad = findViewById(ViewIds.writing_pad);

        writePad = findViewById(ViewIds.write_pad);

        undoView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        cursorBackwardView.setOnClickListener(this);
        cursorForwardView.setOnClickListener(this);
        enterView.setOnClickListener(this);

        setBackgroundColor(getResources().getColor(ColorResourceIds.color_background_dark));
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(20);
        }
        packUpView.setOnClickListener(this::onPackUpClick);
    }

    /**
     * The event is logged on every tap, even when defaultPenIndex is 3 or 4 and the pad is left
     * unchanged.
     */
    private void onPackUpClick(View v) {

        WritingPadManager.getInstance().logEvent("WritingPad_OpenPad",null);
        if (PaintingConstant.defaultPenIndex == 4 || PaintingConstant.defaultPenIndex == 3)
            return;
        togglePad();
    }

    /**
     * defaultPenIndex 2 marks the pad as open, and onPadToggled fires first in both directions.
     * Opening shows writePad, slides in, restores full alpha on the cursor, enter and pack-up
     * buttons, then reports true. Closing clears WritingPadView.drawing, slides out, dims the
     * cursor and enter buttons to 0.4, sets the index to 1 and reports false. It then sets
     * writePad GONE at once, while the slide is still running.
     */
    public void togglePad() {
        listener.onPadToggled();
        if (PaintingConstant.defaultPenIndex != 2) {
            writePad.setVisibility(VISIBLE);
            animatePad(true);
            cursorBackwardView.setAlpha(1f);
            cursorForwardView.setAlpha(1f);
            enterView.setAlpha(1f);
            packUpView.setAlpha(1f);
            PaintingConstant.defaultPenIndex = 2;
            listener.onPadVisibilityChanged(true);
        } else {
            WritingPadView.drawing = false;

            animatePad(false);
            cursorBackwardView.setAlpha(0.4f);
            cursorForwardView.setAlpha(0.4f);
            enterView.setAlpha(0.4f);
            PaintingConstant.defaultPenIndex = 1;
            listener.onPadVisibilityChanged(false);
            writePad.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        undoView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        cursorBackwardView.setOnClickListener(this);
        cursorForwardView.setOnClickListener(this);
        enterView.setOnClickListener(this);


        int id = v.getId();
        if (id == ViewIds.iv_undo) {
            // A dimmed button (alpha 0.4 from setEnable, setUndoDeny or setRedoDeny) swallows the
            // click; the cursor and enter buttons have no such check.
            if (undoView.getAlpha() != 1) return;
            listener.onUndo();
        } else if (id == ViewIds.iv_redo) {
            if (redoView.getAlpha() != 1) return;
            listener.onRedo();
        } else if (id == ViewIds.cursor_backward) {
            listener.moveCursorBackward();
        } else if (id == ViewIds.cursor_forward) {
            listener.moveCursorForward();
        } else if (id == ViewIds.iv_enter) {
            listener.onEnter();
        }
    }

    /**
     * Disabling dims pack-up, undo and redo. Enabling restores pack-up and asks the presenter
     * whether undo and redo are currently allowed.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            packUpView.setAlpha(1f);
            undoView.setAlpha(elfinPainter.isUndoDenied() ? 0.4f : 1f);
            redoView.setAlpha(elfinPainter.isRedoDenied() ? 0.4f : 1f);
        } else {
            packUpView.setAlpha(0.4f);
            undoView.setAlpha(0.4f);
            redoView.setAlpha(0.4f);
        }
    }

    /**
     * Updates the redo button's alpha and passes the new state to the optional UndoDenyListener.
     */
    public void setRedoDeny(boolean b) {
        redoView.setAlpha(b ? 0.4f : 1);
        if (undoListener != null)
            undoListener.onRedoDenyChanged(b);
    }

    public void setUndoDeny(boolean b) {
        undoView.setAlpha((b ? 0.4f : 1));
        if (undoListener != null)
            undoListener.onUndoDenyChanged(b);
    }

    private UndoDenyListener undoListener;

    public void setSetUndoListener(UndoDenyListener undoListener) {
        this.undoListener = undoListener;
    }

    /**
     * Only calls togglePad, so on an open pad it closes the pad.
     */
    public void setWritePadVisible() {
        togglePad();
    }


    /**
     * Told each time setUndoDeny or setRedoDeny is called.
     */
    public interface UndoDenyListener {
        void onUndoDenyChanged(boolean deny);

        void onRedoDenyChanged(boolean deny);
    }


    /**
     * Receives the bar's actions; on every toggle onPadToggled comes before
     * onPadVisibilityChanged.
     */
    public interface WritingPadListener {
        void onUndo();

        void onRedo();

        void onEnter();

        void moveCursorForward();

        void moveCursorBackward();

        void onPadVisibilityChanged(boolean isVisible);

        void onPadToggled();


    }

}
