/*
 * Returns a new dash effect on each call, with 5-unit dashes, 8-unit gaps and phase 1.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.graphics.DashPathEffect

internal object HandWritingViewDashPathEffectProvider : () -> DashPathEffect {
    override fun invoke(): DashPathEffect {
        return DashPathEffect(floatArrayOf(5f, 8f, 5f, 8f), 1f)
    }
}
