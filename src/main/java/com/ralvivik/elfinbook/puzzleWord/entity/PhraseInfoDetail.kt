/*
 * Gson-mapped phrase that adds story, phonetic and ttsUrl to PhraseInfo's four fields. Its fields
 * are mutable vars, and unlike PhraseInfo it is not Parcelable.
 */
package com.ralvivik.elfinbook.puzzleWord.entity

import com.google.gson.annotations.SerializedName

data class PhraseInfoDetail(
    @SerializedName("phrase")
    var phrase: String,
    @SerializedName("phraseName")
    var phraseName: String,
    @SerializedName("imageUrl")
    var imageUrl: String,
    @SerializedName("categoryId")
    var categoryId: Int,
    @SerializedName("story")
    var story: String,
    @SerializedName("phonetic")
    var phonetic: String,
    @SerializedName("ttsUrl")
    var ttsUrl: String,
)
