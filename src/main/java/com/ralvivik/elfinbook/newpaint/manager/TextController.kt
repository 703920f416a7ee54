/*
 * Keeps one shared controller for a text widget. It positions a tip view above or below the
 * widget, places two drag handles on the widget's left and right edges, and slides a top bar in
 * and out against the activity toolbar. attach must run first, because it stores the widget
 * operations and root view, adds the tip view and handles to the root, and sets handleSize.
 * bindViews must then supply the bar, fade layout and preview image before showBorder or
 * animateBars use them. onTransformed reads the widget's corners into borderPoints, which both
 * handle placement and showTips reuse. A handle drag resizes the widget's width, refreshes the
 * RichEditText height, then reads the corners again.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.ralvivik.elfinbook.elfinbookpaint.DragScaleTouchListener
import com.ralvivik.elfinbook.elfinbookpaint.ColorResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.StringResources
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.widget.manager.TextWidgetOperations
import com.ralvivik.elfinbook.newpaint.widget.text.RichEditText

/**
 * 文本控件的描边提示、左右拖动手柄与顶部工具栏的控制
 */
class TextController private constructor() : DragScaleTouchListener.OnTransformListener {

    /**
     * Set by attach. Any method that reaches it earlier throws, because lateinit is still
     * uninitialized.
     */
    private lateinit var manager: TextWidgetOperations

    /**文本描边控件*/
    private var borderView: TextBorderControllerView? = null

    /**文本描边三角形控件*/
    private var triangleUp: View? = null
    private var triangleDown: View? = null

    /**
     * Set by bindViews together with fadeLayout and previewImage. animateBars and
     * HideLayoutListener dereference it with !!, so bindViews must run before them.
     */
    private var topBar: RelativeLayout? = null
    private var fadeLayout: RelativeLayout? = null
    private var previewImage: ImageView? = null
    private var completeButton: ImageView? = null
    private var deleteButton: ImageView? = null
    private var rotateButton: ImageView? = null
    private var rootView: ViewGroup? = null

    /**
     * Holds the widget's last non-null background, so setBackgroundSuppressed(true) can put it
     * back after setBackgroundSuppressed(false) cleared it.
     */
    private var savedBackground: Drawable? = null
    private var startHandle: DragHandleView? = null
    private var endHandle: DragHandleView? = null
    /**
     * Only read back by isEnabled. Turning it off also hides the soft keyboard from the widget's
     * view.
     */
    private var enabled = false
    /**
     * Stays empty until onTransformed runs. positionBorder reads indices 0, 1 and 4, so showTips
     * needs at least one transform first. Odd indices are treated as y values and even ones as x.
     */
    private var borderPoints = FloatArray(0)

