/*
 * Writes a bitmap into the cache directory under a millisecond-timestamp name, then hands that one
 * path to the sticker listener.
 */
package com.ralvivik.elfinbook.newpaint

import android.graphics.Bitmap
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import java.io.File

internal fun saveBitmapAndNotify(
    activity: NewWritingPadActivity,
    bitmap: Bitmap,
    listener: PadInterface.StickerStoreListener,
) {
    val name = activity.cacheDir.path + File.separator + System.currentTimeMillis()
    BitmapUtils.saveBitmap(name, bitmap)
    // The listener is called only after the save call returns.
    listener.onStickersLoaded(listOf(name))
}
