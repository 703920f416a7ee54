/*
 * Floating toolbar whose three buttons call the optional onShowGeometryStylePopupWindow, onCopy
 * and onDelete callbacks. showAt places it centered above or below an anchor view inside the same
 * scaled parent.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvivik.elfinbook.elfinbookpaint.databinding.LayoutGeometryOptionFloatBinding

class GeometryOptionFloatView : FrameLayout {
    private val binding: LayoutGeometryOptionFloatBinding
    var onShowGeometryStylePopupWindow: (() -> Unit)? = null
    var onCopy: (() -> Unit)? = null
    var onDelete: (() -> Unit)? = null

    constructor(context: Context)
            : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LayoutGeometryOptionFloatBinding.inflate(LayoutInflater.from(context), this, true)
        binding.tvShowGeometryPopup.setOnClickListener { view: View? ->
            if (onShowGeometryStylePopupWindow != null) {
                onShowGeometryStylePopupWindow!!()
            }
        }
        binding.tvCopy.setOnClickListener { view: View? ->
            if (onCopy != null) {
                onCopy!!()
            }
        }
        binding.tvDelete.setOnClickListener { view: View? ->
            if (onDelete != null) {
                onDelete!!()
            }
        }
    }

    fun showAt(isShow: Boolean, anchor: View?) {
        if (anchor != null) {
            val rootLayout = parent as? ViewGroup ?: return
            // Inverse of the parent's scale, so the toolbar keeps its on-screen size however the
            // parent is zoomed.
            scaleX = 1f / rootLayout.scaleX
            scaleY = 1f / rootLayout.scaleY
            // The anchor's left edge (translation plus left margin), plus half its scaled width,
            // minus half this view's width, centers the toolbar over the anchor.
            translationX =
                anchor.translationX + ((anchor.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + anchor.width * anchor.scaleX / 2f - width / 2f
            // Places it 16 px above the anchor; the (1 - scaleY) * height / 2 term accounts for
            // scaling about the view's center.
            translationY =
                anchor.translationY + ((anchor.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - (1 - scaleY) * height / 2f - (height + 16) * scaleY
            // If it would go above the parent's top, it drops below the anchor's scaled height
            // instead and the pointer triangle flips to the top.
            if (translationY < 0) {
                translationY =
                    (anchor.translationY + ((anchor.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - (1 - scaleY) * height / 2f
                            + anchor.height * anchor.scaleY + 16 * scaleY)
                binding.ivTriangleTop.visibility = VISIBLE
                binding.ivTriangleBottom.visibility = INVISIBLE
            } else {
                binding.ivTriangleTop.visibility = INVISIBLE
                binding.ivTriangleBottom.visibility = VISIBLE
            }
        }
        // A null anchor always hides it; a parent that is not a ViewGroup returns before
        // visibility changes.
        visibility =
            if (isShow && anchor != null) VISIBLE else INVISIBLE
    }
}
