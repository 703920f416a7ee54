/*
 * Callback that receives the clicked position and item, plus the controller for changing the list.
 */
package com.ralvivik.elfinbook.ui.dialog

interface OnItemClickListener {
    fun onItemClick(controller: BottomListController, position: Int, item: BottomListSheet.Item)
}
