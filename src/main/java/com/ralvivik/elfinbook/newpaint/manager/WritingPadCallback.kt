/*
 * Declares what a writing pad provides: rendering to a bitmap (defaults are scale 1, not black,
 * centered), resetting, saving strokes under an optional file name, taking touch events and
 * receiving a preview bitmap.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.graphics.Bitmap
import android.view.MotionEvent

import com.ralvivik.elfinbook.newpaint.data.WritingPadPosition

/**
 * 写字板相关的方法
 */
interface WritingPadCallback {
    fun getRenderImage(scale: Float = 1f, isBlack: Boolean = false, pos: WritingPadPosition = WritingPadPosition.CENTER): Bitmap

    // 重置
    fun reset()

    fun saveStrokes(fileName: String? = null)

    fun dispatchTouch(ev: MotionEvent): Boolean

    fun setPreviewBitmap(bitmap: Bitmap)
}
