/*
 * Converts dp to pixels and picks grid column counts from the current screen width. The width and
 * height are read each time from the context's resource display metrics, and each read is logged.
 * Tablet detection combines a system property, read once and cached, with the screen-size class
 * and orientation from the configuration.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import com.ralvivik.elfinbook.BaseApplication
import kotlin.math.roundToInt

object CommonScreenUtils {
    /**
     * Read only on first use. The device counts as a tablet only if the property holds "tablet"; a
     * null property counts as not a tablet.
     */
    private val isTablet = lazy {
        SystemPropertyReader.getSystemProperty(BaseApplication.instance, "ro.build.characteristics")?.let {
            it.contains("tablet")
        } ?: false
    }

    private val sharedDisplayMetrics = DisplayMetrics()

    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 16 dp at density 2.625 gives 42 + 0.5 = 42.5, which truncates to 42.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = dpToPx(context, dpValue)

    /** Grid columns for the document and folder grids; the medium width rule. */
    @JvmStatic
    fun getSpanCount(context: Context): Int = getGridColumnsMedium(context)

    @JvmStatic
    fun getGridSpanCount(context: Context): Int = getGridColumnsMedium(context)

    /**
     * Switches from 5 to 10 columns once the width reaches 600 dp.
     */
    @JvmStatic
    fun getGridColumnsLarge(context: Context): Int =
        if (getScreenWidth(context) >= dpToPx(context, 600f)) 10 else 5

    /**
     * Aims for about one column per 150 dp, adds 0.3 before rounding, then clamps to 4–7. For
     * example, 1080 px at density 2.625: 150 dp is 394 px, and 1080 / 394 + 0.3 ≈ 3.04 rounds to
     * 3, which is clamped up to 4.
     */
    @JvmStatic
    fun getGridColumnsWide(context: Context): Int = (getScreenWidth(context).let {
        (it.toFloat() / dpToPx(context, 150f) + 0.3f).roundToInt()
    }).let { Math.min(7, Math.max(4, it)) }

    /**
     * Same as the wide rule but clamped to 3–7, so the 1080 px example stays at 3.
     */
    @JvmStatic
    fun getGridColumnsMedium(context: Context): Int = getScreenWidth(context).let {
        (it.toFloat() / dpToPx(context, 150f) + 0.3f).roundToInt()
    }.let { Math.min(7, Math.max(3, it)) }

    /**
     * Uses 200 dp per column, clamped to 2–5. For example, 1080 / 525 + 0.3 ≈ 2.36 gives 2.
     */
    @JvmStatic
    fun getGridColumnsCompact(context: Context): Int = getScreenWidth(context).let {
        (it.toFloat() / dpToPx(context, 200f) + 0.3f).roundToInt()
    }.let { Math.min(5, Math.max(2, it)) }

    @JvmStatic
    fun getScreenLongSide(context: Context): Int =
        getScreenSize(context).let { Math.max(it.x, it.y) }

    @JvmStatic
    fun getScreenShortSide(context: Context): Int =
        getScreenSize(context).let { Math.min(it.x, it.y) }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return getScreenSize(context).x
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return getScreenSize(context).y
    }

    @JvmStatic
    fun getScreenSize(context: Context): Point {
        Point().also { point ->
            fillScreenSize(context, point)
            Logger.log("[CommonScreenUtils]", "ScreenSize: width: ${point.x} height： ${point.y}")
            return point
        }
    }

    @JvmStatic
    fun isTabletDevice(): Boolean {
        return isTablet.value
    }


    @JvmStatic
    fun isTabletLayout(context: Context): Boolean {
        // True on large or larger screen layouts, or in landscape on a device not flagged as a
        // tablet.
        return ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                || (!isTabletDevice() && isLandscape(context))

    }

    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun fillScreenSize(context: Context, point: Point?): Unit {
        context.resources.displayMetrics.also {
            point?.x = it.widthPixels
            point?.y = it.heightPixels
        }
    }
}
