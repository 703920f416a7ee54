/*
 * Derives a display scale factor by comparing the screen size with a base length of 768 in
 * portrait or 1024 in landscape. The size pairs are read once, when the companion is first used.
 * BaseApplication.instance must therefore exist before that first access, and later display
 * changes are not picked up.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.util.DisplayMetrics
import android.util.Pair
import com.ralvivik.elfinbook.BaseApplication
import kotlin.math.max
import kotlin.math.min

class ScreenMetrics {

    companion object ScreenScale {

        private fun getAppMetrics(): DisplayMetrics = BaseApplication.instance.resources.displayMetrics

        private val baseLength: Int
            get() = if (isPortrait) 768 else 1024

        private val widthHeight: Pair<Int, Int> get() = if (isPortrait) portraitSize else landscapeSize

        private val longSide: Int
            get() {
                val pair = widthHeight
                return max(pair.first, pair.second)
            }

        private val shortSide: Int
            get() {
                val pair = widthHeight
                return min(pair.first, pair.second)
            }

        private val scaledSide: Int
            get() = if (isPortrait) shortSide else longSide

        /**
         * Ratio of the screen side to the base length: in portrait a short side of 1536 gives 1536
         * / 768 = 2.0. densityRounded then halves it down, so 1200 / 768 = 1.5625, doubled 3.125,
         * truncated to 3, halved to 1.5.
         */
        private val scaleRatio get() = scaledSide / baseLength.toFloat()

        // Scale ratio rounded down to a multiple of 0.5
        val densityRounded get() = (scaleRatio*2).toInt()/2f

        private var defaultSize: Int = 20

        private var isPortrait: Boolean = true

        /**
         * Both pairs hold width and height in whatever orientation the display had at
         * initialization; longSide and shortSide use max and min, so the order inside a pair does
         * not matter.
         */
        private var portraitSize: Pair<Int, Int> = Pair(getAppMetrics().widthPixels, getAppMetrics().heightPixels)

        private var landscapeSize: Pair<Int, Int> = Pair(getAppMetrics().widthPixels, getAppMetrics().heightPixels)

        /** The screen's width in portrait (its short side), the unit stroke coordinates are kept in. */
        fun getPortraitSize(): Float = min(portraitSize.first, portraitSize.second).toFloat()
    }
}
