/*
 * Hands a bitmap to the view's callback, if set, as preview, then calls refreshArea(4).
 */
package com.ralvivik.elfinbook.newpaint.core

import android.graphics.Bitmap

internal class HandWritingViewAreaBitmapCallback(private val view: HandWritingView) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        view.callback?.setPreviewBitmap(bitmap)
        view.refreshArea(4)
    }
}
