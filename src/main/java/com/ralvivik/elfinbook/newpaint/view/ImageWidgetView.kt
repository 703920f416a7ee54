/*
 * Shows a framed widget with four corner handles that a tap switches into editing mode, after
 * which dragging the body moves it and dragging a corner resizes it. Touch deltas in raw screen
 * pixels are divided by scale and parentScale, then applied to a rect through blocks handed to
 * applyRectTransform, followed by bound clamping and adjustSize. downRawX/Y and lastRawX/Y are
 * shared between the idle tap check and the editing drag path. While editing, the parent gets a
 * TouchDelegate so touches just outside the widget still reach it. The view must sit in a parent
 * View, since several paths cast parent without a check.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import kotlin.math.abs

class ImageWidgetView : FrameLayout {

    private val parentScale: Float
        get() = 1f
    /**
     * Smallest edge in rect units, so it shrinks as scale grows: scale 2 gives 25, and a null
     * scale gives 50.
     */
    private val minSize: Int
        get() = (50 / (scale ?: 1f)).toInt()

    var activeChangeByUserListener: ((ImageWidgetView, Boolean) -> Unit)? = null

    /**
     * Extra hit margin on each side of the widget's bounds for the parent's TouchDelegate.
     */
    private val touchPadding = DisplayUtils.dpToPxWithContext(context, 12f)

    /**
     * Only an actual change re-runs adjustSize, so assigning the same value costs nothing.
     */
    var scale: Float? = null
        set(value) {
            if (field != value) {
                field = value
                adjustSize()
            }
        }

    /**
     * Each move, resize and clamp below is written as a block for this method, which receives a
     * rect and a scale and divides screen pixels by that scale to get rect units.
     */
    private fun applyRectTransform(
        applyer: (Rect, Float) -> Unit
    ) {
        // 当前未应用任何矩形变换
    }

    private val flAnkiEditActive: FrameLayout by lazy { findViewById(ViewIds.fl_anki_edit_active) }

    private val viewGreenBorder: View by lazy { findViewById(ViewIds.view_green_border) }
    private val viewLeftTop: ImageWidgetPointView by lazy { findViewById(ViewIds.view_left_top) }
    private val viewRightTop: ImageWidgetPointView by lazy { findViewById(ViewIds.view_right_top) }
    private val viewLeftBottom: ImageWidgetPointView by lazy { findViewById(ViewIds.view_left_bottom) }
    private val viewRightBottom: ImageWidgetPointView by lazy { findViewById(ViewIds.view_right_bottom) }
    /**
     * List order sets handle priority in dispatchPointTouch: the first handle whose screen rect
     * holds the touch takes it.
     */
    private val viewPoints by lazy {
        listOf(viewLeftTop, viewRightTop, viewLeftBottom, viewRightBottom)
    }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(
                LayoutRes.view_image_widget,
                this,
                true
            )
        initDragListeners()
        clipChildren = false
        clipToPadding = false
    }

    /**
     * On leaving editing, the listener runs before the field changes, so it still reads editing as
     * true. Entering editing sends no event here, because activate() reports true itself.
     */
    var editing = false
        set(value) {
            if (field != value) {
                if (!value) {
                    activeChangeByUserListener?.invoke(this, false)
                }
                updateEditingVisuals(value)
                field = value
            }
        }

    /**
     * Raw screen coordinates, shared by handleIdleTouch and onTouchEvent. lastRaw is the base for
     * each incremental drag delta.
     */
    private var downRawX = 0F
    private var downRawY = 0F
    private var lastRawX = 0F
    private var lastRawY = 0F

    private fun adjustSize() {
        // Maps the rect back to screen space: position goes through translation and size through
        // layout params. Example: a rect of 10,20 to 60,70 at scale 2 gives translation 20,40 and
        // a size of 100 by 100.
        applyRectTransform { rect, scale ->
            Log.d(
                "AnkiEditRectView",
                "  scale:$scale, nScale:$parentScale"
            )
            translationX = rect.left * scale
            translationY = rect.top * scale
            layoutParams.width = (rect.width() * scale).toInt()
            layoutParams.height = (rect.height() * scale).toInt()
            requestLayout()
        }
    }

    private fun updateEditingVisuals(editing: Boolean) {
        if (editing) {
            flAnkiEditActive.visibility = VISIBLE

            (viewGreenBorder.background as GradientDrawable).let { drawable ->
                val parentScaleX = (parent as? ViewGroup)?.scaleX ?: 1f
                // Divides by the parent's scaleX so the border stays about 1 dp on screen.
                // Example: 3 px at scaleX 2 gives 1. A result that truncates to 0 is raised to 1
                // below.
                val strokeWidth = (DensityUtils.dpToPx(context, 1f) / parentScaleX).toInt()
                drawable.setStroke(
                    if (strokeWidth == 0) 1 else strokeWidth,
                    Color.parseColor("#0DCBB8")
                )
            }
        } else {
            flAnkiEditActive.visibility = INVISIBLE
        }
    }

    /**
     * Converts parent size into rect units, then shifts the rect back inside. Example: parent
     * width 1000 at scale 2 gives 500, so a right edge of 520 shifts left by 20. The right and
     * bottom checks run last, so a rect wider than the parent ends with a negative left.
     */
    private fun checkRectOutOfBound() {
        applyRectTransform { rect, scale ->
            val parentView = parent as View
            val parentWidth = parentView.width / scale
            val parentHeight = parentView.height / scale
            if (rect.left < 0) {
                rect.offset(-rect.left, 0)
            }
            if (rect.top < 0) {
                rect.offset(0, -rect.top)
            }
            if (rect.right > parentWidth) {
                rect.offset((parentWidth - rect.right).toInt(), 0)
            }
            if (rect.bottom > parentHeight) {
                rect.offset(0, (parentHeight - rect.bottom).toInt())
            }
        }
    }

    /**
     * Runs only while not editing. Consuming ACTION_DOWN keeps the rest of the gesture coming to
     * this view, and multi-touch is refused.
     */
    private fun handleIdleTouch(event: MotionEvent): Boolean {
        if (event.pointerCount > 1) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 保存按下位置，但不立即激活，而是在抬起时判断是点击还是滚动
                downRawX = event.rawX
                downRawY = event.rawY
                return true
            }

            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                // 如果移动距离超过阈值，则认为是滚动，不激活编辑状态
                if (!editing && !(abs(lastRawX - downRawX) > 5 || abs(lastRawY - downRawY) > 5)) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        // 只有在点击（非滚动）时才激活编辑状态
                        activate()
                    }
                    return true
                } else {
                    // 如果是滚动，不处理，让事件传递给父视图
                    return false
                }
            }
            else -> return false
        }
    }

    /**
     * The rect is in parent coordinates: layout bounds plus the current translation, grown by
     * touchPadding on every side. It replaces whatever delegate the parent held.
     */
    private fun updateTouchDelegate() {
        val parentView = parent as View
        parentView.touchDelegate = TouchDelegate(
            Rect(
                left - touchPadding + translationX.toInt(),
                top - touchPadding + translationY.toInt(),
                right + touchPadding + translationX.toInt(),
                bottom + touchPadding + translationY.toInt()
            ),
            this
        )
    }

    private fun initDragListeners() {
        viewPoints.forEach { view ->
            view.dragListener = { dx, dy ->
                applyRectTransform { rect, scale ->
                    val offsetX = ((dx / scale) / parentScale).toInt()
                    val offsetY = ((dy / scale) / parentScale).toInt()
                    if (view === viewLeftTop) {
                        rect.left += offsetX
                        // Pins the dragged edge at minSize from the opposite edge. Example: left
                        // 0, right 40, minSize 25 and an offset of 30 would leave width 10, so
                        // left becomes 15.
                        if (rect.width() < minSize) {
                            rect.left = rect.right - minSize
                        }
                        rect.top += offsetY
                        if (rect.height() < minSize) {
                            rect.top = rect.bottom - minSize
                        }
                    } else if (view === viewLeftBottom) {
                        rect.left += offsetX
                        if (rect.width() < minSize) {
                            rect.left = rect.right - minSize
                        }
                        rect.bottom += offsetY
                        if (rect.height() < minSize) {
                            rect.bottom = rect.top + minSize
                        }
                    } else if (view === viewRightTop) {
                        rect.right += offsetX
                        if (rect.width() < minSize) {
                            rect.right = rect.left + minSize
                        }
                        rect.top += offsetY
                        if (rect.height() < minSize) {
                            rect.top = rect.bottom - minSize
                        }
                    } else if (view === viewRightBottom) {
                        rect.right += offsetX
                        if (rect.width() < minSize) {
                            rect.right = rect.left + minSize
                        }
                        rect.bottom += offsetY
                        if (rect.height() < minSize) {
                            rect.bottom = rect.top + minSize
                        }
                    }
                    adjustSize()
                }
            }
        }
    }

    companion object {}

    /**
     * Reused for every hit test so touch handling allocates no Rect.
     */
    private val visibleRect = Rect()

    /**
     * Compares global visible rects with raw coordinates, both in screen space. A handle already
     * dragging keeps the gesture even off its rect. On ACTION_DOWN, handles after the one hit do
     * not receive setPreviousTouchEvent, since the loop returns at the hit.
     */
    private fun dispatchPointTouch(event: MotionEvent): Boolean {
        viewPoints.forEach { view ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.setPreviousTouchEvent(event)
            }
            view.getGlobalVisibleRect(visibleRect)
            if (view.inDragging || visibleRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                view.inDragging = true
                view.onTouchEvent(event)
                return true
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 如果没有激活，优先处理是否需要激活
        if (!editing) {
            return handleIdleTouch(event)
        }
        // 检查ViewGroup的onTouchEvent方法是否已经处理了触摸事件
        val groupTouch = super.onTouchEvent(event)
        // The frame's own handling wins first, then the corner handles. Only then is the touch
        // treated as a body drag.
        if (groupTouch) {
            return true
        } else if (dispatchPointTouch(event)) {
            return true
        }
        // 如果已经激活了，那么直接处理自身事件
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
            }

            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Moves by the delta since the previous event: at scale 2, a raw x going from 100
                // to 140 moves the rect by 20.
                applyRectTransform { rect, scale ->
                    rect.offset(
                        (((event.rawX - lastRawX) / scale) / parentScale).toInt(),
                        (((event.rawY - lastRawY) / scale) / parentScale).toInt()
                    )
                    checkRectOutOfBound()
                    adjustSize()
                    if (event.action == MotionEvent.ACTION_UP ||
                        event.action == MotionEvent.ACTION_CANCEL
                    ) {
                        updateTouchDelegate()
                    }
                }
            }
        }
        // Recording the position after every handled event, including ACTION_DOWN, keeps each
        // delta incremental. Without it, moves would compound.
        lastRawX = event.rawX
        lastRawY = event.rawY
        return true
    }

    /**
     * Reports true before editing changes, then widens the parent's hit area so the now-active
     * widget is easier to grab.
     */
    fun activate() {
        activeChangeByUserListener?.invoke(this, true)
        editing = true
        updateTouchDelegate()
    }
}
