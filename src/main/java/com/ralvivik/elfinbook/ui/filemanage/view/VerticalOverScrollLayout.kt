package com.ralvivik.elfinbook.ui.filemanage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The batch OCR screen's container around its list (batch_ocr_fragment), which the screen only binds.
 */
class VerticalOverScrollLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
