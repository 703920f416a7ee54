/*
 * Chooses a scroll manager from the pad's role, the stored paper direction and whether the
 * document is a PDF.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.view.View
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PadInterface

object ScrollManagerFactory {
    fun create(view: View, mData: WritingPadData, onMatrixChanged: () -> Unit): ScrollManager {
        return when {
            // Checked first, so non-primary pads get the no-op manager whatever the direction.
            !mData.isPrimary -> NonPrimaryScrollManager(view, mData, onMatrixChanged)
            PadMMKVUtils.isPaperDirectionVertical() ->
                if (PadInterface.getInstance().isPDF()) {
                    PDFVerticalScrollManager(view, mData, onMatrixChanged)
                } else {
                    ImageStripScrollManager(view, mData, onMatrixChanged)
                }

            else -> HorizontalScrollManager(view, mData, onMatrixChanged)
        }
    }
}
