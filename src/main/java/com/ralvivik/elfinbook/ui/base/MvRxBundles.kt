package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import com.airbnb.mvrx.a
import com.airbnb.mvrx.e_2
import com.airbnb.mvrx.i0

// Launch arguments of the activity or fragment that owns the view model.
fun i0.getBundleOrNull(): Bundle? = when (this) {
    is a -> this.b().intent.extras
    is e_2 -> this.h().arguments
    else -> null
}

/**
 * Throws IllegalStateException when the owner is neither type or has no launch arguments.
 */
fun i0.requireBundle(): Bundle = getBundleOrNull() ?: throw IllegalStateException("Loose require params")
