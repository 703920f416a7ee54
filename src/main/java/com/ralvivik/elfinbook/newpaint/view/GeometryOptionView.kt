/*
 * A compound view with a collapsible colour palette and a stroke width stepper, which reports user
 * choices to its two listeners. It never changes its own state from taps. The shown colour and
 * width change only when the host calls setSelectedColor or setStrokeWidth. A quick tap on minus
 * or plus reports a one-step change when the finger lifts. Holding the button past 500 ms also
 * makes move events post larger steps, each based on the whole seconds the button has been held.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds

@SuppressLint("ClickableViewAccessibility")
class GeometryOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val viewColorBoard by lazy { findViewById<ColorBoardView>(ViewIds.view_color_board) }
    private val ivColor by lazy { findViewById<ImageView>(ViewIds.iv_color) }
    private val ivColorArrow by lazy { findViewById<ImageView>(ViewIds.iv_color_arrow) }
    private val llColor by lazy { findViewById<ViewGroup>(ViewIds.ll_color) }
    private val tvStrokeWidth by lazy { findViewById<TextView>(ViewIds.tv_stroke_width) }
    private val ivMinus by lazy { findViewById<ImageView>(ViewIds.iv_minus) }
    private val ivPlus by lazy { findViewById<ImageView>(ViewIds.iv_plus) }
    var onColorChangedListener: ((color: Int) -> Unit)? = null
    var onStrokeWidthChangedListener: ((width: Int) -> Unit)? = null
    /**
     * Last width given to setStrokeWidth. Every step is computed from this value, so steps
     * reported without a call back to setStrokeWidth all start from the same width.
     */
    private var strokeWidth: Int = 1
    /**
     * Long.MAX_VALUE means no press is active. It makes elapsed negative, so move events post no
     * step.
     */
    private var pressStartTime = Long.MAX_VALUE
    /**
     * Allows at most one posted step to be pending at a time.
     */
    private var isRepeating = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(LayoutRes.view_geometry_option_view, this)

        viewColorBoard.let {
            it.setOnColorListener { color -> onColorChangedListener?.invoke(color) }
        }

        llColor.setOnClickListener(::onToggleClick)

        ivMinus.setOnTouchListener(::onMinusTouch)

        ivPlus.setOnTouchListener(::onPlusTouch)
    }

    private fun onToggleClick(@Suppress("UNUSED_PARAMETER") v: View) {
        setColorBoardExpanded(null)
    }

    private fun onMinusTouch(@Suppress("UNUSED_PARAMETER") v: View, event: MotionEvent): Boolean {
        this.handleStepTouch(event, -1)
        // Returning true consumes ACTION_DOWN, so this view keeps receiving the move and up events
        // of the same gesture.
        return true
    }

    private fun onPlusTouch(@Suppress("UNUSED_PARAMETER") v: View, event: MotionEvent): Boolean {
        this.handleStepTouch(event, +1)
        return true
    }

    private fun handleStepTouch(event: MotionEvent, direction: Int) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressStartTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                // Fires on every release, including after a hold, so a hold ends with one extra
                // single step.
                onStrokeWidthChangedListener?.invoke(strokeWidth + direction)
                pressStartTime = Long.MAX_VALUE
            }
            MotionEvent.ACTION_MOVE -> {
                // Held for more than 500 ms: step by the elapsed seconds, one pending step at a time
                val elapsed = System.currentTimeMillis() - pressStartTime
                // The step is elapsed / 1000 whole seconds. For example, at 800 ms it is 0 and the
                // width is reported unchanged, and at 2300 ms with direction -1 a width of 10
                // becomes 8.
                if (elapsed > 500L && !isRepeating) {
                    isRepeating = true
                    postDelayed({
                        // Uses the elapsed time captured when the move event arrived, not the time
                        // when this runs.
                        applyStrokeStep(direction, elapsed)
                    }, 70L)
                }
            }
        }
    }

    private fun applyStrokeStep(direction: Int, elapsed: Long) {
        // Width is kept within 1..100
        onStrokeWidthChangedListener?.invoke(
            (strokeWidth + direction * (elapsed / 1000))
                .coerceAtLeast(1L)
                .coerceAtMost(100L)
                .toInt()
        )
        // Clearing the flag lets the next move event post another step.
        isRepeating = false
    }

    private fun updateStepButtons() {
        ivMinus.isEnabled = strokeWidth > 1
        ivPlus.isEnabled = strokeWidth < 100
    }

    private fun setColorBoardExpanded(expanded: Boolean?) {
        // Null toggles the palette based on its current visibility, while true or false forces
        // that state.
        val shouldExpand = expanded ?: (viewColorBoard.visibility != View.VISIBLE)
        ivColorArrow.rotation = if (shouldExpand) 90f else 0f
        viewColorBoard.visibility = if (shouldExpand) View.VISIBLE else View.GONE
    }

    fun setSelectedColor(color: Int) {
        viewColorBoard.selectIndex(color)
        ivColor.setBackgroundColor(color)
        setColorBoardExpanded(false)
    }

    fun setStrokeWidth(width: Int) {
        tvStrokeWidth.text = width.toString()
        this.strokeWidth = width
        updateStepButtons()
    }
}
