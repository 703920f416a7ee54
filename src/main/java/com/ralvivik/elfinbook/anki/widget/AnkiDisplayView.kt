/*
 * Shows a bitmap with rectangle overlay views on top and switches between cover, erase, hide and
 * press-again presentations. Setting bitmap shows the image at once and posts a layout fit to the
 * parent. Setting rectList posts a rebuild of the rect children and then reapplies the current
 * mode to them. onSizeChanged rescales the rects through ScaleCalculator and sizes the cover and
 * eraser views to match this view. The first switch from pre-init to cover slides the cover in
 * from below after a delay, and coverAnimating keeps setMode from changing the cover's visibility
 * meanwhile.
 */
package com.ralvivik.elfinbook.anki.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.anki.color.ScaleCalculator
import com.ralvivik.elfinbook.tools.TdUtils

class AnkiDisplayView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_anki_display_one, this, true)

        clipChildren = false
        clipToPadding = false
    }

    private val ivAnkiBg: ImageView by lazy { findViewById(R.id.iv_anki_bg) }
    /**
     * Looked up in the parent rather than in this view, and only on first use, so the parent must
     * be a ViewGroup that holds iv_anki_cover by then.
     */
    private val ankiCoverView: AnkiCoverView by lazy {
        (parent as ViewGroup).findViewById(
            R.id.iv_anki_cover
        )
    }
    private val ankiEraserView: AnkiEraseView by lazy { findViewById(R.id.view_anki_eraser) }

    private val thisView = this
    var bitmap: Bitmap? = null
        set(value) {
            // The fit is posted so that the parent has been laid out and its width and height are
            // known.
            post { fitLayoutToBitmap(value) }
            ivAnkiBg.setImageBitmap(value)
            field = value
        }
    var rectList: List<Rect> = emptyList()
        set(value) {
            post {
                replaceRectViews(value)
                // The new rect views start with default state, so the current mode is reapplied to
                // set their visibility, clickability and white mode.
                setMode(mode)
            }
            field = value
        }

    /**
     * Stays MODE_PRE_INIT until the first setMode, which lets setMode spot the first switch to
     * cover.
     */
    private var mode = MODE_PRE_INIT
    private var coverAnimating = false

    //对控件大小改变做出响应，主要是对矩形大小的响应
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateRectScales(w, h)
        ankiCoverView.apply {
            layoutParams = (layoutParams as MarginLayoutParams).apply {
                width = w
                height = h
            }
        }
        ankiEraserView.apply {
            layoutParams = (layoutParams as MarginLayoutParams).apply {
                width = w
                height = h
            }
        }
    }

    /**
     * Holds each mode that has already sent an event, so every mode is tracked at most once for
     * each view instance.
     */
    private val shownModes = mutableSetOf<Int>()
    fun setMode(newMode: Int) {
        when (newMode) {
            MODE_COVER -> {
                setRectsVisible(false)
                setRectsInteract(false)
                ankiCoverView.invalidate()
                if (!coverAnimating) ankiCoverView.visibility = VISIBLE
            }

            MODE_ERASE -> {
                setRectsVisible(true)
                setRectsInteract(true)
                ankiCoverView.visibility = GONE
            }

            MODE_HIDE -> {
                setRectsVisible(false)
                ankiCoverView.visibility = GONE
            }

            MODE_REPRESS -> {
                setRectsVisible(true)
                setRectsInteract(false)
                ankiCoverView.visibility = GONE
            }


            else -> ankiCoverView.visibility = GONE
        }
        if (newMode !in shownModes) {
            // The event value is the mode plus one, for example MODE_COVER (0) is sent as "1".
            TdUtils.trackEvent("Anki_SwitchMode", "", mapOf("mode" to (newMode + 1).toString()))
            shownModes += newMode
        }
        setRectWhite(newMode == MODE_REPRESS)
        // Applies the cover visibility again after the branch, but leaves it alone while the
        // slide-in is pending or running.
        if (!coverAnimating) ankiCoverView.visibility = if ((newMode == MODE_COVER)) VISIBLE else GONE
        // Only the first switch from pre-init to cover animates. INVISIBLE keeps the cover in
        // layout but hidden until the slide starts.
        if (newMode == MODE_COVER && mode == MODE_PRE_INIT && !coverAnimating) {
            ankiCoverView.visibility = INVISIBLE
            scheduleCoverAnimation()
        }
        ankiEraserView.visibility = if (newMode == MODE_REPRESS) VISIBLE else GONE
        mode = newMode
    }

    private fun scheduleCoverAnimation() {
        coverAnimating = true
        postDelayed({ slideCoverIn() }, 300)
    }

    private fun slideCoverIn() {
        // If the mode changed during the 300 ms delay, the slide is dropped and the flag is
        // cleared so that setMode controls the cover again.
        if (mode != MODE_COVER) {
            coverAnimating = false
            return
        }
        // The cover starts one parent height below its place, then translationY is animated down
        // to 0.
        val parentHeight = (parent as View).height.toFloat()
        ankiCoverView.translationY = parentHeight
        ankiCoverView.visibility = VISIBLE
        ValueAnimator.ofFloat(parentHeight, 0f).apply {
            addUpdateListener { anim ->
                ankiCoverView.translationY = anim.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Once the animation has started, only the end callback clears the flag. Until then, setMode leaves the
                    // cover's visibility to the animation.
                    coverAnimating = false
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            start()
        }
    }
    fun resetEraserIfActive() {
        // The eraser view is only visible in MODE_REPRESS, so it is cleared only in that mode.
        if (mode == MODE_REPRESS) {
            ankiEraserView.clear()
        }
    }

    fun setEraserSize(newSize: Float) {
        ankiEraserView.setSize(newSize)
    }

    private fun replaceRectViews(list: List<Rect>) {
        // 删除已有挖空Rect view
        children
            .filterIsInstance<AnkiDisplayRectView>()
            .toList() // 避免循环中修改集合数量使迭代异常
            .forEach { this.removeView(it) }
        // Each Rect gets its own new view. These are added after the existing children, so they
        // draw above the background image.
        val rectViews = list.map { data ->
            AnkiDisplayRectView(context).apply {
                rect = data
            }
        }
        // 批量添加到父View
        rectViews.forEach { this.addView(it) }
        // 同步给展示时的覆盖img
        ankiCoverView.rectViewList = rectViews
        // 刚添加的时候缩放并没有生效，手动更新一次
        updateRectScales(width, height)
    }

    private fun setRectsVisible(visible: Boolean) {
        children.filterIsInstance<AnkiDisplayRectView>().forEach {
            it.visibility = if (visible) VISIBLE else INVISIBLE
        }
    }

    private fun setRectsInteract(interact: Boolean) {
        children.filterIsInstance<AnkiDisplayRectView>().forEach {
            it.canClickHide = interact
        }
    }

    private fun fitLayoutToBitmap(b: Bitmap?) {
        b ?: return
        val parentW = (parent as View).width
        val parentH = (parent as View).height
        val srcW = b.width
        val srcH = b.height
        // Only one dimension is set to MATCH_PARENT. The other keeps whatever value the layout
        // params already had.
        if (ScaleCalculator.isWidthRatioLess(parentW, parentH, srcW, srcH)) {
            //父容器比较长
            //那么拉伸直接充满父容器宽度
            //高度一定正常放得进去
            thisView.layoutParams = (thisView.layoutParams as MarginLayoutParams).apply {
                width = MarginLayoutParams.MATCH_PARENT
            }
        } else {
            //父容器比较“宽”
            //那么拉伸直接充满父容器高度
            thisView.layoutParams = (thisView.layoutParams as MarginLayoutParams).apply {
                height = MarginLayoutParams.MATCH_PARENT
            }
        }
    }

    private fun setRectWhite(isWhite: Boolean) {
        children.filterIsInstance<AnkiDisplayRectView>().forEach {
            it.setWhiteMode(isWhite)
        }
    }

    //实现根据图片尺寸缩放挖空尺寸、坐标
    private fun updateRectScales(w: Int, h: Int) {
        val bmp = bitmap
        // With no bitmap there are no source sizes to scale against, so the rects keep their
        // current scale. requestLayout still runs.
        if (bmp != null) {
            children.filterIsInstance<AnkiDisplayRectView>().forEach {
                // Every rect gets the same scale, computed from this view's size and the bitmap's
                // pixel size.
                it.scale = ScaleCalculator.fitScale(w, h, bmp.width, bmp.height)
            }
        }
        requestLayout()
    }

    companion object {
        private const val MODE_PRE_INIT = -1
        private const val MODE_COVER = 0
        private const val MODE_ERASE = 1
        private const val MODE_HIDE = 2
        private const val MODE_REPRESS = 3
    }
}
