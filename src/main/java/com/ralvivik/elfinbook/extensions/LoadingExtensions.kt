package com.ralvivik.elfinbook.extensions

import android.content.Context

/**
 * Called by the save paths when a document save finishes. No screen keeps a loading state on the
 * application context, so there is nothing to switch here.
 */
fun Context.toggleLoading() = Unit
