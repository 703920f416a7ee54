package com.ralvivik.elfinbook.elfinbookpaint.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

/**
 * Bitmap helpers of the writing pads: saving, scaling to a size or into a box, view snapshots.
 */
object BitmapUtils {
    private const val THUMBNAIL_WIDTH = 240

    /** Writes the bitmap as PNG, creating the folder; false when it could not be written. */
    @JvmStatic
    fun saveBitmap(path: String, bitmap: Bitmap): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun saveToFile(path: String, bitmap: Bitmap): Boolean = saveBitmap(path, bitmap)

    /** Stretched to exactly width x height. */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        if (bitmap.width == width && bitmap.height == height) bitmap
        else Bitmap.createScaledBitmap(bitmap, width.coerceAtLeast(1), height.coerceAtLeast(1), true)

    /** Scaled, keeping its proportions, to the largest size inside width x height. */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val ratio = min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        return scale(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt())
    }

    /** Like [scaleBitmap], but only ever made smaller. */
    @JvmStatic
    fun fitBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap =
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) bitmap else scaleBitmap(bitmap, maxWidth, maxHeight)

    /** A page thumbnail: at most [THUMBNAIL_WIDTH] wide, proportions kept. */
    @JvmStatic
    fun processThumbnail(bitmap: Bitmap): Bitmap =
        fitBitmap(bitmap, THUMBNAIL_WIDTH, bitmap.height * THUMBNAIL_WIDTH / bitmap.width.coerceAtLeast(1))

    /** The view as drawn now, at its laid-out size. */
    @JvmStatic
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun toPreview(view: View): Bitmap = captureView(view)
}
