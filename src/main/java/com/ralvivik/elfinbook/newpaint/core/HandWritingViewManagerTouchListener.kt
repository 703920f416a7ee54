/*
 * Wraps a writing pad callback as a function that passes each motion event to dispatchTouch and
 * returns its result.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.view.MotionEvent

import com.ralvivik.elfinbook.newpaint.manager.WritingPadCallback

internal class HandWritingViewManagerTouchListener(private val manager: WritingPadCallback) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean {
        return manager.dispatchTouch(event)
    }
}
