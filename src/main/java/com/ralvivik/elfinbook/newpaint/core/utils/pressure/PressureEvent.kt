/*
 * Mutable point with a pressure, returned by every filter. set lets one instance be refilled, as
 * the calculator's outputEvent is. Equality covers all three fields.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

data class PressureEvent(
        private var x: Float,
        private var y: Float,
        private var pressure: Float,
) {
    fun getX(): Float {
        return x
    }

    fun getY(): Float {
        return y
    }

    fun getPressure(): Float {
        return pressure
    }


    fun set(x: Float, y: Float, pressure: Float) {
         this.x =x
         this.y =y
         this.pressure =pressure
    }
}
