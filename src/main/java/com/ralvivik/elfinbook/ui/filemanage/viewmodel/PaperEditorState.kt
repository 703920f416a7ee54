/*
 * Holds the image editor screen's state: the async load and save results plus the current
 * adjustment settings.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.graphics.Bitmap
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class PaperEditorState(
    val imageAsync: Async<Bitmap> = Uninitialized,
    val saveAsync: Async<String?> = Uninitialized,
    val isAdjusted: Boolean = false,
    val adjustMode: Int = 0,
    val colorMode: Int = 0,
    val brightness: Int = 50,
    val contrast: Int = 50,
    val saturation: Int = 50,
    val rotation: Int = 0
) : MvRxState {
    /**
     * True when the adjusted flag is set, rotation is not 0, or any slider is not 50; the two mode
     * fields are not checked.
     */
    val hasAdjustments: Boolean
        get() = isAdjusted || rotation != 0 || brightness != 50 || contrast != 50 || saturation != 50

    companion object
}
