/*
 * A PointF that can normalize itself and give the signed angle in degrees between two vectors.
 */
package com.ralvivik.elfinbook.newpaint.gesture

import android.graphics.PointF
import kotlin.math.atan2
import kotlin.math.sqrt

class Vector2D : PointF() {
    /** 归一化为单位向量*/
    fun normalize() {
        val norm = sqrt((x * x + y * y).toDouble()).toFloat()
        x /= norm
        y /= norm
    }

    companion object {
        /**求两向量夹角的角度值*/
        fun angleBetween(vector1: Vector2D, vector2: Vector2D): Float {
            // Both arguments are normalized in place. The unwrapped atan2 difference means (1,0)
            // to (0,1) gives 90, and (-1,-1) to (-1,1) gives -270.
            vector1.normalize()
            vector2.normalize()
            return ((atan2(vector2.y.toDouble(), vector2.x.toDouble())
                    - atan2(vector1.y.toDouble(), vector1.x.toDouble())) * 57.29577951308232).toFloat()
        }
    }
}
