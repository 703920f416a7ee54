/*
 * Hands the language, paper id and image path to uploadLocalOcrJson; a null paper throws.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.data.Paper

internal fun OLDOcrEditActivity.uploadOcrRecord(ocrLang: String, paper: Paper?) {
    mViewModel.uploadLocalOcrJson(ocrLang, paperId, paper!!.imagePath)
}
