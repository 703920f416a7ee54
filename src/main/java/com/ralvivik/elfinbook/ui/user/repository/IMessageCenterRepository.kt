/*
 * Declares the message-center contract: an observable new-message flag, paged suspending message
 * fetches with an optional forced refresh, marking read one message or all of them, and unread
 * checks. The nested MessageApi is the Retrofit description of the paged list request, whose
 * MessagePackage result arrives wrapped in ApiResponse.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.Message
import com.ralvivik.elfinbook.ui.user.Model.MessagePackage
import retrofit2.http.GET
import retrofit2.http.Query

interface IMessageCenterRepository {
    fun observeHasNewMessage(): LiveData<Boolean>

    /**
     * @param forceRefresh 是否强刷新
     * */
    suspend fun fetchMessage(page: Int, limit: Int, forceRefresh: Boolean = false): List<Message>?

    suspend fun markMessageRead(messageId: Int)

    /**
     * Read ids come back as a Set, so an id appears at most once.
     */
    suspend fun fetchReadMessageIds(): Set<Int>

    suspend fun hasUnreadMessages(): Boolean
    suspend fun markAllMessagesRead()

    interface MessageApi {
        // Page and limit are sent unchanged as query parameters of the GET.
        @ApiResponseMarker
        @GET("v4/message/list")
        suspend fun fetchMessagePackage(
            @Query("page") page: Int,
            @Query("limit") limit: Int
        ): ApiResponse<MessagePackage>
    }
}
