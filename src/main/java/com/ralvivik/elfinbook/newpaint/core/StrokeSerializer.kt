/*
 * Merges several serialized strokes into one string whose bounds and scale cover all of them. Each
 * stroke is parsed by StrokeTools, and any that fail to parse are skipped. The running bounds are
 * kept in the units of the largest scale seen so far. Each stroke is then rewritten with the ratio
 * of that scale to its own, and the result is wrapped with the bounds, a 2 dp margin and the
 * scale. The object also holds a process-wide flag that TiledCanvas reads to decide whether to log
 * its tile layout.
 */
package com.ralvivik.elfinbook.newpaint.core

import com.ralvivik.elfinbook.newpaint.core.inner.StrokeInfo
import com.ralvivik.elfinbook.newpaint.core.inner.StrokeTools
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ValidityUtils

object StrokeSerializer {
    private var TiledCanvas_Enabled: Boolean = false
    private val sp1099vModels: Array<String> = arrayOf("SP1099V")
    private val samsungTabletModels: Array<String> = arrayOf(
        "GT-N5100", "GT-N5110", "GT-N5120", "GT-N8000", "GT-N8010",
        "SM-P350", "SM-P355C", "SM-P600"
    )

    val isEnabled: Boolean
        get() = TiledCanvas_Enabled

    fun encodeStrokes(strokes: Array<String>): String {
        if (ValidityUtils.isEmptyArray(strokes)) {
            return ""
        }
        val strokeInfoList: MutableList<StrokeInfo> = ArrayList(strokes.size)
        // This starts at 1, so strokes with a scale below 1 are scaled up to 1 instead of lowering
        // it.
        var maxScale = 1f
        var maxLeft = 0f
        var maxTop = 0f
        var maxRight = 0f
        var maxBottom = 0f
        for (strokeStr in strokes) {
            val strokeInfo: StrokeInfo = StrokeTools.parseStroke(strokeStr) ?: continue
            // A larger scale rescales the running maxima first. For example, maxRight 100 at scale
            // 1 followed by a stroke with right 150 at scale 2 gives max(150, 200) = 200 and
            // maxScale 2.
            if (strokeInfo.scale > maxScale) {
                val scaleRatio = strokeInfo.scale / maxScale
                maxLeft =
                    strokeInfo.left.toFloat().coerceAtLeast(maxLeft * scaleRatio)
                maxTop = strokeInfo.top.toFloat().coerceAtLeast(maxTop * scaleRatio)
                maxRight =
                    strokeInfo.right.toFloat().coerceAtLeast(maxRight * scaleRatio)
                maxBottom =
                    strokeInfo.bottom.toFloat().coerceAtLeast(maxBottom * scaleRatio)
                maxScale = strokeInfo.scale
            } else {
                val scaleRatio = maxScale / strokeInfo.scale
                maxLeft = Math.max(strokeInfo.left * scaleRatio, maxLeft)
                maxTop = Math.max(strokeInfo.top * scaleRatio, maxTop)
                maxRight =
                    Math.max(strokeInfo.right * scaleRatio, maxRight)
                maxBottom =
                    Math.max(strokeInfo.bottom * scaleRatio, maxBottom)
            }
            strokeInfoList.add(strokeInfo)
        }
        val strokeBuilder = StringBuilder()
        for (strokeInfo in strokeInfoList) {
            val ratio = maxScale / strokeInfo.scale
            StrokeTools.updateStrokeInfo(strokeBuilder, strokeInfo, ratio)
        }
        val margin = DisplayUtils.dpToPx(2f).toFloat()
        return StrokeTools.buildStrokeString(
            maxLeft, maxTop, maxRight, maxBottom,
            "1.1", margin, maxScale,
            strokeBuilder.toString()
        )
    }

    fun setEnabled(enabled: Boolean) {
        TiledCanvas_Enabled = enabled
    }
}
