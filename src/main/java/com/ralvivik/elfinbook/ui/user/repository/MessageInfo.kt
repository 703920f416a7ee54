/*
 * Pairs a message with whether the user has read it.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.ui.user.Model.Message

data class MessageInfo(val message: Message, val isRead: Boolean)
