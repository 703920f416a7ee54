/*
 * Declares the message data contract: an unread flag as LiveData, paged fetching, marking read,
 * recording and syncing messages, plus the Retrofit endpoint for a page of messages.
 * Implementations supply all members except recordNewMessageWrapped.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.Message
import com.ralvivik.elfinbook.ui.user.Model.MessagePackage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

interface IMessageRepository {

    fun hasUnread(): LiveData<Boolean>

    interface MessageListApi {
        @ApiResponseMarker
        @GET("v4/message/list")
        suspend fun listMessages(
            @Query("page") page: Int,
            @Query("limit") limit: Int,
        ): ApiResponse<MessagePackage>
    }

    suspend fun fetchMessage(page: Int, limit: Int, needUpdate: Boolean = false): List<Message>

    suspend fun markMessageRead(messageId: Int)

    suspend fun recordNewMessage()

    /**
     * Lets non-suspending callers record new messages: it starts recordNewMessage in GlobalScope
     * without waiting and swallows any Exception, so the caller never learns whether it succeeded.
     */
    fun recordNewMessageWrapped() {
        GlobalScope.launch {
            try {
                recordNewMessage()
            } catch (e: Exception) {
                // Nothing to report to: failures stay inside this coroutine.
            }
        }
    }

    suspend fun getSelectedIds(): MutableSet<Int>

    fun clearMessages()

    suspend fun syncMessages()

    suspend fun hasNewMessages(): Boolean
}
