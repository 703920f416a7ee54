/*
 * Measures the soft keyboard height by showing a zero-width, full-height popup that resizes with
 * the input method, and reports each change to one KeyboardHeightObserver. Each global layout of
 * the popup's content runs onLayoutChanged. That compares the display height with the bottom of
 * the visible frame and passes the height and the current orientation through notifyHeightChanged.
 * showAtAnchor works only after the activity's content view is attached, because it needs a window
 * token. dismissAndRelease clears the listener before dismissing, so a layout pass during
 * dismissal notifies no one.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.utils.FastClickUtil;

public class KeyboardHeightPopup extends PopupWindow {

    /**
     * HiddenOffset的大小用来区分虚拟按键键盘和软键盘收起
     */
    private int hiddenOffset = 0;
    private final Activity activity;
    private final View popupView;
    private final View anchorView;
    private int landscapeHeight;
    private int portraitHeight;
    private KeyboardHeightObserver listener;

    public KeyboardHeightPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(LayoutRes.popupwindow, null, false);
        setContentView(popupView);

        //监听整个视图树的layout改变，一旦键盘变化，将会收到回调
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> KeyboardHeightPopup.this.onLayoutChanged());
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, which is what
        // moves the visible frame bottom read in updateKeyboardHeight.
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        // Zero width with full height lets the popup take no horizontal space while still spanning
        // every row the keyboard can cover.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void updateKeyboardHeight() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        final int displayHeight = size.y;
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();
        // Example: display height 2000 and visible bottom 1200 give 800. If the bottom ever
        // exceeds the display height (say 2080, giving -80), hiddenOffset becomes 80 and is added
        // to every later reading, so a closed reading of -80 reports 0 and 2000 - 1200 reports
        // 880.
        int keyboardHeight = displayHeight - rect.bottom;
        if (keyboardHeight < 0) {
            hiddenOffset = -keyboardHeight;
        }
        keyboardHeight += hiddenOffset;
        // Zero is passed on without touching the stored portrait or landscape height, so each
        // keeps the last open height seen in that orientation.
        if (keyboardHeight == 0) {
            notifyHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitHeight = keyboardHeight;
            notifyHeightChanged(portraitHeight, orientation);
        } else {
            landscapeHeight = keyboardHeight;
            notifyHeightChanged(landscapeHeight, orientation);
        }
    }

    private void onLayoutChanged() {
        if (popupView == null) return;
        updateKeyboardHeight();
    }

    private void notifyHeightChanged(int height, int orientation) {
        if (listener != null) {
            // With no listener nothing is checked or sent; with one, a height that
            // FastClickUtil.isRepeatClick flags is not delivered.
            if (FastClickUtil.isRepeatClick(height)) return;
            listener.onHeightChanged(height, orientation);
        }
    }

    public void dismissAndRelease() {
        listener = null;
        dismiss();
    }

    public void setHeightListener(KeyboardHeightObserver listener) {
        this.listener = listener;
    }

    public void showAtAnchor() {
        // A second call while showing does nothing, and without a window token the popup cannot
        // attach, so it waits until the content view is in a window; any exception from showing is
        // printed and swallowed.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            popupView.setBackgroundColor(Color.BLUE);
            setBackgroundDrawable(new ColorDrawable(0));
            try {
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
