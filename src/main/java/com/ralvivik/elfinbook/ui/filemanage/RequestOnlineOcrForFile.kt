/*
 * A suspending helper that passes the paper, the file's path and isForce to the activity's OCR
 * view model's requestOnlineOcr.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.data.Paper

import java.io.File

suspend fun requestOnlineOcrForFile(activity: DocDetailActivity, paper: Paper, file: File, isForce: Boolean) {
    activity.mOrcEditViewModel.requestOnlineOcr(paper, file.path, isForce)
}
