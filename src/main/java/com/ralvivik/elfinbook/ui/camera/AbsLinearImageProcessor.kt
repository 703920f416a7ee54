/*
 * Splits a bitmap into horizontal bands that overlap their neighbours, runs the subclass effect on
 * each band concurrently on the default dispatcher, and has the subclass draw every processed band
 * onto one RGB_565 result canvas. Each band goes through three async stages (cut, process, draw),
 * and each stage awaits only that band's previous stage. SplitInfo records how much overlap a band
 * carries above and below, so drawSplit can place or crop it.
 */
package com.ralvivik.elfinbook.ui.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.ralvivik.elfinbook.extensions.requireBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

abstract class AbsLinearImageProcessor {
    private val overlap = 100
    private val minSplitHeight = 200

    protected open fun getOverlap(): Int {
        return overlap
    }

    protected open fun getMinSplitHeight(): Int {
        return minSplitHeight
    }

    private fun calculateSplitInfo(
        sourceBitmap: Bitmap, splitCount: Int, splitIndex: Int
    ): SplitInfo {
        val splitHeight = sourceBitmap.height / splitCount.toFloat()
        val rect = Rect()
        rect.left = 0
        rect.right = sourceBitmap.width
        val top = splitIndex * splitHeight
        val bottom = top + splitHeight
        // Example: height 1000, count 3, index 1 gives top 333.33 and bottom 666.67, so the rect
        // spans 233 to 766, with topOffset 100.33 and bottomOffset 99.33.
        rect.top = round(top - getOverlap()).toInt()
        rect.bottom = floor(bottom + getOverlap()).toInt()
        // Clamping to the image means the first band's topOffset and the last band's bottomOffset
        // come out 0.
        rect.top = max(rect.top, 0)
        rect.bottom = min(rect.bottom, sourceBitmap.height)
        val topOffset = max(0f, top - rect.top)
        val bottomOffset = max(0f, rect.bottom - bottom)
        return SplitInfo(rect, topOffset, bottomOffset)
    }


    private suspend fun process(
        image: Bitmap, count: Int, index: Int
    ): ImageInfo =
        withContext(Dispatchers.Default) {
            val splitInfo = calculateSplitInfo(image, count, index)
            val splitBitmap = Bitmap.createBitmap(
                image,
                splitInfo.rect.left,
                splitInfo.rect.top,
                splitInfo.rect.width(),
                splitInfo.rect.height()
            )
            ImageInfo(splitBitmap, splitInfo)
        }

    protected abstract fun processBitmap(bitmap: Bitmap): Bitmap
    protected abstract suspend fun drawSplit(
        canvas: Canvas, imageInfo: ImageInfo
    )

    private suspend fun mapEffectInternal(imageInfo: ImageInfo): ImageInfo =
        withContext(Dispatchers.Default) {
            val result = processBitmap(imageInfo.splitImage)
            imageInfo.splitImage.requireBitmap()
            imageInfo.copy(splitImage = result)
        }

    suspend fun process(image: Bitmap, count: Int): Bitmap =
        withContext(Dispatchers.Default) {
            // A recycled or empty input yields a 1x1 placeholder instead of failing in
            // createBitmap.
            if (image.isRecycled || image.width == 0 || image.height == 0) {
                return@withContext Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
            }

            // Short images are not split, so the returned bitmap is whatever processBitmap
            // returns, not necessarily RGB_565.
            if (image.height < getMinSplitHeight()) return@withContext this@AbsLinearImageProcessor.processBitmap(
                image
            )

            val result = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(result)
            // With count 0 no bands are made and the blank result is returned.
            val splits = (0 until count).map { index ->
                async {
                    process(image, count, index)
                }
            }
            val mapList = splits.map {
                async {
                    mapEffectInternal(it.await())
                }
            }
            // All drawSplit calls share one canvas, and the order in which bands are drawn is not
            // fixed.
            mapList.map {
                async {
                    drawSplit(canvas, it.await())
                }
            }.awaitAll()
            // Detaches the result from the canvas once every band has been drawn.
            canvas.setBitmap(null)
            result
        }

    protected data class SplitInfo(
        val rect: Rect, val topOffset: Float, val bottomOffset: Float
    )

    protected data class ImageInfo(
        val splitImage: Bitmap, val splitInfo: SplitInfo
    )
}
