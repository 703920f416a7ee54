/*
 * Runs a Runnable on the main looper that shows one frame and reposts itself after frameStep.
 * After the last frame it wraps to the first, counts a finished pass, and halts once the passes
 * exceed repeatCount, unless repeatCount is -1. start resets the counters and does nothing while
 * already running or with no frames. stop clears the flag and removes the pending post. The
 * Builder's defaults are duration 0 and repeatCount 0.
 */
package com.ralvivik.elfinbook.scanner.media

import android.os.Handler
import android.os.Looper
import android.widget.ImageView

/**
 * Plays a list of drawable frames on an ImageView, one after another, spreading [duration]
 * milliseconds evenly over the frames. A [repeatCount] of -1 loops until [stop].
 */
class FrameAnimation private constructor(
    private val target: ImageView,
    private val frames: List<Int>,
    private val duration: Long,
    private val repeatCount: Int
) {

    private val handler = Handler(Looper.getMainLooper())
    private var index = 0
    private var played = 0
    private var running = false

    /**
     * With 1000 ms and 4 frames each frame shows for 250 ms. A duration of 0, or one shorter than
     * the frame count, falls to the 1 ms floor.
     */
    private val frameStep: Long
        get() = if (frames.isEmpty()) 0L else (duration / frames.size).coerceAtLeast(1L)

    private val nextFrame = object : Runnable {
        override fun run() {
            // A post that runs after stop returns here without drawing.
            if (!running) return
            if (index >= frames.size) {
                index = 0
                played++
                if (repeatCount != -1 && played > repeatCount) {
                    running = false
                    return
                }
            }
            target.setImageResource(frames[index++])
            handler.postDelayed(this, frameStep)
        }
    }

    fun start() {
        if (running || frames.isEmpty()) return
        running = true
        index = 0
        played = 0
        handler.post(nextFrame)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(nextFrame)
    }

    class Builder {
        private var duration = 0L
        private var repeatCount = 0
        private var frames: List<Int> = emptyList()

        fun setDuration(duration: Long) = apply { this.duration = duration }

        fun setRepeatCount(repeatCount: Int) = apply { this.repeatCount = repeatCount }

        fun setFrames(frames: List<Int>) = apply { this.frames = frames }

        fun build(target: ImageView) = FrameAnimation(target, frames, duration, repeatCount)
    }
}
