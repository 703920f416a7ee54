package com.ralvivik.elfinbook.data

import com.google.gson.annotations.SerializedName

/**
 * OCR限制信息
 * @param totalCount 总OCR次数
 * @param usedCount 已使用OCR次数
 * @param remainingCount 剩余OCR次数
 * @param excelTotalCount 总Excel次数
 * @param excelusedCount 已使用Excel次数
 * @param excelRemainingCount 剩余Excel次数
 */
data class OcrLimitInfo(
    @SerializedName("totalCount")
    val totalCount: Int = 0,
    @SerializedName("usedCount")
    val usedCount: Int = 0,
    @SerializedName("remainingCount")
    val remainingCount: Int = 0,
    @SerializedName("excelTotalCount")
    val excelTotalCount: Int = 0,
    @SerializedName("excelusedCount")
    val excelusedCount: Int = 0,
    @SerializedName("excelRemainingCount")
    val excelRemainingCount: Int = 0
) {
    /**
     * Only a count above zero allows the action; zero or a negative count blocks it.
     */
    fun canExcel() = excelRemainingCount > 0

    fun canOcr() = remainingCount > 0
}
