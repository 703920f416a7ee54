/*
 * Draws one corner handle of a selection box and reports its touch stream to whoever set
 * `dragListener`. The handle is drawn at half size, divided by the zoom of the container two
 * levels up, so it looks the same size at any zoom. `inDragging` is set by the caller when a drag
 * starts and is cleared here on up or cancel, just before `dragCompleteListener` runs.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ralvivik.elfinbook.elfinbookpaint.StyleableRes

class AreaPointView : View {
    var dragListener: ((MotionEvent) -> Unit)? = null

    var dragCompleteListener: (() -> Unit)? = null

    var inDragging = false

    private var previousRawX: Float = 0f
    private var previousRawY: Float = 0f

    // 指定该AreaPointView应该处于左上，右上，左下，右下还是其他地方（默认值）
    var pointGravity = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The attribute is read once, and -1 is the fallback when it is absent.
        val a = context.resources.obtainAttributes(attrs, StyleableRes.AreaPointView)
        pointGravity = a.getInt(StyleableRes.AreaPointView_pointGravity, -1)
        a.recycle()
    }

    override fun draw(canvas: Canvas) {
        val rootView = parent as? ViewGroup
        val rootContainer = rootView?.parent as? ViewGroup

        val containerScale = rootContainer?.scaleX ?: 1f
        // Example: a container at scale 2 gives 0.5 * 0.5 = 0.25, and with no container the factor
        // is 0.5.
        val factor = 0.5f * (1/containerScale)
        canvas.save()
        // Scaling about the view's centre keeps the shrunken handle centred in its bounds. The
        // save/restore pair stops the scale from reaching later drawing.
        canvas.scale(factor, factor, width/2f, height/2f)
        super.draw(canvas)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every action, including down, goes to the listener. It is called before the end-of-drag
        // handling below, so the listener still sees the up event.
        dragListener?.invoke(event)

        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            inDragging = false
            dragCompleteListener?.invoke()
        }
        // Consumes every event, so this view keeps receiving the rest of the gesture.
        return true
    }

    /**
     * Stores the raw screen position of the given event.
     */
    fun setPreviousTouchEvent(event: MotionEvent) {
        previousRawX = event.rawX
        previousRawY = event.rawY
    }
}
