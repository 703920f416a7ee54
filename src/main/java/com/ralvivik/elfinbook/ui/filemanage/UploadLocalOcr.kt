/*
 * Uploads local OCR JSON for the activity's current paper id and image path in the given language.
 * The activity's paper must be non-null, or !! throws.
 */
package com.ralvivik.elfinbook.ui.filemanage

fun uploadLocalOcr(
    activity: DocDetailActivity,
    ocrLang: String,
) {
    activity.mOrcEditViewModel.uploadLocalOcrJson(ocrLang, activity.paper!!.paperId, activity.paper!!.imagePath)
}
