/*
 * Keeps one ordered list of color ints per board, type 0 for pen and type 1 for paper, each shared
 * through a lazily created per-type instance from getInstance. The list is seeded from saved
 * preferences when a stored board exists, otherwise from built-in palettes, and is written back
 * only when save is called. addColor and removeColor report the resulting fill level to the single
 * registered ColorSizeListener, while moveColor reorders without notifying.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context

import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant

//主要用于画笔和纸张颜色的管理, type 0 为画笔, 1 为纸张
class ColorBoardManager private constructor(context: Context, private val type: Int) {
    private var colors: MutableList<Int> = mutableListOf()

    private var listener: ColorSizeListener? = null
    /**
     * Capacity is 50 colors for the pen board and 30 for any other type; addColor refuses once
     * size equals it.
     */
    private val limit = if (type == 0) 50 else 30

    /**
     * Maps size to a callback: 0 gives onEmpty, 1 to limit-1 gives onPartial, anything else
     * onFull; e.g. a pen board reaching 50 gets onFull. Without a listener it does nothing.
     */
    private fun notifyListener() {
        val l = listener ?: return
        when {
            colors.size == 0 -> l.onEmpty()
            colors.size < limit -> l.onPartial()
            else -> l.onFull()
        }
    }

    init {
        // A stored board replaces the list object outright; otherwise the defaults are copied
        // element by element into the fresh list, so later edits leave PConstant's palettes
        // untouched.
        if (type == 0) {
            if (PenPreferences.getPenBoardLength(context) > 0) {
                colors = PenPreferences.loadPenBoard(context)
            } else {
                PConstant.penColors.forEach { colors.add(it) }
            }
        } else {
            if (PenPreferences.getPaperBoardLength(context) > 0) {
                colors = PenPreferences.loadPaperBoard(context)
            } else {
                PConstant.highlightColors.forEach { colors.add(it) }
            }
        }
    }

    fun addColor(color: Int): Boolean {
        // Rejects when full or when the color is already present, so this method never adds a
        // duplicate.
        if (colors.size == limit) return false
        if (colors.contains(color)) return false
        colors.add(color)
        notifyListener()
        return true
    }

    fun moveColor(color: Int, toIndex: Int) {
        // An out-of-range target is ignored; otherwise the color is taken from its slot and
        // reinserted at toIndex, so size is unchanged and no listener call is made.
        if (toIndex >= colors.size || toIndex < 0) return
        val preIndex = indexOfColor(color)
        colors.removeAt(preIndex)
        colors.add(toIndex, color)
    }

    fun removeColor(index: Int) {
        // An invalid index removes nothing, but the listener is still told the current fill level.
        if (index < colors.size && index >= 0) colors.removeAt(index)
        notifyListener()
    }

    fun getColorAt(index: Int): Int {
        return colors[index]
    }

    fun indexOfColor(color: Int): Int {
        return colors.indexOf(color)
    }

    fun size(): Int {
        return colors.size
    }

    fun setListener(colorSizeListener: ColorSizeListener) {
        this.listener = colorSizeListener
    }

    /**
     * Persists the current order; a type other than 0 or 1 writes nothing.
     */
    fun save(context: Context) {
        if (type == 0) {
            PenPreferences.savePenBoard(context, colors)
        } else if (type == 1) {
            PenPreferences.savePaperBoard(context, colors)
        }
    }

    companion object {
        private var colorInstance: ColorBoardManager? = null
        private var paperInstance: ColorBoardManager? = null

        /**
         * Drops both instances so the next getInstance builds fresh ones from preferences or
         * defaults.
         */
        fun reset() {
            paperInstance = null
            colorInstance = null
        }

        /**
         * Creates the instance under a class lock on first use; later calls ignore context. Any
         * type other than 0 or 1 yields null.
         */
        fun getInstance(context: Context, type: Int = 0): ColorBoardManager? {
            if (type == 0) {
                if (colorInstance == null) {
                    synchronized(ColorBoardManager::class) {
                        if (colorInstance == null) {
                            colorInstance = ColorBoardManager(context, type)
                        }
                    }
                }
                return colorInstance
            } else if (type == 1) {
                if (paperInstance == null) {
                    synchronized(ColorBoardManager::class) {
                        if (paperInstance == null) {
                            paperInstance = ColorBoardManager(context, type)
                        }
                    }
                }
                return paperInstance
            } else {
                return null
            }
        }
    }

    interface ColorSizeListener {
        fun onPartial()
        fun onFull()
        fun onEmpty()
    }
}
