package com.ralvivik.elfinbook.elfinbookpaint.text.keyboard;

/**
 * Implemented by callers of KeyboardHeightPopup.setHeightListener to receive keyboard height
 * updates.
 */
public interface KeyboardHeightObserver {

    /**
     * 键盘高度变化通知
     *
     * @param height      最新高度, 键盘关闭时为 0
     * @param orientation 屏幕方向
     */
    void onHeightChanged(int height, int orientation);
}
