/*
 * Contract for adding a bitmap as an image widget, editing an existing one, and committing the
 * edit.
 */
package com.ralvivik.elfinbook.newpaint.widget.manager

import android.graphics.Bitmap
import com.ralvivik.elfinbook.newpaint.sticker.BitmapIdSticker

interface ImageWidgetManager : WidgetManager {
    fun addImage(bitmap: Bitmap)

    fun editImageWidget(widget: BitmapIdSticker)

    fun commitImageWidget()
}
