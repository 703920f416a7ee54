/*
 * Gesture listener whose start and end callbacks do nothing, used for the image view under edit.
 */
package com.ralvivik.elfinbook.newpaint.widget.manager

import com.ralvivik.elfinbook.newpaint.gesture.GestureController

class NoOpGestureCallback : GestureController.GestureListener {
    override fun onGestureStart() {
        return
    }

    override fun onGestureEnd() {
        return
    }
}
