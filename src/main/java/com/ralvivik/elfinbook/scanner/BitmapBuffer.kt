package com.ralvivik.elfinbook.scanner

import android.graphics.Bitmap

/**
 * One ARGB bitmap reused for the camera frames under analysis; a new one is made only when the
 * frame size changes.
 */
class BitmapBuffer {
    private var bitmap: Bitmap? = null

    @Synchronized
    fun getRecycleBitmap(width: Int, height: Int): Bitmap {
        val current = bitmap
        if (current != null && !current.isRecycled && current.width == width && current.height == height) {
            return current
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap = it }
    }
}
