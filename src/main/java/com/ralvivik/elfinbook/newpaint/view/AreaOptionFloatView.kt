/*
 * Shows a small floating bar with three actions (create sticker, copy, delete) above or below
 * another view, at a constant on-screen size. Taps only forward to the callbacks; `anchorTo`
 * positions the bar and sets its visibility.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvivik.elfinbook.elfinbookpaint.databinding.LayoutAreaOptionFloatBinding

class AreaOptionFloatView : FrameLayout {
    /**
     * Each callback may be left null, in which case its tap does nothing.
     */
    var onCreateSticker: (() -> Unit)? = null
    var onCopy: (() -> Unit)? = null
    var onDelete: (() -> Unit)? = null

    private val binding = LayoutAreaOptionFloatBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding.tvCreateSticker.setOnClickListener {
            onCreateSticker?.invoke()
        }

        binding.tvCopy.setOnClickListener {
            onCopy?.invoke()
        }

        binding.tvDelete.setOnClickListener {
            onDelete?.invoke()
        }
    }

    /**
     * Positions the bar from `view`'s translation, so `view.translationX`/`Y` are taken as its
     * top-left corner in the parent's space. This holds when that view's pivot is at its origin. A
     * null `view` leaves the position untouched and only hides the bar.
     */
    fun anchorTo(isSelected: Boolean, view: View?) {
        if (view != null) {
            val viewGroup = parent as? ViewGroup ?: return

            // Counter-scales against the parent's zoom so the bar keeps its on-screen size. For
            // example, a parent at scale 2 gives 0.5 here.
            scaleX = 1f / viewGroup.scaleX
            scaleY = 1f / viewGroup.scaleY

            translationX = view.translationX + (view.width * view.scaleX) / 2f - width / 2f
            // With the default centre pivot, scaling moves the drawn top edge down by (1 - scaleY)
            // * height / 2, and this term cancels that shift. The drawn bottom then sits 16 *
            // scaleY above the anchored view's top.
            translationY = view.translationY - (1f - scaleY) * height / 2f - (height + 16) * scaleY
            // If the bar would start above the parent's top edge, it is flipped below the view,
            // and the arrow image on the matching side is shown.
            if (translationY < 0f) {
                translationY = view.translationY - (1f - scaleY) * height / 2f + view.height * view.scaleY + 16 * scaleY
                binding.ivTriangleTop.visibility = View.VISIBLE
                binding.ivTriangleBottom.visibility = View.INVISIBLE
            } else {
                binding.ivTriangleTop.visibility = View.INVISIBLE
                binding.ivTriangleBottom.visibility = View.VISIBLE
            }
        }

        visibility = if (isSelected && view != null) View.VISIBLE else View.INVISIBLE
    }

}
