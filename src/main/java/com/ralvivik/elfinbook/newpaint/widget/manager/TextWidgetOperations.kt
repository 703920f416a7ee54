package com.ralvivik.elfinbook.newpaint.widget.manager

import android.view.View
import com.ralvivik.elfinbook.newpaint.sticker.TextSticker

/**
 * Text sticker operations that the router delegates to. editText is called when a touch hits a
 * visible TextSticker.
 */
interface TextWidgetOperations : WidgetManager {
    /**
     * @param text text to add to canvas
     */
    fun addText(text: String)

    /**
     * commit any text widget pending currently
     */
    fun commitText()

    /**
     * @param sticker text to edit
     */
    fun editText(sticker: TextSticker)

    fun getView(): View
}
