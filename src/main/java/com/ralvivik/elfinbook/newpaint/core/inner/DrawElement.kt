/*
 * Holds one drawn element: its type code, color, stroke points, bounding box, stroke width, fill,
 * opacity, text and selection flag. The getPadded methods widen the box by hitPadding. move shifts
 * the box and the points together.
 */
package com.ralvivik.elfinbook.newpaint.core.inner

import android.graphics.RectF
import com.ralvivik.elfinbook.newpaint.core.DrawType
import kotlin.math.hypot

open class DrawElement {
    var drawType = 0
    var color = 0
    val points: MutableList<StrokePoint> = ArrayList()
    var left = 0f
    var top = 0f
    var right = 0f
    var bottom = 0f
    var strokeWidth = 0f
    var filled = false
    var opacity = 0
    var text: String? = null
    var selected = false

    fun getPaddedLeft(): Float {
        return left - this.hitPadding
    }

    fun getPaddedTop(): Float {
        return top - this.hitPadding
    }

    fun getPaddedRight(): Float {
        return right + this.hitPadding
    }

    fun getPaddedBottom(): Float {
        return bottom + this.hitPadding
    }

    fun setAllWriting(writing: Boolean) {
        for (strokePoint in points) {
            strokePoint.setWriting(writing)
        }
    }

    /**
     * The padding depends on the type, as a share of strokeWidth: highlighter 1/2, arrow and
     * number axis 2x, other writing types 1/4, and all else 1/2. For example, a strokeWidth of 8
     * gives 4, 16, 2 and 4.
     */
    val hitPadding: Float
        get() = if (drawType == DrawType.HIGHLIGHTER.code) {
            strokeWidth / 2.0f
        } else if (drawType == DrawType.ARROW.code || drawType == DrawType.NUMBER_AXIS.code) {
            strokeWidth * 2.0f
        } else if (DrawType.fromCode(drawType).isWriting) {
            strokeWidth / 4.0f
        } else {
            strokeWidth / 2.0f
        }

    /**
     * Always builds a plain DrawElement, so the extra fields of a subclass such as ShapeNode are
     * not carried over. Each point is a new StrokePoint, so moving the copy leaves the original's
     * points where they are.
     */
    fun copy(): DrawElement {
        val el = DrawElement()
        el.selected = this.selected
        el.drawType = drawType
        el.color = color
        for (strokePoint in points) {
            val point = StrokePoint()
            point.posX = strokePoint.posX
            point.posY = strokePoint.posY
            point.width = strokePoint.width
            point.writeMode = strokePoint.writeMode
            point.penId = strokePoint.penId
            el.points.add(point)
        }
        el.left = left
        el.top = top
        el.right = right
        el.bottom = bottom
        el.strokeWidth = strokeWidth
        el.filled = filled
        el.opacity = opacity
        el.text = text
        return el
    }

    /**
     * True for fewer than five points whose first and last points lie under 30 units apart.
     * first() throws on an empty list, so at least one point is needed.
     */
    val isTap: Boolean
        get() = points.size < 5 && hypot(
            points.first().posX - points.last().posX,
            points.first().posY - points.last().posY
        ) < 30.0f

    fun move(dx: Float, dy: Float) {
        left += dx
        top += dy
        right += dx
        bottom += dy
        for (strokePoint in points) {
            strokePoint.posX = strokePoint.posX + dx
            strokePoint.posY = strokePoint.posY + dy
        }
    }

    fun setRect(rectF: RectF) {
        left = rectF.left
        top = rectF.top
        right = rectF.right
        bottom = rectF.bottom
    }
}
