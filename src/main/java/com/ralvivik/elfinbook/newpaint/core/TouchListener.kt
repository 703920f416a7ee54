/*
 * Contract for objects that are handed raw MotionEvent touch events.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.view.MotionEvent

interface TouchListener {
    fun onTouchEvent(event: MotionEvent)
}
