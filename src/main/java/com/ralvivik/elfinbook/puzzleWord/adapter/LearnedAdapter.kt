/*
 * Shows the learned phrases grouped by time. Each group row formats its timestamp as a title and
 * builds a nested list of its phrases. A tap in a nested list reaches the listener as the group's
 * position plus the phrase's position within that group.
 */
package com.ralvivik.elfinbook.puzzleWord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.entity.CategoryItem
import com.ralvivik.elfinbook.tools.DateUtils

/**
 * The learned list: one group per learning time, its learned phrases listed under it.
 */
class LearnedAdapter(
    private val context: Context,
    private val categories: List<CategoryItem>,
    private val listener: LearnedClickListener
) : RecyclerView.Adapter<LearnedAdapter.GroupViewHolder>() {

    interface LearnedClickListener {
        fun onWordsClick(groupPosition: Int, childPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
        GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.learned_adapter, parent, false))

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val category = categories[position]
        // The value is scaled by 1000, as from seconds to milliseconds, before formatting: 60
        // becomes 60000.
        holder.title.text = DateUtils.formatDateMinute(category.timestamp * 1000)
        holder.list.layoutManager = LinearLayoutManager(context)
        // Each bind sets a new layout manager and a new inner adapter, so a recycled row drops the
        // phrases of its previous group.
        holder.list.adapter = LearnedInnerAdapter(context, category.phraseList,
            object : LearnedInnerAdapter.OnItemClickListener {
                override fun onItemClick(pos: Int) {
                    // The position is read at tap time, so it names the group's current position
                    // even if rows have moved since this bind.
                    listener.onWordsClick(holder.bindingAdapterPosition, pos)
                }
            })
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_category)
        val list: RecyclerView = itemView.findViewById(R.id.rv_inner)
    }
}
