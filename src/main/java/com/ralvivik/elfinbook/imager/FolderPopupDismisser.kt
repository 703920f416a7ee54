/*
 * Waits 100 ms, then dismisses the folder popup only if folderAdapter is set.
 */
package com.ralvivik.elfinbook.imager

import kotlinx.coroutines.delay

suspend fun ImageSelectorFragment.dismissFolderPopup() {
    delay(100)
    if (folderAdapter != null) folderPopupWindow.dismiss()
}
