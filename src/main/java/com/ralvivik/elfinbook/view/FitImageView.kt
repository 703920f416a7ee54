/*
 * Presets CropImageView with inEditMode off and drawPadding zero; the one-argument constructor
 * delegates here.
 */
package com.ralvivik.elfinbook.view

import android.content.Context
import android.util.AttributeSet

class FitImageView : CropImageView {

    constructor(context: Context):this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inEditMode = false
        drawPadding = 0f
    }
}
