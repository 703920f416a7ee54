/*
 * Plain View used as a full-width spacer with a chosen background color and dp height.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

class VerticalSpace : View {


    constructor(context: Context) : super(context, null, 0)

    fun setBgColor(@ColorRes res: Int) {
        setBackgroundColor(context.getColorCompat(res))
    }

    fun setSpace(space: Float) {
        // The view must already have layout params, from being added to a parent, because this
        // mutates them instead of creating new ones.
        val layoutParams = layoutParams
        layoutParams.height = DisplayUtils.dpToPx(context, space)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        setLayoutParams(layoutParams)
    }
}
