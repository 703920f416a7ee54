/*
 * Maps a JSON "list" of messages; it stays null when the key is absent.
 */
package com.ralvivik.elfinbook.ui.user.Model

import com.google.gson.annotations.SerializedName

data class MessagePackage(
    @SerializedName("list")
    val message: List<Message>? = null
)
