/*
 * Shows an inflated popup with top and bottom arrows next to an anchor view that shares its
 * parent. Each placement first counter-scales the popup against the parent's scale, so its
 * on-screen size stays the same. It is then centered horizontally on the anchor. It goes above the
 * anchor, or below it when the popup would reach past the parent's top, and the arrow on the
 * anchor's side is shown.
 */
package com.ralvivik.elfinbook.anki.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvivik.elfinbook.databinding.LayoutViewAnkiDeleteBinding

class AnkiDeleteView : FrameLayout {
    private val binding: LayoutViewAnkiDeleteBinding = LayoutViewAnkiDeleteBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The parent must be a ViewGroup; width and height come from the last layout, so they are 0
     * before the first one.
     */
    fun updateAnchor(show: Boolean, anchor: View? = null) {
        if (anchor != null) {
            (parent as ViewGroup).let {
                scaleX = 1 / it.scaleX
                scaleY = 1 / it.scaleY
            }
            translationX = anchor.translationX + anchor.width / 2f - width / 2f
            // Scaling pivots on the center, so (1 - scaleY) * height / 2 lines up the visible top;
            // with scaleY 0.5 and height 100, this is anchorY - 25 - 75.
            translationY =
                anchor.translationY - ( 1-scaleY) * height/2 - (height + 50) * scaleY
            // Not enough room above the anchor: place below it instead
            if (translationY < 0) {
                translationY = anchor.translationY - ( 1-scaleY) * height/2 +
                        anchor.height + 50 * scaleY
                binding.topArrow.visibility = VISIBLE
                binding.bottomArrow.visibility = INVISIBLE
            } else {
                binding.topArrow.visibility = INVISIBLE
                binding.bottomArrow.visibility = VISIBLE
            }
        }
        // A null anchor only hides the popup and leaves its last position in place.
        visibility = if (anchor == null || !show) INVISIBLE else VISIBLE
    }
}
