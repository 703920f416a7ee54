/*
 * A timer task that, on each run, calls animateDash(18f) on the animation view of the
 * PuzzleScanFragment it was given.
 */
package com.ralvivik.elfinbook.puzzleWord

import java.util.TimerTask

internal class DashAnimationTask(private val fragment: PuzzleScanFragment) : TimerTask() {
    override fun run() {
        fragment.mViewBinding.animationView.animateDash(18f)
    }

}
