package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.ViewModelContext

// Launch arguments of the activity or fragment that owns the view model.
fun ViewModelContext.getBundleOrNull(): Bundle? = when (this) {
    is ActivityViewModelContext -> this.activity.intent.extras
    is FragmentViewModelContext -> this.fragment.arguments
    else -> null
}

/**
 * Throws IllegalStateException when the owner is neither type or has no launch arguments.
 */
fun ViewModelContext.requireBundle(): Bundle = getBundleOrNull() ?: throw IllegalStateException("Loose require params")
