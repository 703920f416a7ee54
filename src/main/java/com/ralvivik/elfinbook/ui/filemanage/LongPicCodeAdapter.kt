/*
 * Lays out a long-picture preview list. The list has a blank row on top, one row per bitmap, then
 * a final row. The final row is either a share-code block with a close button or, when
 * showCloseItem is set, another blank row. getItemViewType maps each position to one of the four
 * type constants. onCreateViewHolder turns that type into a holder, and onBindViewHolder fills the
 * holder. Tapping close is passed back to the owner through CodeCloseListener.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

/**
 * images is only read here; rows do not change unless the owner changes the list and notifies the
 * adapter.
 */
class LongPicCodeAdapter(
    private val images: ArrayList<Bitmap>,
    private val showCloseItem: Boolean,
    private val listener: CodeCloseListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val EMPTY_ITEM = 0 // empty view at the top.
        private const val ITEM = 1 // for the image to show.
        private const val CODE = 2 // for the share code at end.
        private const val NO_CODE = 3 // shows an empty view in place of the share code.
    }


    class LongImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView = itemView.findViewById<ImageView>(R.id.image)

        fun showBitmap(bitmap: Bitmap) {
            imageView.setImageBitmap(bitmap)
        }
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val codeView = itemView.findViewById<ConstraintLayout>(R.id.code_view)
        val closeButton = itemView.findViewById<ImageView>(R.id.close)
    }


    interface CodeCloseListener {
        fun onClose()
    }

    /**
     * The two extra rows are the top blank row and the closing row. For example, 3 bitmaps give 5
     * rows, and an empty list still gives 2.
     */
    override fun getItemCount() = images.size + 2

    /**
     * With 3 bitmaps, position 0 is EMPTY_ITEM, positions 1 to 3 are ITEM and position 4 is CODE
     * or NO_CODE. With no bitmaps, position 1 is the closing row.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> EMPTY_ITEM
        // With showCloseItem set, the last row becomes NO_CODE. onCreateViewHolder inflates that as
        // an empty view, so no close button is bound.
        images.size + 1 -> if (showCloseItem) NO_CODE else CODE
        else -> ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only images and the share code need data. Blank rows, including NO_CODE, are left as
        // inflated.
        when (holder) {
            is LongImageViewHolder -> {
                // Offset by one because row 0 is the blank header, so position 1 shows images[0].
                holder.showBitmap(images[position - 1])
            }
            is CodeViewHolder -> {
                val layoutParams = holder.codeView
                    .layoutParams as RecyclerView.LayoutParams
                // The 20dp bottom margin is set again on every bind, so a recycled code row always
                // keeps its gap below.
                layoutParams.bottomMargin = DisplayUtils.dpToPx(appContext,20f)
                holder.codeView.layoutParams = layoutParams
                // The close click is debounced, so quick repeated taps should not call onClose
                // many times.
                holder.closeButton.setDebouncedClickListener { listener.onClose() }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            EMPTY_ITEM -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.empty_extend_view, parent, false)
                )
            }
            CODE -> {
                CodeViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.long_pic_code_image_adapter, parent, false)
                )
            }
            ITEM -> {
                LongImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.long_image_adapter, parent, false)
                )
            }
            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.empty_extend_view, parent, false)
                )
            }
        }
}
