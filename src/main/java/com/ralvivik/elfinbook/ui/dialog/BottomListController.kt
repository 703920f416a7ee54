/*
 * Handle for reading or replacing a bottom list's items and dismissing it.
 */
package com.ralvivik.elfinbook.ui.dialog

interface BottomListController {

    var items: List<BottomListSheet.Item>

    val title: String?

    fun dismiss()

    fun updateItem(position: Int, item: BottomListSheet.Item)
}
