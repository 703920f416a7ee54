/*
 * Computes a scale factor from a source size to a target size, choosing the axis by comparing
 * aspect ratios.
 */
package com.ralvivik.elfinbook.anki.color

object ScaleCalculator {
    /**
     * Example: 100x200 into 50x50 gives ratio 0.5 < 1, so the width is used: 100 / 50 = 2.
     */
    fun fitScale(width: Int, height: Int, targetWidth: Int, targetHeight: Int): Float {
        return if (isWidthRatioLess(width, height, targetWidth, targetHeight)) {
            width.toFloat() / targetWidth.toFloat()
        } else {
            height.toFloat() / targetHeight.toFloat()
        }
    }

    fun isWidthRatioLess(width: Int, height: Int, targetWidth: Int, targetHeight: Int): Boolean {
        return width.toFloat() / height.toFloat() < targetWidth
            .toFloat() / targetHeight
    }
}
