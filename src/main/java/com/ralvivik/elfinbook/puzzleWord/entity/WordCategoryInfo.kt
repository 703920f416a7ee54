/*
 * Gson-mapped category carrying its name, sortIndex, locked flag as an Int, phraseCount and a
 * nested list of PhraseInfo entries.
 */
package com.ralvivik.elfinbook.puzzleWord.entity

import com.google.gson.annotations.SerializedName

data class WordCategoryInfo(
    @SerializedName("categoryId")
    val categoryId: Int,
    @SerializedName("categoryName")
    val categoryName: String,
    @SerializedName("sortIndex")
    val sortIndex: Int,
    @SerializedName("locked")
    val locked: Int,
    @SerializedName("phraseCount")
    val phraseCount: Int,
    @SerializedName("phraseList")
    val phraseList: List<PhraseInfo>
)
