/*
 * Builds a new AnimatorSet, preset to an 800 millisecond duration, each time it is invoked.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.animation.AnimatorSet

internal object AnimatorSetInitializer : () -> AnimatorSet {
    override fun invoke(): AnimatorSet = AnimatorSet()
        .apply { this.duration = 800 }
}
