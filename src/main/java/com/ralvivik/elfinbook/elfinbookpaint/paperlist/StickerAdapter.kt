/*
 * Fills a sticker grid for one set or, with showAdd, for the user's own stickers, where an extra
 * add tile leads the list. Each cell's height is set from the grid width and span count, and its
 * image is loaded by Glide from a local path that StickerStorage builds, with the path choice
 * following showAdd. Taps on a sticker hand that path to StickerClickListener; taps on the add
 * tile call onAddClick.
 */
package com.ralvivik.elfinbook.elfinbookpaint.paperlist

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.StickerStorage
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerItem
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils

import java.io.File

class StickerAdapter(
    private val context: Context,
    val listener: StickerClickListener,
    private var stickers: List<StickerItem>?,
    private val userId: String,
    private val showAdd: Boolean,
    private val gridLayoutManager: GridLayoutManager,
) : RecyclerView.Adapter<StickerAdapter.StickerHolder>(){

    /**
     * A null list reports one slot only with showAdd. With showAdd, the extra slot is the add tile
     * at position 0.
     */
    override fun getItemCount(): Int {
        return if (stickers == null) {
            if (showAdd) 1 else 0
        } else if (showAdd) {
            stickers!!.size + 1
        } else {
            stickers!!.size
        }
    }

    override fun onBindViewHolder(holder: StickerHolder, position: Int) {
        // Without layout params nothing is bound, so the row keeps whatever content it last had.
        val params = holder.itemView.layoutParams ?: return
        // Height follows one column's width less padding and margin on both sides, e.g. grid width
        // 1000, 4 spans, paddingLeft 10 and leftMargin 5 give 250 - 20 = 230, then 230 - 10 = 220.
        val width = (gridLayoutManager.width / gridLayoutManager.spanCount
                - holder.itemView.paddingLeft * 2)
        params.height = width - ((params as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) * 2
        if (showAdd){
            // Position 0 is the add tile and stickers shift by one, so position 3 binds
            // stickers[2].
            if (position==0){
                holder.addImage.visibility = View.VISIBLE
                holder.stickerImage.visibility = View.INVISIBLE
            }else {
                holder.addImage.visibility = View.INVISIBLE
                holder.stickerImage.visibility = View.VISIBLE
                holder.bind(stickers!![position-1],context, userId,showAdd,listener)
            }
        }else{
            holder.addImage.visibility = View.INVISIBLE
            holder.stickerImage.visibility = View.VISIBLE
            holder.bind(stickers!![position],context, userId,showAdd,listener)
        }
        // Set on every row, but only the add tile shows addImage, and an invisible view gets no
        // touches.
        holder.addImage.setOnClickListener{
            listener.onAddClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.adapter_sticker_data, parent, false)
        return StickerHolder(view)
    }

    /**
     * Only swaps the list reference; no change is notified from here, so rows rebind with the new
     * list once the adapter is told to refresh.
     */
    fun updateStickers(stickers: List<StickerItem>?) {
        this.stickers = stickers
    }

    interface StickerClickListener {
        fun onStickerClick(path: String)
        fun onAddClick();
    }

   class StickerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       val stickerImage: ImageView = itemView.findViewById(ViewIds.iv_sticker)
       private val container: LinearLayout = itemView.findViewById(ViewIds.cl_all)
       val addImage: ImageView = itemView.findViewById(ViewIds.iv_add)

       fun bind(
           data: StickerItem,
           context: Context,
           userId: String,
           isCustom: Boolean,
           listener: StickerClickListener
       ) {
           // isCustom is the adapter's showAdd, so the add-tile grid reads own-sticker paths and
           // other grids read set sticker paths.
           val fileUrl: String = if (isCustom) {
               StickerStorage.initialize(context).customStickerPath(context, data, userId)
           } else {
               StickerStorage.initialize(context).stickerPath(context, data, userId)
           }

           // 需要时把贴纸四角裁成圆角
           if(DensityUtils.shouldRound(fileUrl)) {
               Glide.with(context)
                   .load(Uri.fromFile(File(fileUrl)))
                   .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                   .into(stickerImage)

           }
           else Glide.with(context).load(
               Uri.fromFile(File(fileUrl))
           ).into(stickerImage)
           // The listener receives the same local path the image was loaded from.
           container.setOnClickListener {
               Log.d("点击贴纸", "1231213 ")
               listener.onStickerClick(fileUrl)
           }
       }
    }
}
