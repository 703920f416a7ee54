/*
 * Gson-mapped result of WordApi.fetchSummary. It holds accumulate, today and total counts, a value
 * for each of the three levels, and a ranking number with its text description.
 */
package com.ralvivik.elfinbook.puzzleWord.entity

import com.google.gson.annotations.SerializedName

data class PuzzleSummaryInfo(
    @SerializedName("accumulate")
    var accumulate: Int,
    @SerializedName("today")
    var today: Int,
    @SerializedName("total")
    var total: Int,
    @SerializedName("level1")
    var level1: Int,
    @SerializedName("level2")
    var level2: Int,
    @SerializedName("level3")
    var level3: Int,
    @SerializedName("rankingDesc")
    var rankingDesc: String,
    @SerializedName("ranking")
    var ranking: Int
)
