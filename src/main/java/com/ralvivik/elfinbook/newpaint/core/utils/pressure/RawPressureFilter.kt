/*
 * Returns each event's position and pressure unchanged, ignoring the given last pressure and size,
 * and keeps no state.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

import android.view.MotionEvent

class RawPressureFilter : PressureSampler {
    override fun filter(
        event: MotionEvent,
        lastPressure: Float,
        size: Float
    ): PressureEvent {
        return PressureEvent(event.x, event.y, event.pressure)
    }
}
