package com.ralvivik.elfinbook.elfinbookpaint.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import java.util.Locale

/**
 * Screen density conversions, pad/tablet checks and colour code text for the writing pad views.
 */
object DensityUtils {

    /** dp to px, rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPxInt(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

    /** dp to px, unrounded, for drawing coordinates. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dpToPxFloat(context: Context, dp: Float): Float = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()

    /** A screen whose shortest side is at least 600dp. */
    @JvmStatic
    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isPadDensity(context: Context): Boolean {
        val dm = context.resources.displayMetrics
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600
    }

    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /** "#RRGGBB" for a colour, alpha dropped. */
    @JvmStatic
    fun colorToCode(color: Int): String = String.format(Locale.US, "#%06X", 0xFFFFFF and color)

    @JvmStatic
    fun colorToHex(color: Int): String = colorToCode(color)

    /** "#RRGGBB" or "#RGB" (with or without '#') to an opaque colour. */
    @JvmStatic
    fun parseColor(code: String): Int {
        var hex = code.trim().removePrefix("#")
        if (hex.length == 3) hex = hex.map { "$it$it" }.joinToString("")
        return Color.parseColor("#$hex") or 0xFF000000.toInt()
    }

    @JvmStatic
    fun hexToColor(hex: String): Int = parseColor(hex)

    /** Photo-like stickers (no alpha channel) get rounded corners; PNG/WebP stickers keep their shape. */
    @JvmStatic
    fun shouldRound(fileUrl: String): Boolean {
        val name = fileUrl.lowercase(Locale.US)
        return name.endsWith(".jpg") || name.endsWith(".jpeg")
    }
}
