/*
 * Turns touch samples into drawing positions and pressures, filtering only ink strokes. With the
 * stylus setting on, the model-chosen sampler from PressureFilterFactory is used; otherwise
 * SpeedPressureFilter derives pressure from movement speed. Both filters keep per-stroke state, so
 * one calculator has to see every event of a stroke in order, starting with its down event.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import com.ralvivik.elfinbook.newpaint.core.DrawType
import com.ralvivik.elfinbook.newpaint.core.StrokeSerializer
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils

class PressureCalculator(
        context: Context,
) {
    private val rawFilter = PressureFilterFactory.createPressureSampler()
    private val speedFilter = PressureFilterFactory.createSpeedFilter()
    /**
     * Shared result for non-ink types; each such call overwrites this same instance and returns
     * it.
     */
    private val outputEvent = PressureEvent(0f, 0f, 0f)
    private var lastX = -1f
    private var lastY = -1f
    private var lastPressure = 0f
    private var sampleCount = 0

    fun calculate(
            event: MotionEvent,
            size: Float,
            drawType: DrawType,
    ): PressureEvent {
        val x = event.x
        val y = event.y
        if (drawType != DrawType.INK) {
            // Non-ink tools carry the tool size in the pressure slot.
            outputEvent.set(x, y, size)
            return outputEvent
        }
        // The event's own pressure is what the filters receive as their lastPressure argument.
        val lastPressure = event.pressure
        sampleCount = if (event.action == MotionEvent.ACTION_DOWN) 0 else sampleCount + 1

        val stroke = if (PadMMKVUtils.isStylusOn()) rawFilter.filter(event, lastPressure, size)
                    else speedFilter.filter(event, lastPressure, size)
        val pressure = stroke.getPressure()

        // A raw stylus pressure can exceed 1, so the result is capped at 1.0.
        val finalPressure = pressure.coerceAtMost(1.0f)
        if (StrokeSerializer.isEnabled){
            Log.d("[PressureCalculator]","lastPressure_" + this.lastPressure + ", pressure_" + finalPressure.toString() + "   " + event.x.toString() + "  " + event.y.toString() + " " + lastX + "  " + lastY)
        }
        // These fields keep the previous output, which the debug log prints beside the new sample.
        lastX = stroke.getX()
        lastY = stroke.getY()
        this.lastPressure = finalPressure
        return PressureEvent(lastX, lastY, finalPressure)
    }
}
