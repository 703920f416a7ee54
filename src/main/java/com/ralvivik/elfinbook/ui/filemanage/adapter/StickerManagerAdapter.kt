/*
 * Lists a user's sticker collections with a name, a sticker count and a locally stored icon, and
 * each row can be swiped to reveal a delete action. Attaching to a RecyclerView sets its layout
 * manager, decorations and background, builds the shared delete action and hooks up the swipe
 * callback. Each bind then resets the holder's swipe actions and adds that action. Taps report the
 * adapter position to onItemClick, and swipe-action clicks report the row to onItemDelete; the
 * list itself is never changed here.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.adapter.SwipeMenuAdapter
import com.ralvivik.elfinbook.extensions.addNormalDivider
import com.ralvivik.elfinbook.extensions.clearItemDecorations
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.StickerHelper
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.jsbridge.DescribeListData
import com.ralvivik.elfinbook.widget.decoration.ListDividerDecoration

import app.debounce.onDebounceClick
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder
import com.ralvivik.elfinbook.tools.DensityUtils

import java.io.File

class StickerManagerAdapter(
    private val context: Context,
    private val userId: String,
    private val mSwipeAction: SwipeMenuAdapter,
    val onItemClickListener: ItemClickListener,
    private val lists: List<DescribeListData>
) : RecyclerView.Adapter<StickerManagerAdapter.ManagerStickerViewHolder>() {

    /**
     * Stays null until onAttachedToRecyclerView builds it, and every row then shares this one
     * action.
     */
    private var deleteButton: QMUISwipeAction? = null

    private fun setupSwipe(holder: ManagerStickerViewHolder) {
        // Holders are recycled, so old actions and touch state are cleared before the delete
        // action is added, which keeps one action per row.
        holder.clearActions()
        holder.clearTouchInfo()
        holder.addSwipeAction(deleteButton)
    }

    private fun initDeleteButton(context: Context) {
        deleteButton = QMUISwipeAction.ActionBuilder()
            .paddingStartEnd(DensityUtils.dpToPx(context, 10))
            .textColor(-0x1)
            .paddingStartEnd(DensityUtils.dpToPxSize(context, 10))
            .typeface(Typeface.DEFAULT_BOLD)
            .useIconTint(false)
            .text(context.getString(R.string.Delete))
            .backgroundColor(context.getColorCompat(R.color.color_f85728))
            .icon(context.getDrawable(R.mipmap.file_icon_delete))
            .build()
    }

    class ManagerStickerViewHolder(itemView: View) : QMUISwipeViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_all)
        private val stickerImage: ImageView = itemView.findViewById(R.id.iv_sticker)
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val countView: TextView = itemView.findViewById(R.id.tv_count)

        fun bind(data: DescribeListData, context: Context, userId: String, name: String, count: Int) {
            nameView.text = name
            countView.text = "$count " + getStringOrApp(R.string.PYMEI)
            // The icon comes from a per-user file path resolved by StickerHelper and is loaded
            // through a file Uri.
            val path = StickerHelper.getInstance().getIconPath(context, data, userId)
            Logger.log("图片地址", "地址$path")
            Glide.with(context)
                .load(Uri.fromFile(File(path)))
                .into(stickerImage)
        }
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
        fun onItemDelete(position: Int)
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: ManagerStickerViewHolder, position: Int) {
        setupSwipe(holder)
        // The count shown is the size of the collection's stickerList.
        holder.bind(
            lists[position],
            context,
            userId,
            lists[position].name,
            lists[position].stickerList.size
        )
        // Reports the holder's current adapter position at click time, not a collection id.
        holder.container.onDebounceClick {
            val current = holder.adapterPosition
            // NO_POSITION means the holder is no longer tied to a row, as happens during removal,
            // so the tap is dropped.
            if (current != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(current)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManagerStickerViewHolder {
        // Inflates with the adapter's context rather than parent.context.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_sticker_manage, parent, false)
        return ManagerStickerViewHolder(view)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Clearing first keeps decorations from piling up if the adapter is attached again.
        recyclerView.clearItemDecorations()
        recyclerView.setBackgroundColor(recyclerView.context.getColorCompat(R.color.color_f1f1f1))
        // Binding only starts after attachment, so the delete action exists before setupSwipe uses
        // it.
        initDeleteButton(recyclerView.context)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val padding = DisplayUtils.dpToPx(recyclerView.context, 16f)
        // This second call replaces the f1f1f1 background, so the list ends up white.
        recyclerView.setBackgroundColor(Color.WHITE)

        // The swipe adapter is registered as a decoration here and attached for touch handling at
        // the end.
        recyclerView.addItemDecoration(mSwipeAction)
        recyclerView.addItemDecoration(
            ListDividerDecoration(
                DisplayUtils.dpToPx(recyclerView.context, 24f),
                recyclerView.context.getColorCompat(R.color.color_f1f1f1)
            )
        )

        // Both arguments are the 16 dp padding computed above.
        recyclerView.addNormalDivider(padding, padding)
        mSwipeAction.setCallback { qmuirvItemSwipeAction, _, position ->
            if (position != null) {
                onItemClickListener.onItemDelete(position)
            }
            qmuirvItemSwipeAction.clear()
        }
        // Attached only after the callback is set.
        mSwipeAction.attachToRecyclerView(recyclerView)
    }
}
