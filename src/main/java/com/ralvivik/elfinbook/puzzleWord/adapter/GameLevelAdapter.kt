/*
 * Shows a category's levels in a RecyclerView. Each card is styled as locked, current, unlocked or
 * end-of-list and holds its own nested list of phrases. setItems stores the list and derives
 * currentIndex, the first locked position, which both getItemStyle and the click checks compare
 * against. onBindViewHolder picks a style code and passes it, the shared listener and currentIndex
 * to the view holder, which applies the visuals and builds a PhraseAdapter whose clicks go to the
 * same listener. setListener must run before any row is bound, because the lateinit listener is
 * passed on each bind.
 */
package com.ralvivik.elfinbook.puzzleWord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.entity.PhraseInfo
import com.ralvivik.elfinbook.puzzleWord.entity.WordCategoryInfo

class GameLevelAdapter(
    val context: Context,
    private val categoryId: Int,
) :
    RecyclerView.Adapter<GameLevelAdapter.GameLevelViewHolder>() {

    /**
     * Null until setItems runs; until then getItemCount reports 0 and no rows are bound.
     */
    private var items: List<WordCategoryInfo>? = null
    /**
     * Recomputed only in setItems; rows at positions up to and including it accept clicks.
     */
    private var currentIndex: Int = 0
    /**
     * Reading it before setListener throws UninitializedPropertyAccessException, and
     * onBindViewHolder reads it for every row.
     */
    private lateinit var listener: OnLevelClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameLevelViewHolder {
        return GameLevelViewHolder(
            LayoutInflater.from(context).inflate(R.layout.game_level_adapter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: GameLevelViewHolder, pos: Int) {
        items?.let {
            val info = it[pos]
            // The lock flag and position choose one of the four style codes that applyStyle
            // understands.
            val listStyle = getItemStyle(info.locked, pos)
            holder.bind(
                info, context, listStyle, listener, pos, currentIndex
            )
        }

        // Reattached on every bind with this pos captured. It opens the unlocked levels and the
        // first locked one; later locked rows ignore taps.
        holder.itemLayout.setDebouncedClickListener {
            if (pos <= currentIndex) {
                listener.onLevelClick(pos, currentIndex)
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Maps a row to a style code: 1 for the first locked level, 0 for later locked ones, 3 for the
     * last row when it is unlocked, and 2 otherwise. Any locked value other than 1 counts as
     * unlocked. With locked flags [0,0,1,1], currentIndex is 2, so the rows get 2,2,1,0. With
     * [0,0,0], currentIndex is 3 and the rows get 2,2,3.
     */
    private fun getItemStyle(
        locked: Int,
        pos: Int,
    ): Int {
        if (locked == 1) {
            return if (pos == currentIndex) {
                1
            } else {
                0
            }
        } else {
            if (pos == (items?.size ?: 0) - 1) {
                return 3
            }
            return 2
        }
    }

    fun setListener(listener: OnLevelClickListener) {
        this.listener = listener
    }

    fun setItems(levelInfoList: List<WordCategoryInfo>) {
        items = levelInfoList
        // currentIndex has to be recomputed whenever items change. This method does not notify the
        // RecyclerView itself.
        currentIndex = calculateCurrentIndex(items)
    }

    interface OnLevelClickListener {
        fun onLevelClick(pos: Int, currentIndex: Int)
    }

    // Index of the first locked level, or the list size when none is locked
    private fun calculateCurrentIndex(
        items: List<WordCategoryInfo>?,
    ): Int {
        var index = 0
        items?.let {
            it.forEachIndexed { position, item ->
                if (item.locked == 1) {
                    index = position
                    // A non-local return from calculateCurrentIndex, allowed because
                    // forEachIndexed is inline; it stops at the first locked item.
                    return index
                }
            }
            return it.size
        }
        // Reached only when items is null, giving 0.
        return index
    }

    class GameLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        private val updateView = itemView.findViewById<TextView>(R.id.tv_update)
        private val numView = itemView.findViewById<TextView>(R.id.tv_num)
        private val wordsView = itemView.findViewById<RecyclerView>(R.id.rv_words)
        private val bgLayout = itemView.findViewById<LinearLayout>(R.id.ll_bg)
        val itemLayout: ConstraintLayout =
            itemView.findViewById(R.id.cl_item)
        /**
         * Assigned in setupPhraseList and read by updateWords.
         */
        private var phraseAdapter: PhraseAdapter? = null
        private val lockIcon: ImageView = itemView.findViewById(R.id.iv_lock)
        fun bind(
            info: WordCategoryInfo,
            context: Context,
            listStyle: Int,
            listener: OnLevelClickListener,
            index: Int,
            currentIndex: Int,
        ) {
            applyStyle(info,context, listStyle)
            titleView.text = info.categoryName
            // The shown number is 1-based.
            numView.text = (index + 1).toString()
            setupPhraseList(context, info, listener, index, currentIndex)
        }

        private fun applyStyle(
            info: WordCategoryInfo,
            context: Context,
            listStyle: Int,
        ) {
            // Reset first because a recycled holder may still carry style 3's hidden title and
            // number and its visible update text.
            titleView.visibility = View.VISIBLE
            numView.visibility = View.VISIBLE
            updateView.visibility = View.GONE
            when (listStyle) {
                // Locked level: grey images at 0.6 alpha, lock icon shown and phrase list hidden.
                0 -> {
                    // locked
                    numView.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.mipmap.puzzle_list_image_orange_grey,
                            null
                        )
                            lockIcon.visibility = View.VISIBLE
                            wordsView.visibility = View.GONE
                            numView.alpha = 0.6f
                            bgLayout.alpha = 0.6f
                            bgLayout.background =
                                ResourcesCompat.getDrawable(
                                    context.resources,
                                    R.mipmap.puzzle_list_image_card_grey,
                                    null
                                )

                }
                // Uses the same grey images as the locked style, but at full alpha, with the
                // phrase list visible and no lock icon.
                1 -> {
                    // current level
                    numView.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.mipmap.puzzle_list_image_orange_grey,
                            null
                        )
                    lockIcon.visibility = View.GONE
                    wordsView.visibility = View.VISIBLE
                    numView.alpha = 1.0f
                    bgLayout.alpha = 1.0f
                    bgLayout.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.mipmap.puzzle_list_image_card_grey,
                            null
                        )
                }
                2 -> {
                    // unlocked
                    numView.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.mipmap.puzzle_list_image_orange,
                            null
                        )
                    lockIcon.visibility = View.GONE
                    wordsView.visibility = View.VISIBLE
                    bgLayout.alpha = 1.0f
                    numView.alpha = 1.0f
                    bgLayout.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.mipmap.puzzle_list_image_card,
                            null
                        )
                }
                // The number is INVISIBLE rather than GONE, so it still takes up its layout space
                // while the title is removed.
                3 -> {
                    //特殊处理 末尾
                    wordsView.visibility = View.GONE
                    numView.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.mipmap.puzzle_list_image_orange_grey,
                            null
                        )
                    wordsView.visibility = View.GONE
                    titleView.visibility = View.GONE
                    numView.visibility = View.INVISIBLE
                    updateView.visibility = View.VISIBLE
                    lockIcon.visibility = View.GONE
                    numView.alpha = 0.6f
                    bgLayout.alpha = 0.6f
                    bgLayout.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.mipmap.puzzle_list_image_card_grey,
                            null
                        )
                }
            }
        }

        private fun setupPhraseList(
            context: Context,
            info: WordCategoryInfo,
            listener: OnLevelClickListener,
            index: Int,
            currentIndex: Int,
        ) {
            // A new vertical LinearLayoutManager and a new PhraseAdapter are created on each bind
            // instead of being reused.
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            wordsView.layoutManager = layoutManager
            phraseAdapter =
                PhraseAdapter(context, object : PhraseAdapter.PhraseClickListener {
                    // Applies the same position check as the row click, using the index and
                    // currentIndex captured at bind time.
                    override fun onPhraseClick() {
                        if (index <= currentIndex) {
                            listener.onLevelClick(index, currentIndex)
                        }
                    }
                })
            wordsView.adapter =
                phraseAdapter
            updateWords(info.phraseList, info.phraseCount)
        }

        private fun updateWords(
            phrases: List<PhraseInfo>,
            totalCount: Int,
        ) {
            // phraseAdapter was assigned in setupPhraseList just before this call, so the !! does
            // not throw on this path. notifyDataSetChanged then redraws all of its rows.
            phraseAdapter!!.setPhrases(phrases, totalCount)
            phraseAdapter!!.notifyDataSetChanged()
        }
    }
}
