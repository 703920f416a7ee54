/*
 * Converts camera frames in YUV_420_888 format into ARGB bitmaps, and edits bitmaps pixel by
 * pixel: it inverts colours, crops to a rectangle and applies a 3x3 sharpening filter. yuvToBitmap
 * copies each plane into a byte array and walks every output pixel. It sends that pixel's luma and
 * shared chroma samples through yuvToRgb, then writes the packed ints into a new bitmap. The other
 * methods read a bitmap into an IntArray, transform it and write the result to the same bitmap or
 * to a new one.
 */
package com.ralvivik.elfinbook.puzzleWord.helper

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.util.Log
import kotlin.math.max
import kotlin.math.min

object ImageProcessor {

    /**
     * Valid span of the fixed-point channel sums is 18 bits, so shifting right by 10 leaves
     * 0..255.
     */
    private val colorRange = 0 until 262144

    /**
     * Packs one pixel as opaque ARGB using integer maths in which every coefficient is scaled by
     * 1024; each channel is clamped to colorRange before the shift. Example: y=235 and u=v=128
     * give 1192*219=261048 for all three channels, and 261048 shr 10 = 254, a near-white grey.
     */
    private fun yuvToRgb(y: Int, u: Int, v: Int): Int {
        val y1192 = 1192 * max(y - 16, 0)
        val cr = v - 128
        val cb = u - 128
        var r = y1192 + 1634 * cr
        var g = y1192 - 833 * cr - 400 * cb
        var b = y1192 + 2066 * cb
        r = if (r in colorRange) r else if (r < 0) 0 else 262143
        g = if (g in colorRange) g else if (g < 0) 0 else 262143
        b = if (b in colorRange) b else if (b < 0) 0 else 262143
        return (r shr 10 and 0xff) shl 16 or ((g shr 10 and 0xff) shl 8) or (b shr 10 and 0xff) or -0x1000000
    }

    /**
     * Kotlin bytes are signed, so the mask turns a stored -1 into 255.
     */
    private fun toUnsigned(b:Byte):Int{
        return b.toInt() and 0xFF
    }

    fun yuvToBitmap(image: Image): Bitmap {
        if (image.format != ImageFormat.YUV_420_888) {
            throw IllegalArgumentException("Unsupported image format ${image.format}")
        }

        // Each plane's buffer is copied whole and then rewound, so its position is restored for
        // any later reader of the Image.
        val yuvBytes = image.planes.map { plane ->
            val buffer = plane.buffer
            ByteArray(buffer.capacity()).also {
                buffer.get(it)
                buffer.rewind()
            }
        }
        val yRowStride   = image.planes[0].rowStride
        val uvRowStride  = image.planes[1].rowStride
        val uvPixelStride = image.planes[1].pixelStride
        val argb = IntArray(image.width*image.height)

        var pRgb = 0

        for (y in 0 until image.height){
            val pY = yRowStride   * y
            val pUV = uvRowStride  * (y shr 1) // uv为上下左右4像素组成1像素
            for (x in 0 until image.width) {
                val uvx = x shr 1 // uv为上下左右4像素组成1像素
                // Luma is addressed by row stride plus x, which is a step of one byte per pixel.
                val y = toUnsigned(yuvBytes[0][pY + x])
                // Planes 1 and 2 are both indexed with plane 1's row and pixel strides. Example:
                // pixel x=5, y=3 reads chroma at offset uvRowStride*1 + 2*uvPixelStride.
                val u = toUnsigned(yuvBytes[1][pUV + uvx*uvPixelStride])
                val v = toUnsigned(yuvBytes[2][pUV + uvx*uvPixelStride])
                argb[pRgb++] = yuvToRgb(y, u, v)
            }
        }
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(argb, 0, image.width, 0, 0, image.width, image.height)
        return bitmap
    }

    /**
     * Writes the inverted pixels back into the bitmap it was given and returns that same bitmap,
     * so the input must be mutable. Alpha is kept, and each colour channel becomes 255 minus its
     * value.
     */
    fun  invertColors(bitmap: Bitmap):Bitmap {
        val src = bitmap
        val w = src.width
        val h = src.height
        val pixels = IntArray(w * h)

        // 获取原始像素
        src.getPixels(pixels, 0, w, 0, 0, w, h)

        // 处理每个像素
        for (j in 0 until h) {
            for (i in 0 until w) {
                val index = j * w + i
                val pixel = pixels[index]
                // 获取ARGB各分量
                val alpha = (pixel shr 24) and 0xFF
                val red = (pixel shr 16) and 0xFF
                val green = (pixel shr 8) and 0xFF
                val blue = pixel and 0xFF
                // 反转颜色
                pixels[index] = alpha shl 24 or
                        ((255 - red) shl 16) or
                        ((255 - green) shl 8) or
                        (255 - blue)
            }
        }

        // 写回原Bitmap
        src.setPixels(pixels, 0, w, 0, 0, w, h)
        return src

    }

    /**
     * The rectangle must lie inside the bitmap, or createBitmap throws IllegalArgumentException.
     */
    fun cropBitmap(bitmap: Bitmap, cropRect: Rect): Bitmap {
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), null, true)
    }

    /**
     * Applies the 3x3 kernel, scaled by d, to every non-border pixel and returns a new RGB_565
     * bitmap. The one-pixel border keeps its source colour. A bitmap narrower or shorter than 3
     * pixels comes back unfiltered, because both loops are empty.
     */
    fun sharpen(bmp: Bitmap):Bitmap {
        val startTime = System.currentTimeMillis()

        val sharpenMatrix: IntArray = intArrayOf(
            -1, -1, -1,
            -1, 9, -1,
            -1, -1, -1
        )
        var width= bmp.width
        var height= bmp.height

        val dest = Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565)
        val pixColor=IntArray(width*height)
        bmp.getPixels(pixColor,0,width,0,0,width,height)
        val srcColor = pixColor.copyOf()

        var pos = 0
        var d=0.3f
        for(row in 1..height-2){
            for(col in 1..width-2){
                var r = 0
                var g = 0
                var b = 0
                for (i in -1..1)  {
                    for (j in -1..1) {
                        pos = (row + i) * width + col + j;
                        val currentColor = srcColor[pos]; //row,col
                        // Each weighted product is truncated to Int before it is summed. On a flat
                        // area of 200, the centre adds 540 and each of the eight neighbours adds
                        // -60, giving 60.
                        r +=(Color.red(currentColor) * sharpenMatrix[(i + 1) * 3 + j+1]* d).toInt()
                        g +=(Color.green(currentColor) * sharpenMatrix[(i + 1) * 3 + j+1]* d).toInt()
                        b +=(Color.blue(currentColor) * sharpenMatrix[(i + 1) * 3 + j+1]* d).toInt()
                    }
                }
                // Results go into pixColor, while neighbours are read from the unmodified srcColor
                // copy.
                pos = row* width + col;
                // Channels are clamped to 0..255, and alpha is forced to 255.
                pixColor[pos] = Color.argb(255,
                    min(max(r, 0), 255),min(max(g, 0), 255),min(max(b, 0), 255))
            }

        }


        dest.setPixels(pixColor,0,width,0,0,width,height)

        Log.d("may", "used time="+(System.currentTimeMillis()-startTime))
        return dest

    }
}
