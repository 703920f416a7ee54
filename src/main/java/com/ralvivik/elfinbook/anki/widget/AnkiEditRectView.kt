/*
 * Shows an AnkiRect as a box that can be moved and resized over a scaled parent. The rect and
 * scale setters place it, with each rect coordinate multiplied by scale for translation and size.
 * When idle, a tap of 5 raw pixels or less starts editing. While editing, touches go to super
 * first, then to the four corner AnkiPointViews, which resize the rect, and otherwise drag the
 * whole rect, clamped to the parent. Raw deltas are divided by scale and by the scaleX of the
 * nearest AnkiEditView ancestor to get rect units, and the AnkiRect's inner Rect is changed in
 * place.
 */
package com.ralvivik.elfinbook.anki.widget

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

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.anki.data.AnkiRect
import com.ralvivik.elfinbook.tools.DensityUtils
import kotlin.math.abs

class AnkiEditRectView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    companion object {
        const val TAG = "AnkiEditRectView"
    }
    /**
     * Margin added on every side of this view's bounds when building the parent's TouchDelegate.
     */
    private val touchPadding = DensityUtils.dpToPx(context, 12)
    /**
     * downRaw is the gesture start, used to tell a tap from a drag; lastRaw is the previous event
     * position, used for drag deltas.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f

    private val greenBorderLazy = lazy {
        findViewById<View>(R.id.view_green_border)
    }
    private val activeLayoutLazy = lazy {
        findViewById<FrameLayout>(R.id.fl_anki_edit_active)
    }
    private val leftTopLazy = lazy { findViewById<AnkiPointView>(R.id.view_left_top) }
    private val rightTopLazy = lazy { findViewById<AnkiPointView>(R.id.view_right_top) }
    private val leftBottomLazy = lazy { findViewById<AnkiPointView>(R.id.view_left_bottom) }
    private val rightBottomLazy = lazy { findViewById<AnkiPointView>(R.id.view_right_bottom) }
    private val inactiveLayoutLazy = lazy { findViewById<FrameLayout>(R.id.fl_anki_edit_inactive) }
    /**
     * Order matters: _dispatchPointTouch gives the event to the first corner in this list that is
     * dragging or hit.
     */
    private val pointsLazy = lazy { listOf(leftTopLazy.value, rightTopLazy.value, leftBottomLazy.value, rightBottomLazy.value) }

    /**
     * Called with true only from _beginEditing. It is called with false whenever editing turns
     * off, before the layouts swap.
     */
    var activeChangeByUserListener: ((it: AnkiEditRectView, isActive: Boolean) -> Unit)? = null

    var editing: Boolean = false
        set(value) {
            // Setting the same value does nothing, so the listener never fires twice for one
            // state.
            if (field == value) {
                return
            }
            if (!value) {
                activeChangeByUserListener?.invoke(this, false)
            }
            when (value) {
                true -> {
                    activeLayoutLazy.value.visibility = View.VISIBLE
                    inactiveLayoutLazy.value.visibility = View.INVISIBLE

                    // Uses the direct parent's scaleX, not the AnkiEditView lookup in nScale.
                    // Dividing 1dp by it keeps the border about 1dp on screen.
                    val nScale = parent.let {
                        if (it is ViewGroup) {
                            it.scaleX
                        } else {
                            1f
                        }
                    }
                    (greenBorderLazy.value.background as GradientDrawable).let {
                        val borderWidth = DensityUtils.dp2px(context, 1f) / nScale
                        // Truncation can give 0, for example 1dp = 3px at parent scale 4 gives
                        // 0.75 and then 0, so it is raised to 1 to keep the border visible.
                        it.setStroke(borderWidth.toInt().let {
                            if (it == 0) {
                                1
                            } else {
                                it
                            }
                        }, Color.parseColor("#0DCBB8"))
                    }
                }
                false -> {
                    activeLayoutLazy.value.visibility = View.INVISIBLE
                    inactiveLayoutLazy.value.visibility = View.VISIBLE
                }
            }
            field = value
        }

    /**
     * Changing the inner Rect in place does not run this setter, so code that mutates it calls
     * _updateLayoutByRect itself.
     */
    var rect: AnkiRect? = null
    set(value) {
        if (field == value) {
            return
        }
        field = value
        _updateLayoutByRect()
    }
    var scale: Float? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value
            _updateLayoutByRect()
        }

    /**
     * Runs the block only when both rect and scale are set. The block gets the stored inner Rect,
     * so its edits change the stored rect directly.
     */
    private fun _updateLayout(accessRect: (rect: Rect, scale: Float)->Unit) {
        this.rect.let {
            val scale = this.scale
            if (it == null || scale == null) {
                return
            }
            accessRect(it.rect, scale)
        }
    }

    /**
     * Example: rect (10,20) of size 100x50 at scale 2 gives translation (20,40) and a 200x100
     * layout size.
     */
    private fun _updateLayoutByRect() {
        _updateLayout{ rect, scale ->
            Log.d(TAG, "  scale:$scale, nScale:${this.nScale}")
            translationX = rect.left * scale
            translationY = rect.top * scale
            layoutParams.width = (rect.width() * scale).toInt()
            layoutParams.height = (rect.height() * scale).toInt()
            requestLayout()
        }
    }

    /**
     * Minimum edge length in rect units, truncated: 5 at null scale, 2 at scale 2, and 0 once
     * scale passes 5.
     */
    private val minBorder: Int get() {
        return (5 / (scale ?: 1f)).toInt()
    }

    /**
     * Walks up the parents to the first AnkiEditView and returns its scaleX, or 1 if no ancestor
     * is one.
     */
    private val nScale: Float get() {
        var parent = this.parent
        while (parent is ViewGroup) {
            parent.let {
                if (it is AnkiEditView) {
                    return it.scaleX
                }
                parent = it.parent
            }
        }
        return 1f
    }

    /**
     * Reused for each hit test so touch handling makes no new Rect per event.
     */
    private val visibleRect = Rect()

    /**
     * Converts the parent size to rect units and shifts the rect without resizing it. Right and
     * bottom are checked after left and top, so a rect larger than the parent ends up aligned to
     * the right or bottom edge. Example: parent width 400 at scale 2 gives 200, and right 230
     * shifts by -30.
     */
    private fun checkRectInBounds() {
        _updateLayout{ rect, scale ->
            (parent as View).let {
                val pWidth = it.width / scale
                val pHeight = it.height / scale
                if (rect.left < 0) {
                    rect.offset(-rect.left, 0)
                }
                if (rect.top < 0) {
                    rect.offset(0,-rect.top)
                }
                if (rect.right > pWidth) {
                    rect.offset((pWidth - rect.right).toInt(), 0)
                }
                if (rect.bottom > pHeight) {
                    rect.offset(0, (pHeight - rect.bottom).toInt())
                }
            }
        }
    }

    init {
        // Must inflate before _initDragListeners, because that resolves the corner views through
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_anki_edit_rect, this, true)
        _initDragListeners()
        // Lets children draw outside this view's bounds.
        clipChildren = false
        clipToPadding = false
    }

    private fun _handleTouchWhenIdle(event: MotionEvent): Boolean {
        // Multi-touch is refused, so a pinch never starts editing.
        if (event.pointerCount > 1) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                // A move of more than 5 raw pixels on either axis gives the gesture up. Returning
                // true on DOWN is what keeps the later events coming here.
                if (editing || abs(lastRawX - downRawX) > 5 || abs(lastRawY - downRawY) > 5) {
                    return false
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    _beginEditing()
                }
            }
            else -> return false
        }

        return true
    }

    private fun _updateTouchDelegate() {
        (parent as View).let {
            // Rect in parent coordinates: layout bounds plus current translation, grown by
            // touchPadding, so touches just outside the box still reach this view. It replaces any
            // delegate the parent already had.
            it.touchDelegate = TouchDelegate(Rect(
                left - touchPadding + translationX.toInt(),
                top - touchPadding + translationY.toInt(),
                right + touchPadding + translationX.toInt(),
                bottom + touchPadding + translationY.toInt(),
            ), this@AnkiEditRectView)
        }
    }

    private fun _initDragListeners() {
        for (point in pointsLazy.value) {
            // Deltas are divided by scale and nScale and truncated. For example, dx 3 at scale 2
            // and nScale 2 gives 0.75 and then 0.
            point.dragListener = { dx, dy ->
                _updateLayout{ rect, scale ->
                    val nScale = nScale
                    val nativeDx = (dx / scale / nScale).toInt()
                    val nativeDy = (dy / scale / nScale).toInt()
                    // Each corner moves its two edges. If a side falls below minBorder, the moved
                    // edge is pinned minBorder from the opposite one, so edges never cross.
                    // Example: left 0, right 10, minBorder 2, dx 12 gives left 12, then width -2
                    // puts left back at 8.
                    when (point) {
                        leftTopLazy.value -> {
                            rect.left += nativeDx
                            if (rect.width() < minBorder) {
                                rect.left = rect.right - minBorder
                            }
                            rect.top += nativeDy
                            if (rect.height() < minBorder) {
                                rect.top = rect.bottom - minBorder
                            }
                        }
                        leftBottomLazy.value -> {
                            rect.left += nativeDx
                            if (rect.width() < minBorder) {
                                rect.left = rect.right - minBorder
                            }
                            rect.bottom += nativeDy
                            if (rect.height() < minBorder) {
                                rect.bottom = rect.top + minBorder
                            }
                        }
                        rightTopLazy.value -> {
                            rect.right += nativeDx
                            if (rect.width() < minBorder) {
                                rect.right = rect.left + minBorder
                            }
                            rect.top += nativeDy
                            if (rect.height() < minBorder) {
                                rect.top = rect.bottom - minBorder
                            }
                        }
                        rightBottomLazy.value -> {
                            rect.right += nativeDx
                            if (rect.width() < minBorder) {
                                rect.right = rect.left + minBorder
                            }
                            rect.bottom += nativeDy
                            if (rect.height() < minBorder) {
                                rect.bottom = rect.top + minBorder
                            }
                        }
                    }
                    // Needed because the rect was changed in place and no setter ran.
                    _updateLayoutByRect()
                }
            }
        }
    }

    private fun _dispatchPointTouch(event: MotionEvent): Boolean {
        // On DOWN, setPreviousTouchEvent reaches only the corners checked up to the first hit,
        // since the loop returns there.
        pointsLazy.value.forEach { point ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                point.setPreviousTouchEvent(event)
            }
            point.getGlobalVisibleRect(visibleRect)
            if (point.inDragging || visibleRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                // Once set, the corner takes every later event wherever the finger is.
                point.inDragging = true
                point.onTouchEvent(event)
                return true
            }
        }
        return false
    }

    /**
     * The listener hears true before editing is set. The delegate is then rebuilt so the padded
     * area is live.
     */
    fun _beginEditing() {
        activeChangeByUserListener?.invoke(this, true)
        editing = true
        _updateTouchDelegate()
    }

    /**
     * Hit test only: it dispatches nothing and sets no dragging state.
     */
    fun isTouchOnPoint(event: MotionEvent): Boolean {
        for (point in pointsLazy.value) {
            point.getGlobalVisibleRect(visibleRect)
            if (visibleRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                return true
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!editing) {
            return _handleTouchWhenIdle(event)
        }

        // Order: idle tap handling, then super, then corners, then dragging the whole box.
        if (super.onTouchEvent(event)) {
            return true
        }

        if (_dispatchPointTouch(event)) {
            return true
        }

        // 包括 ACTION_DOWN 事件
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                // lastRaw is also set at the end for DOWN, so the first MOVE delta is measured
                // from the down point.
                downRawX = event.rawX
                downRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Each event moves the rect by the delta since the previous event, in truncated
                // rect units, then clamps it and lays it out again.
                _updateLayout{ rect, scale ->
                    val nScale = nScale
                    val offsetRawX = event.rawX - lastRawX
                    val offsetRawY = event.rawY - lastRawY
                    rect.offset(
                        (offsetRawX / scale / nScale).toInt(),
                        (offsetRawY / scale / nScale).toInt()
                    )
                    checkRectInBounds()
                    _updateLayoutByRect()
                    // The touch area is rebuilt only when the gesture ends, not on every move.
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        _updateTouchDelegate()
                    }
                }
            }
        }
        // Runs for every event handled here, DOWN included, so the next delta starts from this
        // position.
        lastRawX = event.rawX
        lastRawY = event.rawY
        return true
    }
}
