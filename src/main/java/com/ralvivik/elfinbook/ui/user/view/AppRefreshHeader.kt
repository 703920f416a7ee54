/*
 * A pull-to-refresh header for SmartRefreshLayout. While the user drags, it steps through a
 * 76-frame image sequence that follows the drag, and during a refresh it spins the indicator. Both
 * constructors call loadFrames, which builds the frame drawable from numbered resources. onMoving
 * picks a frame from the drag percent, and onStateChanged sets the tip text and jumps to the last
 * frame when release would trigger a refresh. onStartAnimator starts an endless rotation that
 * onFinish cancels, and while it runs, drag updates leave the image alone.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.AppRefreshViewBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import kotlin.math.max
import kotlin.math.min

class AppRefreshHeader : FrameLayout, RefreshHeader {
    /**
     * Assigned by loadFrames in every constructor, so it is set before any callback reads it.
     */
    private lateinit var mAnimDrawable: AnimationDrawable

    constructor (context: Context) : super(context) {
        loadFrames()
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadFrames()
    }


    /**
     * The header layout is inflated into this view on first access, not in the constructor.
     */
    private val mViewBinding: AppRefreshViewBinding by lazy {
        AppRefreshViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The indicator turns once per second at a constant speed and repeats until onFinish cancels
     * it.
     */
    private val mRotationAnim by lazy {
        ObjectAnimator.ofFloat(mViewBinding.ivProgress, "rotation", 0f, 359f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1000
        }
    }

    private fun loadFrames() {
        val frameDrawable = AnimationDrawable()
        // The resource names are padded to two digits: i=5 gives "refresh_05" and i=12 gives
        // "refresh_12". Each frame is set to last 20 ms.
        for (i in 1..76) {
            //文件名占两位，前面补0
            val frameId = context.resources.getIdentifier(
                "refresh_${if (i <= 9) "0" else ""}$i", "drawable", context.packageName
            )
            frameDrawable.addFrame(context.resources.getDrawable(frameId, null), 20)
        }
        mAnimDrawable = frameDrawable
    }

    override fun getView(): View = this

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle() = SpinnerStyle.Translate

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mRotationAnim.start()
    }

    /**
     * Cancelling the rotation lets onMoving go back to setting frames by drag percent.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        mRotationAnim?.cancel()
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(
        fixed: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
        // While the refresh spin runs, dragging does not replace the rotating image.
        if (mRotationAnim.isRunning) {
            return
        }
        mViewBinding.tvTip.visibility = VISIBLE

        // The frame index is clamped to the range 0 to 75. A percent of 0.5 gives frame 36, 1.0
        // gives 73, and 1.2 gives 87, which is clamped to 75.
        val curFrame = max(0, min(mAnimDrawable.numberOfFrames - 1, (percent * 73).toInt()))
        mViewBinding.ivProgress.setImageDrawable(mAnimDrawable.getFrame(curFrame))
    }

    override fun isSupportHorizontalDrag() = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean) = false

    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState
    ) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                mViewBinding.tvTip.text = context.getString(R.string.PullDownToSync)
            }
            RefreshState.Refreshing, RefreshState.Loading -> {
                mViewBinding.tvTip.text = context.getString(R.string.StartSync)
            }
            // Once release would start a refresh, the last frame is shown, unless the spin is
            // already running.
            RefreshState.ReleaseToRefresh -> {
                mViewBinding.tvTip.text = context.getString(R.string.ReleaseToSync)
                if (mRotationAnim.isRunning) {
                    return
                }
                mViewBinding.ivProgress.setImageDrawable(mAnimDrawable.getFrame(mAnimDrawable.numberOfFrames - 1))
            }
            else -> {
            }
        }
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }


    companion object
}
