/*
 * Scales the picture down by 8 on each side, box-blurs the small pixel array, copies it into a
 * pooled bitmap, and lays translucent black over it. The result stays at the small size. The cache
 * key is the class name alone, so every instance shares one key.
 */
package com.ralvivik.elfinbook.scanner.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * The backdrop of a word story: the story picture blurred and darkened, so the word and its
 * translation read well on top of it.
 */
class StoryImageTransform(context: Context) : BitmapTransformation() {
    companion object {
        private val ID_BYTES = StoryImageTransform::class.java.name.toByteArray(Key.CHARSET)
        private const val SAMPLE = 8
        private const val RADIUS = 3
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A 1000x600 picture becomes 125x75; a side under 8 pixels becomes 1, not 0.
        val w = maxOf(1, toTransform.width / SAMPLE)
        val h = maxOf(1, toTransform.height / SAMPLE)
        val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        blur(pixels, w, h)
        val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, w, 0, 0, w, h)
        // An alpha of 90 out of 255 darkens the picture by roughly a third.
        Canvas(result).drawColor(Color.argb(90, 0, 0, 0))
        // Only a scaled copy is recycled, never the source bitmap that Glide passed in.
        if (small !== toTransform) small.recycle()
        return result
    }

    /** Box blur, rows then columns. */
    private fun blur(pixels: IntArray, w: Int, h: Int) {
        val tmp = IntArray(pixels.size)
        pass(pixels, tmp, w, h, 1, w)
        // The column pass swaps the roles. len is the height, and step w moves down one column.
        // Each line is one column, and lineStep 1 moves across to the next column.
        pass(tmp, pixels, h, w, w, 1)
    }

    private fun pass(src: IntArray, dst: IntArray, len: Int, lines: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var r = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at the edges. At i = 0 it averages indices 0 to 3, so n is
                // 4; in the middle n is 7.
                for (k in maxOf(0, i - RADIUS)..minOf(len - 1, i + RADIUS)) {
                    val p = src[base + k * step]
                    r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
                }
                // Alpha is always written as opaque, so any transparency in the source is lost.
                dst[base + i * step] = (0xff shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
