package com.ralvivik.elfinbook.puzzleWord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.databinding.PhraseWordsAdapterBinding

/**
 * One slot per character of the phrase; the slots stay blank until [setChars] fills them (the
 * hint), and [clear] blanks them again.
 */
class WordsAdapter(private val context: Context) : RecyclerView.Adapter<WordsAdapter.WordViewHolder>() {
    private var count = 0
    private var chars: CharArray? = null

    fun setCount(count: Int) {
        this.count = count
    }

    fun setChars(chars: CharArray) {
        this.chars = chars
    }

    fun clear() {
        chars = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder =
        WordViewHolder(PhraseWordsAdapterBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = count

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        val ch = chars?.getOrNull(position)
        holder.binding.tvChar.text = ch?.toString() ?: ""
        // A space in the phrase has no slot to fill.
        holder.binding.vWordBg.visibility = if (ch == ' ') android.view.View.INVISIBLE else android.view.View.VISIBLE
    }

    class WordViewHolder(val binding: PhraseWordsAdapterBinding) : RecyclerView.ViewHolder(binding.root)
}
