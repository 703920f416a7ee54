/*
 * An OCR result: width, height, a cost value and the recognized lines, each one a LineData.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.annotation.Keep

@Keep
data class OcrData(var width: Int, var height: Int, var cost: Int, var lines: List<LineData>)
