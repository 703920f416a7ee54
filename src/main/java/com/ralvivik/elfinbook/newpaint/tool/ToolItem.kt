/*
 * Describes one tool list entry: itemType picks the layout in ToolAdapter, selected changes
 * between binds, penId matters only for pens, and mutex decides whether selection highlights the
 * row.
 */
package com.ralvivik.elfinbook.newpaint.tool

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ToolItem(
    override val itemType: Int,
    var selected: Boolean = false,
    val penId: String = "",
    val mutex: Boolean = false
) : MultiItemEntity {
    companion object {
        const val PEN_TYPE = 0
        const val ERASER_TYPE = 1
        const val LASSO_TYPE = 2
        const val TEXT_TYPE = 3
        const val IMAGE_TYPE = 4
        const val STICKER_TYPE = 5
        const val SHAPE_TYPE = 6
    }
}
