/*
 * Lists one text row per phrase of a finished level. Each row inflates phrase_finish_adapter and
 * binds only the phrase field of its item, and the list is fixed at construction.
 */
package com.ralvivik.elfinbook.puzzleWord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.entity.PhraseInfoDetail

/**
 * The phrases learned in a finished level.
 */
class FinishAdapter(
    private val context: Context,
    private val list: List<PhraseInfoDetail>
) : RecyclerView.Adapter<FinishAdapter.FinishViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinishViewHolder =
        FinishViewHolder(LayoutInflater.from(context).inflate(R.layout.phrase_finish_adapter, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: FinishViewHolder, position: Int) {
        holder.text.text = list[position].phrase
    }

    /**
     * The text view is looked up once, when the row is created, rather than on every bind.
     */
    class FinishViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tv_text)
    }
}
