/*
 * Base for the pressure filters, tracking one stroke's geometry from down to lift. Subclasses call
 * filter on every event, which resets the state on down and counts points. They call updateAngle
 * to follow the stroke's direction. They call updateDistance once per sample, after their own
 * checks, to add path length and move the last point. At lift, the locks and isShortStroke tell
 * whether the stroke was a near-straight horizontal or vertical line, or too short for an end
 * effect.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

import android.view.MotionEvent
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.hypot

open class StrokeSmoother : PressureSampler {
    private var startX: Float = 0f
    private var startY: Float = 0f

    /**
     * Path length since down, in event coordinates; zeroed on lift.
     */
    private var accumulatedDistance: Float = 0f

    private var minAngle: Float = -Math.PI.toFloat() / 2
    private var maxAngle: Float = Math.PI.toFloat() / 2

    private var horizontalLocked: Boolean = false
    private var verticalLocked: Boolean = false

    private var pointCount: Int = 0

    private var lastX: Float = 0f
    private var lastY: Float = 0f

    /**
     * The base filter returns this zero-valued instance; both subclasses build their own result
     * instead.
     */
    private val reusableEvent = PressureEvent(0f, 0f, 0f)

    override fun filter(
        event: MotionEvent,
        lastPressure: Float,
        size: Float
    ): PressureEvent {
        if (event.action == MotionEvent.ACTION_DOWN) {
            startX = event.x
            startY = event.y
            pointCount = 0
            accumulatedDistance = 0f
            lastX = event.x
            lastY = event.y
        }
        // Counts every sample, down included, for isShortStroke.
        pointCount++
        return reusableEvent
    }

    fun updateAngle(
        event: MotionEvent,
        size: Float
    ) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            horizontalLocked = true
            verticalLocked = true
            minAngle = -(Math.PI.toFloat() / 2)
            maxAngle = (Math.PI.toFloat() / 2)
            return
        }

        val deltaX = event.x - startX
        val deltaY = event.y - startY
        // Angles are tracked only once the path is longer than twice the size, e.g. 25 travelled
        // with size 10 gives 2.5.
        if (accumulatedDistance / size > 2.0f) {
            val angle = atan(deltaX / deltaY)
            // minAngle ends as the largest angle seen and maxAngle as the smallest, each measured
            // from the start point, so minAngle − maxAngle is their spread.
            minAngle = minAngle.coerceAtLeast(angle)
            maxAngle = maxAngle.coerceAtMost(angle)
        }

        if (isUpOrCancel(event)) {
            // A lock needs a spread under π/40 and an end point lying mostly along one axis. For
            // example, dx 100 and dy 30 give |dy/dx| 0.3, which is a horizontal lock. If no angle
            // was tracked, the spread is −π and only the ratio decides.
            horizontalLocked = (minAngle - maxAngle) < PI / 40 && (abs(deltaY / deltaX) < 0.4)
            verticalLocked = (minAngle - maxAngle) < PI / 40 && (abs(deltaX / deltaY) < 0.4)
        }
    }

    protected fun updateDistance(event: MotionEvent) {
        if (isUpOrCancel(event)) {
            accumulatedDistance = 0f
        } else {
            // Straight-line distance from the last point. lastX and lastY change only here, in the
            // down reset and through the setters.
            accumulatedDistance += hypot(event.x - lastX, event.y - lastY)
        }
        lastX = event.x
        lastY = event.y
    }

    protected fun getLastX(): Float {
        return lastX
    }

    protected fun getLastY(): Float {
        return lastY
    }

    protected fun isHorizontalLocked(): Boolean {
        return horizontalLocked
    }

    protected fun isShortStroke(event: MotionEvent, size: Float): Boolean {
        // A stroke is short only when it has fewer than 10 samples and less than two sizes of
        // path. For example, 8 samples and 15 travelled with size 10 give 1.5, so the stroke is
        // short.
        return pointCount < 10 && accumulatedDistance / size < 2.0f
    }

    protected fun isUpOrCancel(event: MotionEvent): Boolean {
        return event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
    }

    protected fun isVerticalLocked(): Boolean {
        return verticalLocked
    }

    protected fun setLastX(x: Float) {
        lastX = x
    }

    protected fun setLastY(y: Float) {
        lastY = y
    }
}
