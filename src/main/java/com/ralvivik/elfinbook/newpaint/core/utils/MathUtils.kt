package com.ralvivik.elfinbook.newpaint.core.utils

import kotlin.math.atan2

/**
 * Angles for the arc shapes, in degrees 0..360 measured the way Canvas arcs are: from the +x axis
 * towards +y (clockwise on screen).
 */
object MathUtils {

    /** The direction of the vector (dx, dy). */
    fun getVectorAngle(dx: Float, dy: Float): Float {
        val degrees = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
        return if (degrees < 0) degrees + 360f else degrees
    }

    /** The direction from (x1, y1) to (x2, y2). */
    fun getAngle(x1: Float, y1: Float, x2: Float, y2: Float): Float = getVectorAngle(x2 - x1, y2 - y1)
}
