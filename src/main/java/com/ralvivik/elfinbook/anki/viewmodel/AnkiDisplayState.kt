/*
 * Holds the Anki display screen state: the image path, the loaded rectangles, the display mode and
 * the shown bitmap, with the async parts starting uninitialized.
 */
package com.ralvivik.elfinbook.anki.viewmodel

import android.graphics.Bitmap
import android.graphics.Rect
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class AnkiDisplayState(
    val imagePath: String = "",
    val rects: Async<List<Rect>> = Uninitialized,
    val mode: Int = 0,
    val bitmap: Async<Bitmap> = Uninitialized
):MvRxState
