/*
 * Derives ink pressure from pen speed rather than from the touch pressure. Each sample starts from
 * a fixed 0.6 and is scaled down by an exponential of the smoothed speed. It is then curved,
 * blended with the previous output and rounded to hundredths. On lift, a stroke that is neither
 * short nor a straight horizontal or vertical line is thrown forward with a thinner end. filter
 * keeps the order super.filter, pressure, updateAngle, applyStroke, then saveState; saveState
 * moves the last point, so it must come last.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

import android.view.MotionEvent
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.geometry.GeometryUtils
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

class SpeedPressureFilter : StrokeSmoother() {
    private var lastPressure: Float = 0f
    private var sameDirectionCount: Int = 0
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f
    /**
     * Raw speed of the previous sample, set by computePressure and blended into the next smoothed
     * speed.
     */
    private var previousSpeed: Float = 0f

    // The faster the pen moves, the lower the pressure
    private fun computePressure(size: Float, pressure: Float, lastX: Float, lastY: Float, x: Float, y: Float): Float {
        // -1 marks a stroke's first sample, which has no previous point: its speed is taken as 0
        // and the pressure passes through.
        if (lastX != -1f && lastY != -1f) {
            val speed: Float = computeSpeed(x, y, lastX, lastY, size)
            val smoothedSpeed: Float = smoothSpeed(speed)
            val normalizedSpeed: Float = normalizeSpeed(smoothedSpeed, PConstant.defaultSize)
            val pressureWithMaxLimit: Float = applyMaxPressureLimit(pressure, normalizedSpeed)
            previousSpeed = speed
            // The floor of 0.05 keeps a very fast stroke visible.
            return pressureWithMaxLimit.coerceAtLeast(0.05f)
        } else {
            previousSpeed = 0f
            return pressure
        }
    }

    private fun computeSpeed(x: Float, y: Float, lastX: Float, lastY: Float, size: Float): Float {
        // Distance moved since the last sample, scaled by PConstant.alphaRatio and divided by the
        // brush size, so the same motion counts as slower for a larger brush.
        return hypot(x - lastX, y - lastY) * PConstant.alphaRatio / size
    }

    private fun smoothSpeed(speed: Float): Float {
        val speedWeight: Float = 0.6f
        // 40 percent of the previous raw speed plus 60 percent of the new speed scaled by
        // PConstant.tabletRatio.
        return previousSpeed * (1 - speedWeight) + speed * speedWeight * PConstant.tabletRatio
    }

    private fun normalizeSpeed(smoothedSpeed: Float, defaultSize: Float): Float {
        // Maps speed 0 to 1 and falls toward 0 as speed grows. When smoothedSpeed × defaultSize /
        // 100 is 1, the factor is e^-1, about 0.37, so 0.6 becomes about 0.22.
        return exp((-smoothedSpeed * (defaultSize / 100f)).toDouble()).toFloat()
    }

    private fun applyMaxPressureLimit(pressure: Float, normalizedSpeed: Float): Float {
        return pressure * normalizedSpeed
    }

    /**
     * Runs after the output is built, so the next call compares against this pressure and measures
     * speed from this point.
     */
    private fun saveState(state: PressureEvent, event: MotionEvent) {
        lastPressure = state.getPressure()
        updateDistance(event)
    }

    // On lift, a fast stroke is carried on along its last direction with a thinner end
    private fun applyStroke(
        pressure: Float,
        event: MotionEvent,
        size: Float
    ): PressureEvent {
        // The comparison is against the previous output pressure, and a rise restarts the count at
        // 1.
        sameDirectionCount = if (pressure <= lastPressure) sameDirectionCount + 1 else 1

        // Only steps that move are stored, so a lift on the same spot keeps the stroke's last
        // direction.
        if (event.x - getLastX() != 0f || event.y - getLastY() != 0f) {
            deltaX = event.x - getLastX()
            deltaY = event.y - getLastY()
        }

        return if (
            isUpOrCancel(event) &&
            sameDirectionCount > 0 &&
            !isHorizontalLocked() &&
            !isVerticalLocked() &&
            !isShortStroke(event, size)
        ) {
            // atan2 on absolute values gives an angle from 0 to π/2 even when deltaY is 0.
            // Example: deltaX 3, deltaY 4 and size 10 give sin 0.6 and cos 0.8, so the caps are 12
            // and 16; five times the step, 15 and 20, is cut to 12 and 16.
            val angle = atan2(abs(deltaX), abs(deltaY))

            val maxVerticalSpeedAlone = sin(angle) * size * 2
            val maxHorizontalSpeedAlone = cos(angle) * size * 2

            val x =
                if (deltaX > 0)
                    min(deltaX*5, maxVerticalSpeedAlone)
                else
                    max(deltaX*5, -maxVerticalSpeedAlone)

            val y =
                if (deltaY > 0)
                    min(deltaY*5, maxHorizontalSpeedAlone)
                else
                    max(deltaY*5, -maxHorizontalSpeedAlone)

            // The thrown end gets a fifth of the pressure, e.g. 0.5 becomes 0.1.
            PressureEvent(event.x + x, event.y + y, (pressure / 5))
        } else {
            PressureEvent(event.x, event.y, pressure)
        }
    }

    private fun smoothPressure(lastPressure: Float): Float {
        // The sine curve lifts middle values: 0.6 maps to sin(0.3π), about 0.81.
        val logPressure: Float = sin(lastPressure*PI / 2).toFloat()
        // GeometryUtils.lerp mixes, at weight 0.15, the previous output with the curved value; the
        // previous output is 0.2 at a stroke's start.
        val evenLastPressure: Float = GeometryUtils.lerp(this.lastPressure, logPressure, 0.15f)
        // Rounds to hundredths: 0.2345 becomes 23.45, then 23, then 0.23.
        return (evenLastPressure * 100).roundToInt() / 100f
    }

    override fun filter(
        event: MotionEvent,
        lastPressure: Float,
        size: Float
    ): PressureEvent {
        super.filter(event, lastPressure, size)
        // On down the previous point is passed as -1, so the first sample keeps the unreduced 0.6.
        val pressure = if (event.action == MotionEvent.ACTION_DOWN)
            computePressure(size, 0.6f, -1f, -1f, event.x, event.y)
        else
            computePressure(size, 0.6f, getLastX(), getLastY(), event.x, event.y)
        // The reset comes after computePressure and before smoothing, so the new stroke's first
        // blend starts from 0.2 rather than from the last stroke's end.
        if (event.action == MotionEvent.ACTION_DOWN) {
            sameDirectionCount = 0
            deltaX = 0f
            deltaY = 0f
            this.lastPressure = 0.2f
        }
        val smoothedPressure = smoothPressure(pressure)
        updateAngle(event, size)
        return applyStroke(smoothedPressure, event, size).also { saveState(it, event) }
    }
}
