/*
 * RecyclerView adapter for a bottom list sheet shown in a CloudDialog; each row shows text,
 * optional start and end icons and a VIP badge. It keeps its own list of Items: the items setter
 * and setItems2 replace the whole list and redraw every row, while updateItem swaps one entry and
 * redraws only that row. A row tap goes from the holder's click listener to onSelect, which looks
 * up the Item and passes it, with the adapter itself, to the OnItemClickListener. That listener
 * can then use the BottomListController side (title, dismiss, updateItem) to react.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet.Item
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

/**
 * The adapter is both the OnSelectListener its holders call and the BottomListController handed to
 * the click listener.
 */
class BottomSheetAdapter(
    private val cloudDialog: CloudDialog,
    private val listener: OnItemClickListener,
) : RecyclerView.Adapter<BottomSheetAdapter.ItemViewHolder>(), OnSelectListener,
    BottomListController {
    /**
     * position has already been checked against NO_POSITION by the holder.
     */
    override fun onSelect(position: Int) {
        listener.onItemClick(this, position, mData[position])
    }

    /**
     * Views are bound by ButterKnife in init, so the fields are set before bind is first called.
     */
    class ItemViewHolder(itemView: View, listener: OnSelectListener) :
        RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_content)
        lateinit var mTvContent: TextView
        @BindView(R.id.iv_end_icon)
        lateinit var mIvEnd: ImageView
        @BindView(R.id.iv_start_icon)
        lateinit var mIvStart: ImageView
        @BindView(R.id.cl_container)
        lateinit var mClContainer: ConstraintLayout
        @BindView(R.id.iv_vip_limited)
        lateinit var mIvVipLimited: ImageView

        init {
            ButterKnife.bind(this, itemView)
            itemView.setOnSafeClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or before it is
                // laid out; taps in that state are dropped.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSelect(
                        position,
                    )
                }
            }
        }

        /**
         * Holders are recycled, so fields applied only when non-null keep the last row's value;
         * for example, a null selected leaves the previous selected state. Visibility, background,
         * text and the VIP badge are always reset.
         */
        fun bind(item: Item) {
            mIvStart.visibility =
                if (item.startIcon == null && item.startIconDrawable == null) View.GONE else View.VISIBLE
            this.mIvEnd.visibility =
                if (item.endIcon == null && item.endIconDrawable == null) View.GONE else View.VISIBLE
            if (item.startIcon != null) {
                mIvStart.setImageResource(item.startIcon!!)
            }
            // When both startIcon and startIconDrawable are set, the drawable is applied second
            // and is what shows; the end icon follows the same order.
            if (item.startIconDrawable != null) {
                mIvStart.setImageDrawable(item.startIconDrawable)
            }
            bindLayout(item)
            if (item.endIcon != null) {
                mIvEnd.setImageResource(item.endIcon!!)
            }
            if (item.endIconDrawable != null) {
                mIvEnd.setImageDrawable(item.endIconDrawable)
            }
            if (item.selected != null) {
                itemView.isSelected = item.selected!!
            }
            if (item.textStyle != null) {
                item.textStyle!!.applyTo(mTvContent)
            }
            mClContainer.setBackgroundColor(item.backgroundColor)
            mTvContent.text = item.item
            mIvVipLimited.visibility =if(item.showVipLimited) View.VISIBLE else View.GONE
        }

        /**
         * With endIconAllowText, the text wraps its content and the end icon sits 8dp after it.
         * Otherwise, the text fills the space up to the icon (width 0 means match constraints),
         * and the icon is pinned to the parent end (0 is PARENT_ID).
         */
        private fun bindLayout(item: Item) {
            if (item.endIconAllowText) {
                val context = mTvContent.context
                (mTvContent.layoutParams as LayoutParams).also {
                    it.width = LayoutParams.WRAP_CONTENT
                    it.endToStart = LayoutParams.UNSET
                }.also { mTvContent.layoutParams = it }
                (mIvEnd.layoutParams as LayoutParams).also {
                    it.startToEnd = mTvContent.id
                    it.endToEnd = LayoutParams.UNSET
                    it.marginStart = DisplayUtils.dpToPx(context, 8f)
                }.also { mIvEnd.layoutParams = it }
            } else {
                (mTvContent.layoutParams as LayoutParams).also {
                    it.width = 0
                    it.endToStart = mIvEnd.id
                }.also { mTvContent.layoutParams = it }
                (mIvEnd.layoutParams as LayoutParams).also {
                    it.startToEnd = LayoutParams.UNSET
                    it.endToEnd = 0
                    it.marginStart = 0
                }.also { mIvEnd.layoutParams = it }
            }
        }
    }

    /**
     * Does the same as the items setter: it replaces the list and redraws every row.
     */
    fun setItems2(data: List<Item>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Backing list for every row; only the setters and updateItem change it.
     */
    private val mData: ArrayList<Item> = ArrayList()

    /**
     * The getter returns a copy, so changing the returned list does not touch the adapter; use the
     * setter or updateItem instead.
     */
    override var items: List<Item>
        get() = ArrayList(mData)
        set(newItems) {
            mData.clear()
            mData.addAll(newItems)
            notifyDataSetChanged()
        }

    /**
     * The sheet's title is the dialog's tag.
     */
    override val title: String?
        get() = cloudDialog.tag

    override fun dismiss() {
        // Allowing state loss lets dismiss run even after the host has saved its state.
        cloudDialog.dismissAllowingStateLoss()
    }

    override fun updateItem(position: Int, updateItem: Item) {
        if (mData.size < position) throw IndexOutOfBoundsException("The position is out of bounds.")
        // Only this row is rebound through notifyItemChanged, not the whole list.
        mData[position] = updateItem
        notifyItemChanged(position)

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_view_bottom_sheet, parent, false)
        return ItemViewHolder(view, this)
    }
}
