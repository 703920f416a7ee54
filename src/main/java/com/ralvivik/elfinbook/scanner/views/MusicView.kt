/*
 * An image view that spins itself: one animator turns the rotation from 0 to 360 degrees every 8
 * seconds at constant speed and restarts without end. Callers drive it with startAnimation,
 * toggleAnimation and stop. When the view is detached while spinning, the play time is saved and
 * the animator is cancelled. On the next attach, the animator restarts at the saved time.
 */
package com.ralvivik.elfinbook.scanner.views

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

class MusicView : AppCompatImageView {

    private val paint = Paint()

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setup(context)
    }

    private var rotationAnimator: ObjectAnimator //动画
    /**
     * -1 means there is no saved position to restore on attach.
     */
    private var resumePlayTime = -1L
    private fun setup(context: Context) {
    }


    /** 状态 */
    var state = 3

    init {
        // The init block runs for every constructor, so the animator is ready before any start or
        // toggle call.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
        rotationAnimator.duration = 8000
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.repeatMode = ObjectAnimator.RESTART
    }


    fun startAnimation() {
        rotationAnimator.start()
    }

    /** Starts the turning on first use, then pauses and resumes it in turn. */
    fun toggleAnimation() {
        when {
            !rotationAnimator.isStarted -> rotationAnimator.start()
            rotationAnimator.isPaused -> rotationAnimator.resume()
            else -> rotationAnimator.pause()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Example: a view detached 2000 ms into a turn restarts at 2000 ms, which is 90 degrees.
        if (resumePlayTime >= 0) {
            rotationAnimator.start()
            rotationAnimator.currentPlayTime = resumePlayTime
            resumePlayTime = -1L
        }
    }

    override fun onDetachedFromWindow() {
        // A paused animator no longer runs, so it is left paused for toggleAnimation to resume.
        if (rotationAnimator.isStarted && !rotationAnimator.isPaused) {
            resumePlayTime = rotationAnimator.currentPlayTime
            rotationAnimator.cancel()
        }
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    fun stop() {
        // end() jumps to the final rotation value and stops repeating. It also clears isStarted,
        // so a later toggleAnimation starts the animator afresh.
        rotationAnimator.end()
        state = 3
    }

    companion object

}
