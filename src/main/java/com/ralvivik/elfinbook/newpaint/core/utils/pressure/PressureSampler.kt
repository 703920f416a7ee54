/*
 * Shared contract of the filters: one touch event goes in, one position and pressure come out.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

import android.view.MotionEvent

interface PressureSampler {
    fun filter(event: MotionEvent, lastPressure: Float, size: Float): PressureEvent
}
