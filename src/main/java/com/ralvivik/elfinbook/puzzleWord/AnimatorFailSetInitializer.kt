/*
 * Supplies a fresh AnimatorSet with an 800 millisecond duration on every call.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.animation.AnimatorSet

internal object AnimatorFailSetInitializer : () -> AnimatorSet {
    override fun invoke(): AnimatorSet = AnimatorSet()
        .apply { this.duration = 800 }
}
