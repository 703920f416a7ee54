package com.ralvivik.elfinbook.sync

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.sync.chain.SyncChain
import com.ralvivik.elfinbook.sync.data.SyncRequest
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.Logger

/**
 * 后台同步数据到服务器
 */
class SyncIntentService : IntentService("SyncIntentService") {

    companion object {
        /**
         * 是否已有待办的同步任务
         * 用于防止重复同步任务堆积
         */
        @Volatile
        private var pending = false

        /**
         * 是否正在同步
         */
        @Volatile
        private var syncing = false

        fun isSyncing(): Boolean {
            return syncing
        }

        fun isPending(): Boolean {
            return pending
        }

        /**
         * 设置是否已有待办的同步任务
         * 用于防止重复同步任务堆积
         *
         * @param pending true:有待办的同步任务
         */
        private fun setPending(pending: Boolean) {
            Companion.pending = pending
        }

        /**
         * 通知 UI 进入“同步中”状态
         */
        fun postSyncStart() {
            LiveDataBus.post<Event<*>>(EventNames.REFRESH_LOCAL_DATA, Event<Nothing?>(null as Nothing?))
        }

        /**
         * 请求同步到服务器
         *
         * 使用 [startServiceSafely] 启动同步任务
         *
         * @param context 应用程序上下文
         * @param force   是否强制同步，忽略非WIFI限制，但仍旧会判断已登录
         * @param notifyStart true 时立即广播进入同步状态
         */

        fun requestSync(context: Context, force: Boolean = false, notifyStart: Boolean = true) {
            // While a sync runs, one extra request is queued and marked pending; later ones return
            // here without posting the start event.
            if (isSyncing()) {
                if (isPending()) {
                    return
                } else {
                    // IntentService runs queued intents one after another on its worker thread, so
                    // this one starts after the current sync.
                    setPending(true)
                }
            }
            if (notifyStart) {
                postSyncStart()
            }
            val syncRequest = SyncRequest(force)
            val intent = Intent(context, SyncIntentService::class.java)
            intent.setAction(ACTION_SYNC)
            intent.putExtra(EXTRA_SYNC_PACK, syncRequest)
            startServiceSafely(context, intent)
        }

        /**
         * JvmStatic lets Java call this; it always posts the start event.
         */
        @JvmStatic
        fun startSync(context: Context, force: Boolean) {
            requestSync(context, force)
        }

        /**
         * 以保护性调用启动服务，避免启动失败导致程序崩溃
         *
         * @param context 应用程序上下文
         * @param intent intent
         */
        private fun startServiceSafely(context: Context, intent: Intent) {
            // startService can throw, for example when the app is in the background on newer
            // Android; the failure is only logged.
            runCatching {
                context.startService(intent)
            }
                .onFailure { ex: Throwable? ->
                    ex?.printStackTrace()
                    Logger.w("SyncIntentService", "同步服务开启失败 " + ex?.message)
                }
        }

        private const val ACTION_SYNC = "com.ralvivik.elfinbook.sync.action.sync"
        private const val EXTRA_SYNC_PACK = "com.ralvivik.elfinbook.sync.extra.sync_request"
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            // Intents with any other action are ignored.
            if (ACTION_SYNC == action) {
                val syncRequest = intent.getSerializableExtra(EXTRA_SYNC_PACK) as SyncRequest
                performSync(syncRequest)
            }
        }
    }

    /**
     * 依据 ACTION_SYNC 执行同步处理链
     *
     * @param syncPack 同步请求数据包
     */
    private fun performSync(syncPack: SyncRequest) {
        // SyncChain.handle catches every Throwable, so both flags are always cleared afterwards.
        // The queued request is now running, so a new request may queue another one.
        setPending(false)
        syncing = true
        AppConstants.isSyncing = true
        SyncChain.handle(syncPack)
        AppConstants.isSyncing = false
        syncing = false
    }

    override fun onCreate() {
        super.onCreate()
        // The chain's image handler holds a view model, whose lifecycle may only be set up on the
        // main thread, where onCreate runs (onHandleIntent runs on the worker).
        SyncChain.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy runs once the intent queue is empty, so pending is cleared here as well.
        pending = false
    }
}
