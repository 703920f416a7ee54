/*
 * Holds a phrase, its image URL and its story; every field defaults to an empty string.
 */
package com.ralvivik.elfinbook.data

import com.google.gson.annotations.SerializedName

data class StoryInfo(
    @SerializedName("phrase")
    val phrase: String = "", // 词组
    @SerializedName("imageUrl")
    val imageUrl: String = "", // 图像
    @SerializedName("story")
    val story: String = "" // 故事
)
