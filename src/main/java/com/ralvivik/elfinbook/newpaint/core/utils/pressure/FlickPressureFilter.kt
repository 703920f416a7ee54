/*
 * Pressure filter that keeps each sample's position and the given pressure. When a stroke lifts,
 * it can throw the last point forward along the stroke's recent direction with a lighter pressure.
 * StrokeSmoother tracks the start point, last point, distance and straight-line locks. filter must
 * call super.filter and updateAngle first and updateDistance last. updateDistance zeroes the
 * distance on lift and moves the last point to the current one, which would spoil the lift checks
 * if it ran earlier.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class FlickPressureFilter : StrokeSmoother() {
    private var lastPressure: Float = 0f
    private var sameDirectionCount: Int = 0
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f

    override fun filter(
        event: MotionEvent,
        lastPressure: Float,
        size: Float
    ): PressureEvent {
        super.filter(event, lastPressure, size)
        updateAngle(event, size)

        // The down sample starts a new stroke and is returned unchanged; no distance is added for
        // it.
        if (event.action == MotionEvent.ACTION_DOWN) {
            sameDirectionCount = 0
            setLastX(event.x)
            setLastY(event.y)
            this.lastPressure = event.pressure
            return PressureEvent(event.x, event.y, event.pressure)
        }

        // count samples in a row whose pressure did not rise, and keep the last movement
        sameDirectionCount = if (lastPressure <= this.lastPressure) sameDirectionCount + 1 else 1

        // Movement is stored only when both axes changed, so the thrown end follows the last step
        // that moved diagonally.
        if (event.x - getLastX() != 0f && event.y - getLastY() != 0f) {
            deltaX = event.x - getLastX()
            deltaY = event.y - getLastY()
        }

        // The throw applies only on lift, with pressure above 0.2, to a stroke that is neither a
        // near-straight horizontal or vertical line nor short.
        val filteredEvent = if (
            event.action == MotionEvent.ACTION_UP &&
            lastPressure > 0.2f &&
            sameDirectionCount > 0 &&
            !isHorizontalLocked() &&
            !isVerticalLocked() &&
            !isShortStroke(event, size)
        ) {
            // Example: deltaX 3, deltaY 4 and size 10 give angle atan(0.75), sin 0.6 and cos 0.8,
            // so the caps are 12 and 16. Five times the step is 15 and 20, so the end moves by 12
            // and 16.
            val angle = atan(abs(deltaX / deltaY))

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

            // The thrown end gets a quarter of the incoming pressure, but not below 0.1: 0.6
            // becomes 0.15, and 0.3 becomes 0.1.
            PressureEvent(event.x + x, event.y + y, (lastPressure / 4).coerceAtLeast(0.1f))
        } else {
            PressureEvent(event.x, event.y, lastPressure)
        }

        // The output pressure is what the next sample's comparison uses.
        this.lastPressure = filteredEvent.getPressure()
        updateDistance(event)

        return filteredEvent
    }
}
