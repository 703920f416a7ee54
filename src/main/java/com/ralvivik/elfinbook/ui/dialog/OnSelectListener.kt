/*
 * Callback that reports only the selected position, without the item.
 */
package com.ralvivik.elfinbook.ui.dialog

interface OnSelectListener {
    fun onSelect(position: Int)
}
