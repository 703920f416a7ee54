/*
 * Converts dp and pt lengths to pixels: dpToPx uses the application instance's display metrics,
 * dpToPxWithContext those of the given context, and ptToPx a fixed density rather than the
 * device's.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.content.Context
import android.util.TypedValue
import com.ralvivik.elfinbook.BaseApplication

/**
 * 尺寸转换工具类
 */
object DisplayUtils {


    /**
     * 将dp值转换为实际屏幕像素值
     * @param dp 设计稿中的dp值
     * @return 当前屏幕实际的像素值
     */
    fun dpToPx(dp: Float): Int {
        val context = BaseApplication.instance

        // toInt truncates, so 3.5 dp at density 1.5 (5.25 px) gives 5.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * 按 264 dpi 将 pt 换算为像素
     */
    fun ptToPx(pt: Float): Float {
        val densityDpi = 264f
        // 72 points make an inch, so 12 pt gives 12 × 264 / 72 = 44 px.
        val px = pt * densityDpi / 72f
        return px
    }

    fun dpToPxWithContext(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }
}