    /**
     * Gives HideLayoutListener access to the private bar.
     */
    internal fun topBar() = topBar

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!this.enabled) {
            KeyboardUtils.hideKeyboard(manager.getView())
        }
    }

    /**
     * Stores the manager and root, reads the controller colour, and adds the tip view and both
     * handles to rootView. It converts 12dp and 24dp to pixels for inset and handleSize.
     */
    fun attach(context: Context, rootView: ViewGroup, manager: TextWidgetOperations) {
        this.manager = manager
        this.rootView = rootView

        controllerColor = context.resources.getColor(ColorResourceIds.image_controller_color)

        borderView = TextBorderControllerView(context)
        triangleUp = borderView!!.findViewById(ViewIds.triangle_up)
        triangleDown = borderView!!.findViewById(ViewIds.triangle_down)

        rootView.addView(borderView)

        // 处理控制手柄
        inset = DisplayUtils.dpToPx(12f, context).toInt()
        // handleSize must be set before the handles are measured, because onMeasure forces both of
        // their dimensions to it.
        handleSize = DisplayUtils.dpToPx(24f, context).toInt()
        startHandle = DragHandleView(context, true)
        endHandle = DragHandleView(context, false)
        rootView.addView(startHandle)
        rootView.addView(endHandle)
        // bringToFront orders the handles among siblings, and z 99 also lifts them and the tip
        // view above elevated views in the root.
        startHandle!!.bringToFront()
        endHandle!!.bringToFront()
        startHandle!!.z = 99f
        endHandle!!.z = 99f
        borderView!!.z = 99f
    }

    /**
     * Only drops the reference. The tip view and handles stay added to the old root.
     */
    fun detach() {
        this.rootView = null
    }

    /**
     * When show is true, the bar slides down from above while the toolbar moves up by the bar's
     * height, and fadeLayout and previewImage are hidden after a 200ms fade-out. When show is
     * false, the bar slides up, the toolbar returns, and fadeLayout fades back in. The slides
     * start in the fade's onAnimationStart, so they run alongside the fade.
     */
    fun animateBars(show: Boolean) {
        // The bar's context must be an Activity, otherwise the cast throws.
        val tv = (topBar!!.context as Activity).findViewById<View>(ViewIds.toolbar)

        if (show) {
            val fade = AlphaAnimation(1f, 0f)
            fade.duration = 200
            fade.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    topBar?.run {
                        visibility = View.VISIBLE
                        // Example: with a 120px bar, the bar goes from -120 to 0 while the toolbar
                        // goes from 0 to -120, so the bar takes the toolbar's place.
                        ObjectAnimator.ofFloat(this, "translationY", -this.height.toFloat(), 0f).start()
                        ObjectAnimator.ofFloat(tv, "translationY", 0f, -this.height.toFloat()).start()
                    }
                }

                override fun onAnimationEnd(animation: Animation) {
                    fadeLayout!!.visibility = View.INVISIBLE
                    previewImage!!.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            fadeLayout!!.startAnimation(fade)
        } else {
            val fade = AlphaAnimation(0f, 1f)
            fade.duration = 200
            fade.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    topBar!!.run {
                        val am1 = ObjectAnimator.ofFloat(this, "translationY", 0f, -topBar!!.height.toFloat())
                        // Once the bar has slid off, this listener makes it INVISIBLE unless
                        // eraser mode is on.
                        am1.addListener(HideLayoutListener(this@TextController))
                        am1.start()

                        val am2 = ObjectAnimator.ofFloat(tv, "translationY", -topBar!!.height.toFloat(), 0f)
                        am2.start()
                    }
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
            // Both views are made visible before the 0-to-1 fade starts, so the fade-in can be
            // seen.
            fadeLayout!!.visibility = View.VISIBLE
            previewImage!!.visibility = View.VISIBLE
            fadeLayout!!.startAnimation(fade)
        }
    }

    /**
     * With true, restores the saved background if one exists. With false, saves the current
     * background and clears it. A null current background never overwrites the saved one, so two
     * false calls in a row keep the first background.
     */
    fun setBackgroundSuppressed(suppress: Boolean) {
        if (suppress) {
            if (savedBackground != null) {
                manager.getView().background = savedBackground
            }
        } else {
            if (manager.getView().background != null) {
                savedBackground = manager.getView().background
            }
            manager.getView().background = null
        }
    }

    fun setHandlesVisible(visible: Boolean) {
        if (visible) {
            startHandle!!.visibility = View.VISIBLE
            endHandle!!.visibility = View.VISIBLE
        } else {
            startHandle!!.visibility = View.INVISIBLE
            endHandle!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Looks up the three bar buttons inside topBar. topBar must be non-null even though the
     * parameter allows null.
     */
    fun bindViews(topBar: RelativeLayout?, fadeLayout: RelativeLayout?, previewImage: ImageView?) {
        this.topBar = topBar
        this.fadeLayout = fadeLayout
        this.previewImage = previewImage

        completeButton = this.topBar!!.findViewById(ViewIds.iv_bar_complete)
        deleteButton = this.topBar!!.findViewById(ViewIds.iv_bar_delete)
        rotateButton = this.topBar!!.findViewById(ViewIds.iv_bar_rotate)

        // 隐藏旋转按钮
        if (rotateButton != null) {
            (rotateButton!!.parent as View).visibility = View.GONE
        }
    }

    /**
     * Hiding, by passing show false or a null target, only hides the tip view. Showing places the
     * handles on the target via onTransformed, hides the rotate button's parent, shows the
     * handles, and binds the delete button to this target.
     */
    fun showBorder(show: Boolean, target: View?) {
        if (!show || target == null) {
            borderView!!.visibility = View.INVISIBLE
            return
        }
        onTransformed(target!!)
        rotateButton?.let { (it.parent as View).visibility = View.INVISIBLE }
        setHandlesVisible(true)
        // Each showBorder call replaces this listener. A click hides the target, sets paperMode to
        // 1, prepares and activates the manager, hides the border, handles and keyboard, and
        // slides the bar away.
        deleteButton!!.setOnClickListener {
            target!!.visibility = View.INVISIBLE
            PConstant.paperMode = 1
            manager.prepare()
            manager.setActive(true)
            showBorder(false, null)
            setHandlesVisible(false)
            KeyboardUtils.hideKeyboard(target)
            animateBars(false)
        }
    }

    /**
     * Returns early if attach has not created the tip view, or if PenPreferences records the tip
     * as shown. The close button records that, so later calls do nothing.
     */
    fun showTips() {
        if (borderView == null) return
        val context = borderView!!.context
        if (PenPreferences.isTextTipsShown(context)) return
        positionBorder(borderPoints!!)
        borderView!!.visibility = View.VISIBLE
        val tvTips = borderView!!.findViewById<TextView>(ViewIds.tv_tips_text)
        tvTips.text = context.resources.getString(StringResources.TipPressToEditText)
        borderView!!.findViewById<View>(ViewIds.iv_remove_tis).setOnClickListener {
            borderView!!.visibility = View.INVISIBLE
            PenPreferences.markTextTipsShown(context)
        }
    }

    /**
     * Centers the tip view between x at corners[0] and corners[4] and places it 23dp above the
     * topmost corner. If that position is above y 0, the view goes 23dp below the bottommost
     * corner and the up triangle replaces the down one. Example: corner y from 50 to 150, height
     * 100 and 23dp as 60px give top -110, so top becomes 210.
     */
    private fun positionBorder(corners: FloatArray) {
        val centerX = (corners[0] + corners[4]) / 2

        val minY = minY(corners)
        val left = centerX - borderView!!.width / 2
        var top = minY - (borderView!!.height + DisplayUtils.dpToPx(23f, borderView!!.context))
        if (top < 0) {
            top = maxY(corners) + DisplayUtils.dpToPx(23f, borderView!!.context)
            triangleUp!!.visibility = View.VISIBLE
            triangleDown!!.visibility = View.INVISIBLE
        } else {
            triangleUp!!.visibility = View.INVISIBLE
            triangleDown!!.visibility = View.VISIBLE
        }
        borderView!!.translationX = left
        borderView!!.translationY = top
    }

    /**
     * Scans indices 1, 3, 5 and so on, and returns the smallest y. The array needs at least two
     * entries.
     */
    private fun minY(corners: FloatArray): Float {
        var y = corners[1]
        var i = 3
        while (i < corners.size) {
            if (corners[i] < y) y = corners[i]
            i += 2
        }
        return y
    }

    /**
     * Same scan as minY, but keeps the largest y.
     */
    private fun maxY(corners: FloatArray): Float {
        var y = corners[1]
        var i = 3
        while (i < corners.size) {
            if (corners[i] > y) y = corners[i]
            i += 2
        }
        return y
    }

    /**
     * Called by the drag-scale listener and after each resize. It centers the start handle on x
     * corners[0] and the end handle on x corners[4], both at the midpoint of y corners[1] and
     * corners[3]. Example: corners[0]=100, [1]=40, [3]=140 and handleSize 48 put the start handle
     * at (76, 66).
     */
    override fun onTransformed(target: View) {
        borderPoints = MatrixUtils.getViewCorners(target)
        val rotation = target.rotation
        val mat = Matrix(target.matrix)
        mat.setTranslate(0f, 0f)

        startHandle!!.translationX =
            borderPoints!![0] - handleSize / 2f
        startHandle!!.translationY =
            borderPoints!![1] + (borderPoints!![3] - borderPoints!![1]) / 2 - handleSize / 2f
        endHandle!!.translationX =
            borderPoints!![4] - handleSize / 2f
        endHandle!!.translationY =
            borderPoints!![1] + (borderPoints!![3] - borderPoints!![1]) / 2 - handleSize / 2f
    }

    /** 文本边框 View */
    inner class TextBorderControllerView(context: Context?) : FrameLayout(context!!) {
        /**
         * Inflates view_text_controller into itself, where attach finds the triangles and showTips
         * finds the text and close button. The view starts hidden.
         */
        init {
            LayoutInflater.from(context).inflate(LayoutRes.view_text_controller, this)
            visibility = View.INVISIBLE
        }
    }

    /** 左右拖动控制大小的 ImageView */
    private inner class DragHandleView(context: Context?, val isStartHandle: Boolean) : AppCompatImageView(context!!) {
        /**
         * Handles start hidden until setHandlesVisible(true) is called.
         */
        init {
            setImageResource(PaintResourceIds.tablet_icon_textbox)
            scaleType = ScaleType.CENTER
            visibility = View.INVISIBLE
        }

        /**
         * Ignores the parent's specs and always measures as a handleSize square.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY))
        }

        /**
         * Consumes every touch so the gesture keeps coming to the handle. Only moves resize the
         * widget. The event is copied because the original is recycled after dispatch, and the
         * posted copy is recycled after resizeText uses it.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_MOVE) {
                val copy = MotionEvent.obtain(event)
                rootView!!.post {
                    resizeText(this, copy)
                    copy.recycle()
                }
            }
            return true
        }
    }

    companion object {

        /** 控制器颜色 */
        private var controllerColor = 0

        /** 12dp 换算后的像素值 */
        private var inset = 0

        /** 缩放符号的尺寸 */
        private var handleSize = 0

        // 单例模式 Text 编辑控制器器
        private var instance: TextController? = null

        /**
         * Double-checked creation of the one controller. After clearInstance, the next call builds
         * a fresh controller that must be attached again.
         */
        fun getInstance(): TextController {
            if (instance == null) {
                synchronized(TextController::class.java) {
                    if (instance == null) instance = TextController()
                }
            }
            return instance!!
        }

        fun clearInstance() {
            instance = null
        }
    }

    /** 根据手柄位置调整文本宽度 */
    private fun resizeText(handle: DragHandleView, event: MotionEvent) {
        val loc = IntArray(2)
        rootView!!.getLocationOnScreen(loc)

        // 调整文本宽度
        val targetView = manager.getView()
        val editTextView: RichEditText = targetView.findViewById(ViewIds.text)
        val currentHeight = editTextView.height
        // Converts the finger's raw x into an unscaled width. The end handle measures from the
        // widget's left x, and the start handle from its right edge at x plus width times scaleX.
        // Example: x=100, scaleX=2, rawX=900 with the end handle gives 400. Widths under 200 are
        // raised to 200.
        var newWidth = if (handle.isStartHandle) ((targetView.x + targetView.width * targetView.scaleX - event.rawX) / targetView.scaleX).toInt() else ((event.rawX - targetView.x) / targetView.scaleX).toInt()

        // 限制宽度范围
        val minWidth = PConstant.minPenWidth + handle.paddingTop + handle.paddingBottom
        if (newWidth < 200) newWidth = 200

        // The start handle moves the left edge, so the widget shifts by the width change times
        // scaleX to keep its right edge fixed. Example: width 300 to 250 at scaleX 2 adds 100.
        if (handle.isStartHandle) {
            targetView.translationX = targetView.translationX + (targetView.width - newWidth) * targetView.scaleX
        }

        val params = targetView.layoutParams
        params.width = newWidth
        // Keeps the current text height, so only the width changes in this layout pass.
        params.height = currentHeight
        targetView.requestLayout()

        // Waits for the new layout before refreshing the text height. relayoutText then posts
        // again, so the corners are read after the height change.
        targetView.post {
            relayoutText(editTextView, targetView)
        }
    }

    private fun relayoutText(editTextView: RichEditText, target: View) {
        editTextView.refreshHeight()
        target.post { refreshBorder(target) }
    }

    private fun refreshBorder(target: View) {
        onTransformed(target)
    }
}
