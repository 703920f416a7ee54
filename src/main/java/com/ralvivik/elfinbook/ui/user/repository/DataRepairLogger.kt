/*
 * Groups a report type whose fields Gson maps to fixed JSON names.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class DataRepairLogger {

    @Keep
    data class DataRepairReport(
        @SerializedName("folder") val folder: Map<String, Int>,
        @SerializedName("document") val document: Map<String, Int>,
        @SerializedName("paper") val paper: Map<String, Int>,
        @SerializedName("code") val code: Int,
        @SerializedName("result") val result: String,
    )
}
