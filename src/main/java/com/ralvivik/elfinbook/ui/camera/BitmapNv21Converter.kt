/*
 * Builds an NV21 YuvImage from a bitmap by reading its ARGB pixels and encoding them with
 * ArgbToNv21Encoder. An odd width or height is first trimmed by one pixel, and the returned info
 * carries the dimensions actually encoded.
 */
package com.ralvivik.elfinbook.ui.camera

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.YuvImage

object BitmapNv21Converter {
    data class NV21Info(
        val image: YuvImage,
        val width: Int,
        val height: Int
    )

    fun toNv21Info(width: Int, height: Int, scaled: Bitmap): NV21Info {
        /**
         * For example, 101x75 is cropped to 100x74, while 100x74 is used as is.
         */
        val oddWidth = width % 2 == 1
        val oddHeight = height % 2 == 1
        return if (!(oddWidth || oddHeight)) {
            val argb = IntArray(width * height)
            scaled.getPixels(argb, 0, width, 0, 0, width, height)
            val nv21Bytes = ArgbToNv21Encoder.toNv21(argb, width, height)
            NV21Info(YuvImage(nv21Bytes, ImageFormat.NV21, width, height, null), width, height)
        } else {
            // The image is not 2x2-blockwise, but this is enforced by ImageFormat.NV21
            val resizedWidth = width - (if (oddWidth) 1 else 0)
            val resizedHeight = height - (if (oddHeight) 1 else 0)
            // The crop keeps the top-left area, so it drops the last column and/or row.
            val resized = Bitmap.createBitmap(scaled, 0, 0, resizedWidth, resizedHeight)
            val argb = IntArray(resizedWidth * resizedHeight)
            resized.getPixels(argb, 0, resizedWidth, 0, 0, resizedWidth, resizedHeight)
            val nv21Bytes = ArgbToNv21Encoder.toNv21(argb, resizedWidth, resizedHeight)
            // The cropped copy is only needed until its pixels have been read, so it is recycled
            // once the bytes are encoded.
            resized.recycle()
            NV21Info(
                YuvImage(nv21Bytes, ImageFormat.NV21, resizedWidth, resizedHeight, null),
                resizedWidth,
                resizedHeight
            )
        }
    }
}
