package com.ralvivik.elfinbook.sync.chain

import android.content.Context
import androidx.annotation.StringRes
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.sync.data.SyncRequest
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.NetworkUtils
import retrofit2.Retrofit

/**
 * Base for chain links. Subclasses call super.handle first, then either forward to getNext() or
 * stop; a null next ends the chain.
 */
abstract class AbstractSyncHandler(private val next: SyncHandler?) : SyncHandler {

    companion object {
        /**
         * 同步任务的日志前缀
         */
        private const val TAG = "[ISyncHandler]"
    }

    @get:JvmName("ctx0") private val context: Context by lazy {
        Injector.provideAppContext()
    }

    @get:JvmName("rf0") private val retrofit: Retrofit by lazy {
        RetrofitClient.getRetrofit()
    }

    /**
     * Only logs the running handler's class name.
     */
    @Throws(InterruptedException::class)
    override fun handle(request: SyncRequest) {
        Logger.i(TAG, "同步中，正在执行: ${this.javaClass.name}")
    }


    /**
     * 清空参数
     */
    protected fun clearParam(request: SyncRequest) {
        request.param = null
    }


    /**
     * 获取上下文
     *
     * @return 上下文
     */
    protected fun getContext(): Context {
        return context
    }

    /**
     * 获取下一个处理器
     *
     * @return 下一个处理器
     */
    fun getNext(): SyncHandler? {
        return next
    }

    /**
     * 获取 Retrofit 实例
     *
     * @return Retrofit 实例
     */
    protected fun getRetrofit(): Retrofit {
        return retrofit
    }

    /**
     * 获取 context 中指定 resId 的字符串
     *
     * @param resId 字符串资源 id
     * @return 字符串
     * @see .getContext
     */
    protected fun getString(@StringRes resId: Int): String {
        return getContext().getString(resId)
    }

    /**
     * debug 日志
     *
     * @param msg 日志内容
     */
    protected fun logDebug(msg: String) {
        Logger.d(TAG, msg)
    }

    /**
     * warning 日志
     *
     * @param msg 日志内容
     */
    protected fun logWarning(msg: String) {
        Logger.w(TAG, msg)
    }


    /**
     * 网络不可用
     *
     * @return true 网络不可用
     */
    protected fun isNetworkUnavailable(): Boolean {
        return !NetworkUtils.isNetworkConnected(getContext())
    }

    /**
     * 发送同步时间
     */
    protected fun postSyncTime() {
        // Same event name as SyncIntentService.postSyncStart, but carries a Long timestamp instead
        // of an Event.
        LiveDataBus.post(EventNames.REFRESH_LOCAL_DATA, System.currentTimeMillis())
    }

    /**
     * 更新同步进度 LiveDataBus 消息
     *
     * @param progress 进度，0-100
     */
    protected fun postProgress(progress: Float) {
        LiveDataBus.post(EventNames.SYNC_PROGRESS, progress)
    }

    /**
     * 更新同步进度 LiveDataBus 消息，
     *
     * @param stepIndex 当前步骤，接口调用步骤，从0开始
     */
    protected fun postProgressStep(stepIndex: Int) {
        postProgress(toProgress(stepIndex))
    }

    /**
     * 将同步标志位设置为false，允许重新同步
     */
    protected fun resetSyncing() {
        // Only clears AppConstants.isSyncing; SyncIntentService's own syncing flag is
        // untouched.
        AppConstants.isSyncing = false
    }

    /**
     * 同步异常终止的处理方式
     */
    protected fun syncError(errorMessage: String? = null) {
        // Clears the running flag, then posts SYNC_ERROR; errorMessage may be null.
        AppConstants.isSyncing = false
        logWarning("同步失败，原因: $errorMessage")
        LiveDataBus.post(EventNames.SYNC_ERROR, errorMessage)
    }

    /**
     * 将步骤序号换算为进度
     *
     * @param stepIndex 步骤
     * @return 进度
     */
    private fun toProgress(stepIndex: Int): Float {
        // Steps map onto 0 to 20 of the bar, leaving 20 to 100 for images: step 1 gives about
        // 2.86, step 7 gives 20.
        return stepIndex * 20f / 7
    }
}
