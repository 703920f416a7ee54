/*
 * Small Android helpers, exposed to Java as the class ViewHelper: bitmap creation with one retry,
 * a switch for a popup touch interceptor, and a readable name for a touch action.
 */
@file:JvmName("ViewHelper")

package com.ralvivik.elfinbook.newpaint.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow

fun createBitmapSafe(width: Int, height: Int, config: Bitmap.Config): Bitmap {
    return try {
        Bitmap.createBitmap(width, height, config)
    }catch (e: Throwable){
        e.printStackTrace()
        System.gc()
        Bitmap.createBitmap(width, height, config)
    }
}

fun PopupWindow.setTouchDismissInterceptor(clear: Boolean) {
    // Passing true removes the interceptor, so the popup handles touches normally again.
    if (clear) {
        this.setTouchInterceptor(null)
    } else {
        this.setTouchInterceptor(object : View.OnTouchListener {
            // Coordinates are relative to v, so anything below 0 or past its size counts as
            // outside; returning true stops the popup's own handling of that event.
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Consume touches that fall outside the popup's bounds
                return event.x < 0 || event.x > v.width || event.y < 0 || event.y > v.height
            }
        })
    }
}

fun MotionEvent.actionName(): String {
    // Any action not listed comes back as its number in text, for example 4 gives "4".
    return when (this.actionMasked) {
        MotionEvent.ACTION_DOWN -> "ACTION_DOWN"
        MotionEvent.ACTION_UP -> "ACTION_UP"
        MotionEvent.ACTION_MOVE -> "ACTION_MOVE"
        MotionEvent.ACTION_POINTER_UP -> "ACTION_POINTER_UP"
        MotionEvent.ACTION_POINTER_DOWN -> "ACTION_POINTER_DOWN"
        MotionEvent.ACTION_CANCEL -> "ACTION_CANCEL"
        else -> "${this.actionMasked}"
    }
}
