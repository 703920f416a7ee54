/*
 * Shows one row for each slot up to the total count of a category's phrases, with a phrase's text
 * in the rows the list covers and empty text in the rest. Every row sends its tap to the same
 * listener, and the listener is not told which row was tapped. setPhrases only stores the list and
 * the count; it does not notify the RecyclerView.
 */
package com.ralvivik.elfinbook.puzzleWord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.entity.PhraseInfo

/**
 * The phrases of a category on its level row; rows past the phrases already sent stand for the
 * ones still to come and show blank.
 */
class PhraseAdapter(
    private val context: Context,
    private val listener: PhraseClickListener
) : RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder>() {

    interface PhraseClickListener {
        fun onPhraseClick()
    }

    private var phrases: List<PhraseInfo> = emptyList()
    private var totalCount = 0

    fun setPhrases(phrases: List<PhraseInfo>, totalCount: Int) {
        this.phrases = phrases
        // The count never drops below the list size. With 3 phrases and a total of 10 there are 10
        // rows, 7 of them blank; with a total of 2 there are still 3 rows, so no phrase is hidden.
        this.totalCount = maxOf(totalCount, phrases.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhraseViewHolder =
        PhraseViewHolder(LayoutInflater.from(context).inflate(R.layout.phrase_adapter, parent, false))

    override fun getItemCount(): Int = totalCount

    override fun onBindViewHolder(holder: PhraseViewHolder, position: Int) {
        // Past the end of the list getOrNull gives null, and the row shows an empty string.
        holder.text.text = phrases.getOrNull(position)?.phrase ?: ""
        holder.itemView.setOnClickListener { listener.onPhraseClick() }
    }

    class PhraseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tv_text)
    }
}
