package com.ralvivik.elfinbook.newpaint.widget.manager

import android.graphics.Bitmap
import android.view.MotionEvent

/**
 * Routes text, image and touch operations to per-type managers. For onTouchWidget, widgetType '0'
 * means images, '1' means text, and null means both.
 */
interface WidgetRouter {
    /**
     * add text to canvas
     */
    fun addText(text: String)

    /**
     * add image to canvas
     */
    fun addImage(bitmap: Bitmap)

    /**
     * clean up
     */
    fun destroy()

    /**
     * let the widget being edited commit
     */
    fun commitPending()

    /**
     * @param onHit will be called when a widget is going to be active
     * @return true if a widget was hit, false otherwise
     */
    fun onTouchWidget(event: MotionEvent, widgetType: Char?, onHit: (() -> Unit)?): Boolean
}
