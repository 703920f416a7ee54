/*
 * Plain view used as a horizontal gap; setSpace sizes its width in dp and stretches it to the
 * parent height.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

class HorizontalSpace(
    context: Context,
) : View(context, null, 0) {
    fun setBgColor(colorId: Int) {
        setBackgroundColor(context.getColorCompat(colorId))
    }

    /**
     * This edits the existing layoutParams, so it must be called once the view has params, for
     * example after it is added to a parent. A value of 12f becomes 12 dp converted to pixels.
     */
    fun setSpace(space: Float) {
        layoutParams = layoutParams.apply {
            width = DisplayUtils.dpToPx(context, space)
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
