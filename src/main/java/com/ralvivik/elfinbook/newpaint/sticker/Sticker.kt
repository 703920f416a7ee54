/*
 * Defines what every sticker exposes: a matrix, a Quad of mapped corners, visibility and a layer
 * index. It also provides a shared test for overlap with a rectangle.
 */
package com.ralvivik.elfinbook.newpaint.sticker

import android.graphics.Matrix
import android.graphics.RectF
import com.ralvivik.elfinbook.newpaint.core.geometry.GeometryUtils
import com.ralvivik.elfinbook.newpaint.sticker.quad.Quad

/**
 * 贴纸基类
 */
abstract class Sticker {

    abstract val matrix: Matrix

    abstract val quad: Quad

    abstract val isVisible: Boolean
    var layerIndex: Int = 0

    abstract fun contains(invertMatrix: Matrix, x: Float, y: Float): Boolean

    /**
     * Reports overlap when a quad corner lies in rectF, when a rectangle corner lies in the quad,
     * or when a quad edge meets the rectangle. The edge checks cover a thin rotated quad laid
     * across the rectangle, where no corner of either shape lies inside the other.
     */
    open fun intersects(rectF: RectF):Boolean{
        val quadBs = quad.corners
        if (rectF.contains(quadBs[0], quadBs[1])) return true
        if (rectF.contains(quadBs[2], quadBs[3])) return true
        if (rectF.contains(quadBs[4], quadBs[5])) return true
        if (rectF.contains(quadBs[6], quadBs[7])) return true
        if (quad.containsPoint(rectF.left, rectF.top)) return true
        if (quad.containsPoint(rectF.right, rectF.top)) return true
        if (quad.containsPoint(rectF.right, rectF.bottom)) return true
        if (quad.containsPoint(rectF.left, rectF.bottom)) return true
        // Edges join consecutive corner pairs, and the last corner wraps back to the first.
        if (GeometryUtils.lineIntersectsRect(rectF, quadBs[0], quadBs[1], quadBs[2], quadBs[3])) {
            return true
        }
        if (GeometryUtils.lineIntersectsRect(rectF, quadBs[2], quadBs[3], quadBs[4], quadBs[5])) {
            return true
        }
        if (GeometryUtils.lineIntersectsRect(rectF, quadBs[4], quadBs[5], quadBs[6], quadBs[7])) {
            return true
        }
        if (GeometryUtils.lineIntersectsRect(rectF, quadBs[6], quadBs[7], quadBs[0], quadBs[1])) {
            return true
        }
        return false
    }
}
