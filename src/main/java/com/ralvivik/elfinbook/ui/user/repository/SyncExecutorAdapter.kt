/*
 * Adapts the callback-based SyncExecutor to LiveData and to coroutines. observeSync starts a sync
 * and returns a fresh LiveData that a listener fills with progress, success or failure. sync
 * suspends until its listener reports success or failure, and failure is thrown as
 * IllegalStateException. If the coroutine is cancelled, its listener is removed from the executor.
 * The isActive checks keep the continuation from being resumed more than once.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.ui.base.data.UiResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SyncExecutorAdapter(private val mSyncExecutor: SyncExecutor){

    fun observeSync(force: Boolean): LiveData<UiResult>{
        // Each call gets its own LiveData, so observers only see the sync started by that call.
        val result = MutableLiveData<UiResult>()
        val listener = LiveDataSyncListener(result)
        mSyncExecutor.startSync(force, listener)
        return result
    }

    suspend fun sync(force: Boolean){
        suspendCancellableCoroutine<Unit> { cont ->
            val listener = CoroutineSyncListener(cont)
            // The cancellation handler is set before startSync, so a cancellation at any later
            // point still unregisters the listener.
            cont.invokeOnCancellation {
                mSyncExecutor.removeSyncListener(listener)
            }

            try {
                mSyncExecutor.startSync(force, listener)
            }catch (e: Exception){
                // If startSync throws after the listener has already resumed the continuation,
                // this resume is skipped.
                if(cont.isActive){
                    cont.resumeWithException(IllegalStateException("Sync invalid."))
                }
            }
        }
    }

    class LiveDataSyncListener(private val liveData: MutableLiveData<UiResult>):SyncExecutor.SyncListener{
        override fun onFailure() {
            // postValue lets the executor call back from any thread, and every failure shows up as
            // Unknown.
            liveData.postValue(UiResult.Error.Unknown)
        }

        override fun onSuccess() {
            liveData.postValue(UiResult.Success)
        }

        override fun onProgress(progress: Int) {
            liveData.postValue(UiResult.Progress(progress))
        }

    }

    class CoroutineSyncListener(private val continuation: CancellableContinuation<Unit>):SyncExecutor.SyncListener{
        override fun onFailure() {
            if(continuation.isActive){
                continuation.resumeWithException(IllegalStateException("Sync invalid."))
            }
        }

        override fun onSuccess() {
            if(continuation.isActive){
                continuation.resume(Unit)
            }
        }

        /**
         * Progress is ignored because the coroutine only waits for the final outcome.
         */
        override fun onProgress(progress: Int) {}

    }

    interface SyncExecutor{
        interface SyncListener{
            fun onSuccess()
            fun onFailure()
            fun onProgress(progress: Int)
        }

        fun startSync(force: Boolean, listener: SyncListener)
        fun removeSyncListener(listener: SyncListener)
    }
}
