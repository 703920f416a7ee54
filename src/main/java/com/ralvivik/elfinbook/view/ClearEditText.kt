/*
 * An EditText that shows a clear control and empties the text when a touch ends over it. The
 * control is a drawable already in the start or end compound slot or, if that slot is empty, the
 * text of R.string.cp_clear_all drawn as a drawable. initView reads the location and
 * always-visible attributes, installs the control, then hides it unless always-visible. After
 * that, focus and text changes decide visibility, and each update is posted to the next animation
 * frame. clearIcon keeps the control while its slot is null. The overridden
 * setCompoundDrawablesRelativeWithIntrinsicBounds refreshes clearIcon from outside calls, while
 * skipIconUpdate marks the view's own show and hide calls.
 */
package com.ralvivik.elfinbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.StyleableRes

class ClearEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs)
    }


    /**
     * The values 0 and 2 are the start and end indices of compoundDrawablesRelative (start, top,
     * end, bottom), so iconLocation is used directly as an array index.
     */
    companion object {
        /**
         * 图标位于控件左侧
         */
        const val ICON_LOCATION_START = 0

        /**
         * 图标位于控件右侧
         */
        const val ICON_LOCATION_END = 2

    }

    /**
     * setClearIconLocation limits this to START or END, so any other attribute value becomes END.
     */
    private var iconLocation: Int = ICON_LOCATION_END

    /**
     * Last focus state from onFocusChanged; text changes only update the control while this is
     * true.
     */
    private var focused: Boolean = false


    /**
     * 是否处于RTL
     */
    private var isRtl: Boolean = false


    /**
     * 清除图标是否总是显示
     */
    private var alwaysVisible: Boolean = false

    /**
     * 清除图标的监听
     */
    private var clearListener: ClearListener? = null

    /**
     * The clear control itself. showClearIcon writes it or null into the slot, so this field is
     * what survives while the control is hidden.
     */
    private var clearIcon: Drawable? = null

    /**
     * Set just before the view's own show or hide call. The override then consumes it once and
     * leaves clearIcon unchanged, even when null is written to hide the control.
     */
    private var skipIconUpdate = false

    private fun initView(context: Context, attrs: AttributeSet? = null) {

        // Local value shadowing the field; the field is set from it by setClearIconLocation before
        // it is used as an index.
        var iconLocation = ICON_LOCATION_END
        if (attrs == null) {
            alwaysVisible = false
        } else {
            // If reading fails, alwaysVisible falls back to false, and the location keeps whatever
            // was read before the failure.
            try {
                val attributes =
                    context.obtainStyledAttributes(attrs, StyleableRes.ClearEditText)
                iconLocation = attributes.getInt(
                    StyleableRes.ClearEditText_iconLocation,
                    ICON_LOCATION_END
                )
                alwaysVisible =
                    attributes.getBoolean(StyleableRes.ClearEditText_alwaysVisible, false)
                attributes.recycle()
            } catch (e: Throwable) {
                e.printStackTrace()
                alwaysVisible = false
            }
        }
        // Must run before the slot lookup below, which indexes with the normalized field.
        setClearIconLocation(iconLocation)

        // A drawable already in that slot, for example from layout XML, takes priority over the
        // word.
        var iconDrawable: Drawable? = compoundDrawablesRelative[this.iconLocation]
        if (iconDrawable == null) {
            // The default clear control is its word, drawn where the icon sat.
            iconDrawable = WordDrawable(context.getString(R.string.cp_clear_all), Paint(paint).apply { color = currentTextColor })
        }
        clearIcon = iconDrawable
        if (clearIcon != null) {
            applyClearIcon(clearIcon, iconLocation)
            // Set above without bounds: it shows, sized, only as the clear control shows (hidden
            // until focus and text, unless alwaysVisible).
            showClearIcon(this, alwaysVisible)
        }
    }

    /**
     * Reads the direction from the resource configuration, not from the view's own resolved layout
     * direction.
     */
    private fun isLayoutRtlByConfig(): Boolean {
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Replaces only the chosen slot and keeps the other three. It uses the plain setter, so no
     * intrinsic bounds are applied and the clearIcon-tracking override is not involved.
     */
    private fun applyClearIcon(icon: Drawable?, location: Int) {
        if (icon == null) {
            return
        }
        val oldDrawables = compoundDrawablesRelative
        setClearIconLocation(location)

        val startDrawable: Drawable? =
            if (iconLocation == ICON_LOCATION_START) icon else oldDrawables[0]


        val endDrawable: Drawable? = if (iconLocation == ICON_LOCATION_END) icon else oldDrawables[2]

        setCompoundDrawablesRelative(
            startDrawable, oldDrawables[1],
            endDrawable, oldDrawables[3]
        )
    }

    /**
     * Intrinsic bounds are applied here, so a WordDrawable gets its measured word size only once
     * it is shown.
     */
    private fun showClearIcon(editText: ClearEditText, visible: Boolean) {
        val drawables = editText.compoundDrawablesRelative
        when (editText.iconLocation) {
            ICON_LOCATION_START -> {
                editText.skipIconUpdate = true
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (visible) editText.clearIcon else null, drawables[1],
                    drawables[2], drawables[3]
                )
            }
            ICON_LOCATION_END -> {
                editText.skipIconUpdate = true
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawables[0], drawables[1],
                    if (visible) editText.clearIcon else null, drawables[3]
                )
            }

        }
    }

    private fun setClearIconLocation(location: Int) {
        this.iconLocation = if (location == ICON_LOCATION_START) {
            ICON_LOCATION_START
        } else {
            ICON_LOCATION_END
        }
    }


    /**
     * Shows when there is text and the caller's condition holds, or always when alwaysVisible.
     * Example: focused with empty text gives false && true = false, so the control is hidden. The
     * decision is made now; the slots are read when the posted frame runs.
     */
    private fun setDrawableVisible(visible: Boolean) {
        val hasContent = text?.isNotEmpty() ?: false
        val canShow = hasContent && visible || alwaysVisible
        postOnAnimation {
            showClearIcon(this, canShow)
        }
    }

    /**
     * 当View附加到Window后再实时更新RTL属性
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isRtl = isLayoutRtlByConfig()
    }


    /**
     * Losing focus passes false and hides the control unless alwaysVisible.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        this.focused = focused
        setDrawableVisible(focused)
    }

    override fun onTextChanged(
        text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Edits while unfocused leave the current visibility as it is.
        if (focused) {
            setDrawableVisible((text?.length ?: 0) > 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_UP is hit-tested, and every event is still passed to super for normal cursor
        // handling.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val compoundDrawables = compoundDrawablesRelative
            // A null slot means the control is hidden, so a tap there does nothing.
            if (compoundDrawables[iconLocation] != null) {
                val isSelected: Boolean
                when (iconLocation) {
                    ICON_LOCATION_START -> {
                        // In LTR the start icon spans paddingStart to totalPaddingStart, for
                        // example 10 to 60. In RTL this is mirrored to width - totalPaddingStart
                        // through width - paddingStart. Both bounds are exclusive.
                        val leftStart: Int =
                            if (isRtl) width - totalPaddingStart else paddingStart
                        val leftEnd: Int =
                            if (isRtl) width - paddingStart else totalPaddingStart
                        isSelected = event.getX(event.actionIndex) > leftStart &&
                                event.getX(event.actionIndex) < leftEnd
                    }
                    else -> {
                        // In LTR the end icon spans width - totalPaddingEnd to width, for example
                        // 330 to 400 for width 400 and totalPaddingEnd 70. In RTL it spans
                        // paddingEnd to totalPaddingEnd.
                        val rightStart: Int = if (isRtl) {
                            paddingEnd
                        } else {
                            width - totalPaddingEnd
                        }
                        val rightEnd = if (isRtl) totalPaddingEnd else width
                        isSelected = event.getX(event.actionIndex) > rightStart &&
                                event.getX(event.actionIndex) < rightEnd
                    }
                }
                // The listener is told before clearing. setText("") then runs onTextChanged, which
                // hides the control while the view is focused.
                if (isSelected) {
                    clearListener?.onClear()
                    setText("")
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setClearListener(listener: ClearListener) {
        this.clearListener = listener
    }

    interface ClearListener {
        fun onClear()
    }

    /**
     * An outside call stores whatever lands in the control's slot as the new clearIcon, including
     * null.
     */
    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        if (skipIconUpdate) {
            skipIconUpdate = false
        } else {
            when (iconLocation) {
                ICON_LOCATION_START -> clearIcon = start
                ICON_LOCATION_END -> clearIcon = end
            }
        }
    }

    /** Draws a word as a compound drawable, sized to the word. */
    private class WordDrawable(private val word: String, private val wordPaint: Paint) : Drawable() {
        /**
         * The baseline is lifted by the descent from the bottom bound, so descenders stay inside
         * the bounds.
         */
        override fun draw(canvas: Canvas) =
            canvas.drawText(word, bounds.left.toFloat(), bounds.bottom - wordPaint.descent(), wordPaint)
        /**
         * The +1 covers the fraction dropped by toInt, so the word is not clipped by a pixel.
         */
        override fun getIntrinsicWidth() = wordPaint.measureText(word).toInt() + 1
        override fun getIntrinsicHeight() = (wordPaint.descent() - wordPaint.ascent()).toInt() + 1
        /**
         * Alpha and color filters are ignored; the color comes from the copied text paint, fixed
         * when the drawable is created.
         */
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        @Suppress("OVERRIDE_DEPRECATION")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
