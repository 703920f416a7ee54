package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.ui.user.Model.Message
import com.ralvivik.elfinbook.ui.user.Model.MessagePackage
import java.io.Serializable
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageRepository : IMessageCenterRepository {

    private val cache = Injector.provideCacheUtils()

    private val api = ElfinNetClient.retrofit.create(IMessageCenterRepository.MessageApi::class.java)

    private val messageLock = ReentrantReadWriteLock()

    /**
     * 记录已读消息的读写锁可重入
     */
    private val readMessagesLock = ReentrantReadWriteLock()

    /**
     * 是否存在新消息
     */
    private val newMessageLiveData = MutableLiveData<Boolean>()


    init {
        GlobalScope.launch(Dispatchers.Main) {
            newMessageLiveData.value = hasUnreadMessages()
        }
    }




    override fun observeHasNewMessage(): LiveData<Boolean> {
        return newMessageLiveData
    }

    override suspend fun markMessageRead(messageId: Int) {
        var ids: Set<Int>? = null
        // The write lock may take the read lock in fetchReadMessageIds because the lock is
        // reentrant. Holding it makes the read, add and store one step.
        readMessagesLock.write {
            val migrate = fetchReadMessageIds().toMutableSet()
            // Ids are matched against Message.timestamp elsewhere, so callers must pass that
            // value. The store is written only when the id is new.
            if (migrate.add(messageId)) {
                cache.put(CACHE_KEY_HAVE_READ_MESSAGE, HaveReadMessages(migrate))
                ids = migrate
            }
        }
        // The all-read check runs after readMessagesLock is released and takes messageLock on its
        // own.
        ids?.run {
            clearFlagIfAllRead(this)
        }
    }

    override suspend fun fetchMessage(
        page: Int, size: Int, refresh: Boolean
    ): List<Message> {

        return object : CacheFirstResource<List<Message>, MessagePackage>() {

            override suspend fun fetchRemote(): ApiResponse<MessagePackage> {
                return api.fetchMessagePackage(page, size)
            }

            override suspend fun loadFromDb(): List<Message>? {
                var messages = readCachedMessage()?.messages
                /* 分页加载 */
                if (messages != null && messages.isNotEmpty()) {
                    // Slices use a fixed 20 per page rather than size. With 45 cached messages,
                    // page 3 gives 40 until 45, so 5 items. Page 5 gives from = 44, so only the
                    // last message. Page 0 or less starts at 0.
                    val from = max(
                        0, min(messages.lastIndex, (page - 1) * 20)
                    )
                    val to = max(
                        from, min(messages.size, from + 20)
                    )
                    messages = messages.subList(from, to)
                }
                messages = messages?.sortedByDescending { it.timestamp }
                newMessageLiveData.postValue(hasNewMessage(messages ?: emptyList()))
                return messages
            }

            override suspend fun saveCallResult(data: MessagePackage) {
                val latestMessages = data.message ?: emptyList()
                messageLock.write {
                    // A first page replaces the cache. An empty first page drops the cache and
                    // clears the flag.
                    if (page == 1) {
                        if (latestMessages.isEmpty()) {
                            clearNewMessageFlag()
                            cache.remove(CACHE_KEY_MESSAGE)
                        } else {
                            cacheMessage(PackedMessage(latestMessages))
                            newMessageLiveData.postValue(hasNewMessage(latestMessages))
                        }
                    } else {
                        // Later pages are appended to the cache, then the whole list is re-sorted
                        // newest first.
                        val cached = readCachedMessage()
                        val migrate = cached?.messages?.toMutableList() ?: mutableListOf()
                        migrate.addAll(latestMessages)
                        val orderedMessages = migrate.sortedByDescending { it.timestamp }
                        newMessageLiveData.postValue(hasNewMessage(orderedMessages))
                        cacheMessage(PackedMessage(orderedMessages))
                    }
                }
            }

            override suspend fun shouldFetch(data: List<Message>?): Boolean {
                // Goes to the network when the cached slice is empty, or when the first page is
                // refreshed.
                return data.isNullOrEmpty() || (page == 1 && refresh)
            }

        }.launch()
    }

    override suspend fun fetchReadMessageIds(): Set<Int> {
        return readMessagesLock.readLock().withLock {
            val messages = cache.getSerializable(CACHE_KEY_HAVE_READ_MESSAGE, HaveReadMessages()) as HaveReadMessages?
            messages?.ids ?: emptySet()
        }
    }

    override suspend fun markAllMessagesRead() {
        val ids = readCachedMessage()?.messages?.map {
            it.timestamp
        } ?: return
        readMessagesLock.write {
            val migrate = fetchReadMessageIds().toMutableSet().apply {
                addAll(ids)
            }
            clearNewMessageFlag()
            cache.put(CACHE_KEY_HAVE_READ_MESSAGE, HaveReadMessages(migrate))
        }
    }

    override suspend fun hasUnreadMessages(): Boolean = withContext(Dispatchers.IO) {
        // Nothing counts as new until the user protocol has been shown.
        if (!AppConfig.isShownUserProtocol()) {
            return@withContext false
        }
        /* 尝试使用本地缓存 */
        val cacheState = cache.getString(CACHE_KEY_HAVE_NEW_MESSAGE, HAVE_NEW_MESSAGE_FALSE)
        // A cached TRUE is trusted without a request. FALSE is rechecked against the newest
        // message.
        if (cacheState == HAVE_NEW_MESSAGE_TRUE) {
            return@withContext true
        }
        try {
            /* 获取最新一条消息以确定消息状态 */
            val list = fetchMessage(1, 1)
            // Read state is keyed by Message.timestamp, so the newest message's timestamp decides
            // the flag.
            val isNew = list.isNotEmpty() && !fetchReadMessageIds().contains(list[0].timestamp)
            val state = if (isNew) HAVE_NEW_MESSAGE_TRUE else HAVE_NEW_MESSAGE_FALSE
            cache.put(CACHE_KEY_HAVE_NEW_MESSAGE, state)
            isNew
        } catch (e: Throwable) {
            false
        }
    }

    private fun readCachedMessage(): PackedMessage? {
        return messageLock.readLock().withLock {
            cache.getSerializable(CACHE_KEY_MESSAGE) as PackedMessage?
        }
    }

    /** A pushed message arrived: the new-message flag is set until the messages are read. */
    fun recordNewMessageWrapped() {
        newMessageLiveData.postValue(true)
        cache.put(CACHE_KEY_HAVE_NEW_MESSAGE, HAVE_NEW_MESSAGE_TRUE)
    }

    private fun clearNewMessageFlag() {
        newMessageLiveData.postValue(false)
        cache.put(CACHE_KEY_HAVE_NEW_MESSAGE, HAVE_NEW_MESSAGE_FALSE)
    }

    private fun clearFlagIfAllRead(readIds: Set<Int>) {
        messageLock.write {
            val cached = readCachedMessage()
            if (cached != null) {
                // An empty cached list passes all(), so the flag is cleared.
                val allIn = cached.messages.all {
                    readIds.contains(it.timestamp)
                }
                if (allIn) {
                    clearNewMessageFlag()
                }
            }
        }
    }

    private fun cacheMessage(message: PackedMessage) {
        cache.put(CACHE_KEY_MESSAGE, message)
    }

    private suspend fun hasNewMessage(list: List<Message>): Boolean {
        if (list.isEmpty()) {
            return false
        }
        val read = fetchReadMessageIds()
        return list.any {
            !read.contains(it.timestamp)
        }
    }

    companion object {
        private const val CACHE_KEY_MESSAGE = "CACHE_KEY_MESSAGE"
        private const val CACHE_KEY_HAVE_NEW_MESSAGE = "CACHE_KEY_HAVE_NEW_MESSAGE"
        private const val CACHE_KEY_HAVE_READ_MESSAGE = "CACHE_KEY_HAVE_READ_MESSAGE"
        private const val HAVE_NEW_MESSAGE_TRUE = "TRUE"
        private const val HAVE_NEW_MESSAGE_FALSE = "FALSE"
    }


    /**
     * Serializable because it is stored through the cache.
     */
    private data class HaveReadMessages(
        val ids: Set<Int> = emptySet()
    ) : Serializable

}
