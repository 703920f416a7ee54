/*
 * Converts a YUV_420_888 Image into an ARGB Bitmap. copyPlanes repacks the three planes into one
 * NV21 byte array, and convert feeds that array to RenderScript's YUV-to-RGB intrinsic and copies
 * the result into the bitmap. The byte array, planeOffset and both allocations are created on the
 * first convert call from that call's crop size and output bitmap, then reused. Later images and
 * bitmaps are therefore expected to have the same sizes. convert is synchronized because these
 * buffers are shared between calls.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import java.nio.Buffer

class YuvToRgbConverter(context: Context) {
    private val renderScript = RenderScript.create(context)
    private val yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))

    private lateinit var yuvBuffer: ByteArray
    private lateinit var inputAllocation: Allocation
    private lateinit var outputAllocation: Allocation
    /**
     * Byte index where the interleaved chroma begins, equal to the Y size; it stays -1 until the
     * first convert call.
     */
    private var planeOffset = -1

    private fun copyPlanes(image: Image, nv21: ByteArray) {
        image.format
        val imageCrop = image.cropRect
        // 在Android的Camera2 API中，YUV_420_888 是一种图像格式，Y 表示亮度（Luminance），UV 表示色度（Chrominance）。
        // Y 平面包含了图像的亮度信息；U、V 平面是一半分辨率的色度信息。
        val planes = image.planes

        // NV21 stores the full Y plane first, then V and U alternating one byte each.
        planes.forEachIndexed { planeIndex, plane ->
            // 每个平面的像素间距
            val outputStride: Int

            // 输出平面缓冲区的起始位置
            var outputOffset: Int

            when (planeIndex) {
                0 -> {
                    outputStride = 1
                    outputOffset = 0
                }

                1 -> {
                    outputStride = 2
                    // NV21 中 V、U 交错存放，U 写在每对的第二个位置
                    outputOffset = planeOffset + 1
                }

                // V comes first in each pair, written at planeOffset, planeOffset+2 and so on.
                2 -> {
                    outputStride = 2
                    outputOffset = planeOffset
                }

                else -> {
                    return@forEachIndexed
                }
            }
            //获取平面缓冲区
            val buffer = plane.buffer
            // 行间距
            val rowStride = plane.rowStride
            // 像素间距
            val pixelStride = plane.pixelStride

            // Plane should be (0..width : 0..height)
            val planeCrop = if (planeIndex == 0) {
                imageCrop
            } else {
                // Chroma planes have half resolution, so the crop is halved: a crop of 0,0,640,480
                // becomes 0,0,320,240.
                Rect(
                    imageCrop.left / 2,
                    imageCrop.top / 2,
                    imageCrop.right / 2,
                    imageCrop.bottom / 2
                )
            }
            val planeWidth = planeCrop.width()
            // For strided input, the row read spans planeWidth samples. With pixelStride 2 and
            // width 320 that is 319*2+1 = 639 bytes, so the read ends on the last sample rather
            // than after it.
            val planeHeight = planeCrop.height()

            // Intermediate row buffer for copying
            val rowBuffer = ByteArray(plane.rowStride)

            // 每行需要从输入平面读取的字节数
            val outputPlaneRowSize = if (pixelStride == 1 && outputStride == 1) {
                planeWidth
            } else {
                (planeWidth - 1) * pixelStride + 1
            }
            // Each row starts rowStride bytes after the previous one, shifted by the crop's left
            // edge in samples. The cast to Buffer calls the base class position method.
            for (row in 0 until planeHeight) {
                (buffer as Buffer).position(((row + planeCrop.top) * rowStride) + (planeCrop.left * pixelStride))
                // A whole row is copied at once only when input and output are both packed. Here
                // only the Y plane can meet that, since the chroma planes use output stride 2.
                if (pixelStride == 1 && outputStride == 1) {
                    buffer.get(
                        nv21,
                        outputOffset,
                        outputPlaneRowSize
                    )
                    outputOffset += outputPlaneRowSize // 设置当前 offset 为下一行的起始位置
                } else {
                    // Intermediate copy, pixel by pixel.
                    buffer.get(rowBuffer, 0, outputPlaneRowSize)
                    for (col in 0 until planeWidth) {
                        nv21[outputOffset] = rowBuffer[col * pixelStride]
                        outputOffset += outputStride
                    }
                }
            }
        }
    }

    @Synchronized
    fun convert(image: Image, output: Bitmap) {
        // NV21 -> ARGB_8888，首次调用时分配缓冲区
        if (!::yuvBuffer.isInitialized) {
            // Example: a 640x480 crop gives planeOffset 307200 and, at 12 bits per pixel, a
            // 460800-byte buffer.
            val cropRect = image.cropRect
            planeOffset = cropRect.width() * cropRect.height()

            // 公式YUV_420_888: width * height * 3 / 2
            val nv21Size =
                planeOffset * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8 // Y的总数 + 1/2 * Y =YUV
            yuvBuffer = ByteArray(nv21Size)
        }

        copyPlanes(image, yuvBuffer)

        if (!::inputAllocation.isInitialized) {
            val elemType = Type.Builder(renderScript, Element.YUV(renderScript))
                .setYuvFormat(ImageFormat.NV21)
                .create()
            inputAllocation = Allocation.createSized(renderScript, elemType.element, yuvBuffer.size)
        }

        if (!::outputAllocation.isInitialized) {
            // Created from the first output bitmap; copyTo below writes each result into the
            // bitmap passed on that call.
            outputAllocation = Allocation.createFromBitmap(renderScript, output)
        }

        inputAllocation.copyFrom(yuvBuffer)
        yuvToRgb.setInput(inputAllocation)
        yuvToRgb.forEach(outputAllocation)
        outputAllocation.copyTo(output)

    }

}
