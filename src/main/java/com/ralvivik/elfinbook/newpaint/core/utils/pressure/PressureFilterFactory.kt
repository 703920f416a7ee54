/*
 * Picks the stylus sampler from Build.MODEL at each call: the three listed models get
 * FlickPressureFilter and every other model gets RawPressureFilter. The speed filter involves no
 * device choice.
 */
package com.ralvivik.elfinbook.newpaint.core.utils.pressure

import android.os.Build

object PressureFilterFactory {
    fun createPressureSampler(): PressureSampler {
        return when (Build.MODEL) {
            "M2105K81AC",
            "21051182C",
            "M2105K81C" -> FlickPressureFilter()

            else -> RawPressureFilter()
        }
    }

    fun createSpeedFilter(): SpeedPressureFilter {
        return SpeedPressureFilter()
    }
}
