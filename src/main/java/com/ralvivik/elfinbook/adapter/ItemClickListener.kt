/*
 * A list uses this callback to report the ItemData the user tapped.
 */
package com.ralvivik.elfinbook.adapter

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData

interface ItemClickListener {
    fun onItemClick(item: ItemData)
}
