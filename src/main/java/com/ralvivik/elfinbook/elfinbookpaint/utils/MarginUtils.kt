/*
 * Computes a horizontal offset for a point near a view, measured from the view's on-screen left
 * edge and the screen width, keeping a spare margin from the screen edges.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils

import android.view.View
import com.ralvivik.elfinbook.BaseApplication

object MarginUtils {
    /**
     * 16dp in pixels, resolved on first use.
     */
    private val minSpare: Int by lazy {
        DisplayUtils.dpToPx(16f, BaseApplication.instance).toInt()
    }

    /***
     * 用于修正绝对坐标，根据预留的 spare 与屏幕边界做出修正，
     * @param view 相对的目标 View
     * @param target 需要得到偏移值的绝对坐标点，
     * @param spare 预留值，为空时使用 minSpare
     * @return 返回屏幕修正之后的点与原坐标的偏移，
     * */
    fun computeScreenOffset(view: View, target: Int, spare: Int? = null): Int {
        val actualSpare = spare ?: minSpare
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenWidth = DisplayUtils.getScreenWidth(BaseApplication.instance)
        // A target more than spare past the view's x gives spare minus that x, e.g. x 100, spare
        // 40, target 300: 200 is not below 40, so 40 - 100 = -60.
        return if (location[0] + actualSpare < target)
            (target - location[0]).run {
                if (this < actualSpare) actualSpare - this else actualSpare
            } - location[0]
        else {
            // Example: screen 1080, view x 900, spare 40, target 200: 140 < 200, overflow 20,
            // spareOffset 20, offset 400 - 180 + 20 = 240, result -240.
            var offset = target
            if (screenWidth - location[0] - actualSpare < target) {
                val overflow = target - screenWidth + location[0]
                val spareOffset = if (overflow < actualSpare) actualSpare - overflow else actualSpare
                offset = target * 2 - (screenWidth - location[0]) + spareOffset
            }
            -offset
        }
    }
}
