/*
 * Immutable MvRx state for sharing an image: the captured border info, taken and selected bitmaps
 * and the crop result each start Uninitialized, plus a needBorder flag defaulting true.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.graphics.Bitmap
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.CropImage

data class ShareImageState(val takeBorderInfo : BorderInfo?= null,
                           val takeBitmapAsync: Async<Bitmap> = Uninitialized,
                           val selectImageAsync: Async<Bitmap> = Uninitialized,
                           val cropBitmapAsync : Async<CropImage> = Uninitialized,
                           val needBorder : Boolean = true) : MvRxState
