/*
 * Wraps a message list so it can be serialized as a single object.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.ui.user.Model.Message
import java.io.Serializable

data class PackedMessage(val messages: List<Message>) : Serializable
