/*
 * Applies the DOCUMENT effect to bitmaps and paints a prepared split image into its rectangle on a
 * shared canvas. The split is clipped by its top and bottom offsets.
 */
package com.ralvivik.elfinbook.ui.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.ralvivik.elfinbook.extensions.requireBitmap

class DocumentImageProcessor : AbsLinearImageProcessor() {
    override fun processBitmap(image: Bitmap): Bitmap {
        return ElfinEffects.DOCUMENT.mapEffect(image)
    }

    override suspend fun drawSplit(canvas: Canvas, imageInfo: ImageInfo) {
        val splitInfo = imageInfo.splitInfo
        val outBitmap = imageInfo.splitImage
        // The bitmap is still scaled into the full rect, so the clip hides the offset strips
        // instead of squeezing the image.
        val clipRect = RectF(splitInfo.rect).apply {
            top += splitInfo.topOffset
            bottom -= splitInfo.bottomOffset
        }
        // Locking the canvas keeps concurrent save/clip/draw/restore sequences from interleaving.
        synchronized(canvas) {
            val saved = canvas.save()
            canvas.clipRect(clipRect)
            try {
                canvas.drawBitmap(outBitmap, null, splitInfo.rect, null)
            } finally {
                // Restoring in finally removes the clip even if drawing throws.
                canvas.restoreToCount(saved)
            }
        }
        outBitmap.requireBitmap()
    }
}
