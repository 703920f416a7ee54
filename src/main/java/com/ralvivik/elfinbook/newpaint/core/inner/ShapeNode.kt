/*
 * Extends DrawElement with a parent link, transform values, bounds and stroke geometry fields.
 * Equality and hashing use only eight of those geometry floats.
 */
package com.ralvivik.elfinbook.newpaint.core.inner

import android.graphics.RectF

class ShapeNode : DrawElement() {
    var parent: ShapeNode? = null
    var rotation = 0f
    var scale = 0f
    var alpha = 0f
    var bounds: RectF? = null
    var startX = 0f
    var startY = 0f
    var endX = 0f
    var endY = 0f
    var pressure = 0f
    var size = 0f
    var offsetX = 0f
    var offsetY = 0f
    /**
     * Ignores parent, rotation, scale, alpha, bounds and every inherited field. Two nodes with
     * different points or colors therefore compare equal when their start, end, pressure, size and
     * offsets match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || ShapeNode::class.java != other.javaClass) return false
        val node = other as ShapeNode
        return if (startX != node.startX) false
        else if (startY != node.startY) false
        else if (endX != node.endX) false
        else if (endY != node.endY) false
        else if (pressure != node.pressure) false
        else if (size != node.size) false
        else if (offsetX != node.offsetX) false
        else offsetY == node.offsetY
    }

    /**
     * Folds the eight floats with multiplier 31 in float arithmetic, then truncates with toInt.
     * For example, offsetX 1 with everything else 0 gives 31.
     */
    override fun hashCode(): Int {
        val f = 31f
        return (f * ((((((startX * f + startY) * f + endX) * f + endY) * f + pressure) * f + size) * f + offsetX) + offsetY).toInt()
    }
}
