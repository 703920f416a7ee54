/*
 * One recognized text line with its confidence and points; Gson fills points from JSON "vertices".
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.graphics.Point
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LineData(var text: String, var confidence: Float = 0f, @SerializedName("vertices") var points: List<Point>)
