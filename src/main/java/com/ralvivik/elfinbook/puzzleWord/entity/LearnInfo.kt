/*
 * Gson-mapped record pairing a timestamp with a list of detailed phrases.
 */
package com.ralvivik.elfinbook.puzzleWord.entity

import com.google.gson.annotations.SerializedName

data class LearnInfo(
    @SerializedName("timestamp")
    var timestamp: Long,
    @SerializedName("phraseList")
    var phraseList: List<PhraseInfoDetail>
)
