/*
 * Popup for eraser options: inflates the pad or phone layout by device type and binds the
 * erase-whole-stroke switch to its stored setting.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.widget.SwitchCompat

import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundEraserSizeView
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils

class EraserOptionPopupWindow(context: Context) : ImmersivePopupWindow(context) {
    init {
        setBackgroundDrawable(null)
        RoundEraserSizeView.clearInstances()
        contentView = if (DensityUtils.isPad(context)) LayoutInflater.from(context).inflate(R.layout.view_eraser_option_pad, null, false)
        else LayoutInflater.from(context).inflate(R.layout.view_eraser_option, null, false)

        val switch = contentView.findViewById<SwitchCompat>(R.id.switch_erase_whole)
        // The switch starts from the stored value and writes each toggle straight back, with no
        // confirm step.
        switch.isChecked = PadMMKVUtils.isEraseWholeStroke()
        switch.setOnCheckedChangeListener { _, isChecked -> PadMMKVUtils.setEraseWholeStroke(isChecked) }
    }
}
