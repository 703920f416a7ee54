/*
 * Feeds a RecyclerView of navigation tabs: position 0 is a fixed tab with a built-in icon and its
 * label, and each later position shows the icon of one StickerGroup, loaded from a local file path
 * that StickerStorage computes for the set and user. A tap on an unselected tab only reports its
 * position to NaviClickListener; the highlight moves when the caller assigns selectedPosition,
 * whose setter rebinds both the old and new rows.
 */
package com.ralvivik.elfinbook.elfinbookpaint.paperlist

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.StickerStorage
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerGroup

import java.io.File

class NaviAdapter(
    private val context:Context,
    val listener: NaviClickListener,
    private val groups: List<StickerGroup>?,
    private val userId: String,
): RecyclerView.Adapter<NaviAdapter.NaviHolder>() {

    /**
     * Index of the highlighted row in adapter positions, so 0 is the fixed tab and group i sits at
     * i + 1.
     */
    var selectedPosition: Int = 0
        set(value) {
            val oldPosition = field
            field = value
            // Both rows rebind: the old one hides its selection marker and the new one shows it.
            notifyItemChanged(oldPosition)
            notifyItemChanged(field)
        }

    /**
     * One row more than the groups for the fixed first tab, e.g. 3 groups give 4 rows; a null list
     * still gives that one tab.
     */
    override fun getItemCount(): Int {
        return if (groups == null) {
            1
        }else {
            groups.size +1
        }
    }


    override fun onBindViewHolder(holder: NaviHolder, position: Int) {
        if (position == 0){

            holder.showCollectIcon()
        }else {
            // Shifted by one past the fixed tab: position 2 binds groups[1]; groups is non-null
            // here because a null list reports only position 0.
            holder.bind(groups!![position-1],context, userId)
        }
        Log.d("当前导航", "position:$position"+"\n"+" selectposition:$selectedPosition")
        if (position == selectedPosition){
            holder.selectState.visibility= View.VISIBLE
        }else {
            holder.selectState.visibility= View.INVISIBLE
        }
        holder.container.setOnClickListener{
            Log.i("当前点击导航", "position:$position"+"\n"+" selectposition:$selectedPosition")
            if (position != selectedPosition) {
                listener.onNaviSelected(position)
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NaviHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.adapter_sticker_navi, parent, false)
        return NaviHolder(view)
    }

    interface NaviClickListener {
        fun onNaviSelected(position: Int)
    }
    class NaviHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val icon:ImageView = itemView.findViewById(ViewIds.iv_sticker_navi_icon)
        val container:ConstraintLayout = itemView.findViewById(ViewIds.cl_all)
        val selectState:ImageView = itemView.findViewById(ViewIds.iv_select_state)
        // Only the own stickers' tab shows its word under its icon; a set's tab shows its picture.
        private val word: View = itemView.findViewById(R.id.tv_sticker_navi_word)
        fun showCollectIcon() {
            icon.setImageResource(PaintResourceIds.tablet_sticker_icon_collect)
            word.visibility = View.VISIBLE
        }

        fun bind(data: StickerGroup, context: Context, userId: String) {
            word.visibility = View.GONE
            val fileUrl:String = StickerStorage.initialize(context).iconPath(context, data, userId)
            Log.i("图片的地址", "地址:$fileUrl")
            val file = File(fileUrl)
            Glide.with(context)
                .load(file)
                .into(icon)
        }
    }

}
