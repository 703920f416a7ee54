/*
 * Image-based scrollbar thumb that forwards every touch event to onTouchEventCallback, if one is
 * bound.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds

@SuppressLint("ViewConstructor")
/**
 * 由ScrollbarManager加入HandWritingView，拖动时动态更新HandWritingView滚动位置
 * 由外部绑定 onTouchEventCallback 来动态处理滚动条的拖动事件
 *
 */
class ScrollbarView(context: Context) : AppCompatImageView(context) {

    var onTouchEventCallback: ((MotionEvent) -> Unit)? = null

    init {
        setImageResource(PaintResourceIds.gerenal_icon_scrollbar)
    }


    /**
     * Always returns true, claiming the whole gesture so later move and up events reach the
     * callback.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        onTouchEventCallback?.invoke(event)
        return true
    }
}
