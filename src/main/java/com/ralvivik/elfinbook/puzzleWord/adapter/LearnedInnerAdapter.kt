/*
 * Lists learned phrases, binding each PhraseInfoDetail's phrase and phraseName into two text views
 * and reporting taps by position to an OnItemClickListener. The list is passed once at
 * construction and the adapter has no setter for it.
 */
package com.ralvivik.elfinbook.puzzleWord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.entity.PhraseInfoDetail

class LearnedInnerAdapter(
    private val context: Context,
    private val lists: List<PhraseInfoDetail>,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<LearnedInnerAdapter.LearnedViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnedViewHolder {
        return LearnedViewHolder(
            LayoutInflater.from(context).inflate(R.layout.learned_inner_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: LearnedViewHolder, position: Int) {
        holder.bind(lists[position])
        // The listener is replaced on every bind and captures the position from that bind, not the
        // holder's current adapter position.
        holder.layout.setDebouncedClickListener {
            listener.onItemClick(position)
        }
    }

    class LearnedViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        private val phraseText =
            itemView.findViewById<TextView>(R.id.tv_phrase)
        private val chsText =
            itemView.findViewById<TextView>(R.id.tv_chs)
        /**
         * Public so the adapter can attach the click listener to the whole row.
         */
        val layout = itemView.findViewById<ConstraintLayout>(R.id.cl_all)

        fun bind(info: PhraseInfoDetail) {
            phraseText.text = info.phrase
            chsText.text = info.phraseName
        }

    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }
}
