/*
 * Shows one card per level from the list given to setLevels. Each bind fills the card's two
 * images, background and description from the entry's resource ids and writes learned/total as
 * text. A tap passes the card's current adapter position to the listener, if one is set.
 */
package com.ralvivik.elfinbook.puzzleWord.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.entity.LevelEntry

/**
 * The level cards of the game's home page: picture, title, description and learned/total.
 */
class LevelAdapter(private val context: Context) : RecyclerView.Adapter<LevelAdapter.LevelViewHolder>() {

    interface LevelClickListener {
        fun onLevelClick(position: Int)
    }

    private var levels: List<LevelEntry> = emptyList()
    private var listener: LevelClickListener? = null

    /**
     * This only replaces the list; nothing is redrawn until a notify call is made on this adapter.
     */
    fun setLevels(levels: List<LevelEntry>) {
        this.levels = levels
    }

    fun setLevelClickListener(listener: LevelClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder =
        LevelViewHolder(LayoutInflater.from(context).inflate(R.layout.home_level_adapter, parent, false))

    override fun getItemCount(): Int = levels.size

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        holder.bind(levels[position])
        // The position is read at tap time, so it stays correct after items move; with no listener
        // set, the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onLevelClick(holder.bindingAdapterPosition) }
    }

    class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val info: ConstraintLayout = itemView.findViewById(R.id.cl_level_info)
        private val image: ImageView = itemView.findViewById(R.id.iv_image)
        private val levelImage: ImageView = itemView.findViewById(R.id.iv_level_image)
        private val tag: TextView = itemView.findViewById(R.id.tv_level_tag)
        private val process: TextView = itemView.findViewById(R.id.tv_process)

        /**
         * The progress text is built by concatenation, which this lint check would otherwise flag.
         */
        @SuppressLint("SetTextI18n")
        fun bind(entry: LevelEntry) {
            image.setImageResource(entry.iconRes)
            levelImage.setImageResource(entry.titleRes)
            info.setBackgroundResource(entry.backgroundRes)
            tag.setText(entry.descRes)
            // Example: 3 of 10 learned shows as 3/10.
            process.text = "${entry.learned}/${entry.total}"
        }
    }
}
