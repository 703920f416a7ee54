/*
 * Runs work for MvRx view models in viewModelScope and reports its progress into state through a
 * caller-supplied reducer that receives Async values. Each runner launches a coroutine and calls
 * beginLoading to emit Loading now or after a debounce. It then posts Success or Fail and cancels
 * any pending loading job in finally. A per-run AtomicBoolean is shared by the debounce job and
 * the result path, so a late Loading is skipped once the result has flagged completion. The
 * network variants check isAppFlagEnabled first and turn ApiResponse into Async through
 * defaultResponseMapper unless another mapper is given.
 */
package com.ralvivik.elfinbook.ui.base

import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.glide.AppException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseViewModel<S : MvRxState>(initialState: S) :
        BaseMvRxViewModel<S>(initialState, false) {

    // With a debounce, Loading is only shown if the job has not completed before the delay ends.
    private fun <T> beginLoading(
        scope: CoroutineScope,
        loadingDebounce: Long,
        preload: T?,
        jobCompleted: AtomicBoolean,
        stateReducer: S.(Async<T>) -> S
    ): Job? {
        // A positive debounce resets the slot to Uninitialized at once. Example: with the default
        // 300 ms, an action finishing at 120 ms sets the flag first, so the delayed Loading is
        // never posted.
        return if (loadingDebounce > 0) {
            setState { stateReducer(Uninitialized) }
            scope.launch {
                delay(loadingDebounce)
                // compareAndSet posts Loading only if the result path has not yet flagged
                // completion.
                if (jobCompleted.compareAndSet(false, true)) {
                    setState { stateReducer(Loading(preload)) }
                }
            }
        } else {
            // With zero or negative debounce, Loading is posted immediately and no job is
            // returned, so the caller's cancel is a no-op.
            setState { stateReducer(Loading(preload)) }
            null
        }
    }

    /**
     * A non-numeric error code becomes -1; empty responses become Fail with code 5 when
     * isEmptyResponse is set, otherwise 4.
     */
    protected open fun <T> defaultResponseMapper(response: ApiResponse<T>): Async<T> {
        return when (response) {
            is ApiSuccessResponse -> {
                Success(response.body)
            }
            is ApiErrorResponse -> {
                Fail(
                    AppException(
                        response.errorCode.toIntOrNull() ?: -1,
                        response.errorMsg,
                        response.throwable
                    )
                )
            }
            is ApiEmptyResponse -> {
                Fail(
                    AppException(
                        when {
                            response.isEmptyResponse -> 5
                            else -> 4
                        }
                    )
                )
            }
        }
    }

    /**
     * The action's receiver is viewModelScope, not the launched coroutine's scope; the Job from
     * launch is returned.
     */
    protected fun <T> executeAction(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        loadingDebounce: Long = 300,
        preload: T? = null,
        action: suspend CoroutineScope.() -> T,
        failMapper: (Throwable) -> Throwable = { it },
        stateReducer: S.(Async<T>) -> S
    ) = viewModelScope.launch(dispatcher) {
        val jobCompleted = AtomicBoolean(false)
        val loadingJob = beginLoading(this, loadingDebounce, preload, jobCompleted, stateReducer)
        try {
            val value = action(viewModelScope)
            // The flag is set before setState so a debounce job still waiting will skip its
            // Loading.
            jobCompleted.set(true)
            setState { stateReducer(Success(value)) }
        } catch (e: Throwable) {
            jobCompleted.set(true)
            // failMapper defaults to identity; the original exception's stack trace is still
            // printed.
            val mapped = failMapper(e)
            e.printStackTrace()
            setState {
                stateReducer(Fail(mapped))
            }
        } finally {
            // Cancelling the debounce job here stops it from firing after the result, whether the
            // action succeeded or threw.
            loadingJob?.cancel()
        }
    }

    protected fun <T> executeActionWhenHasNet(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        loadingDebounce: Long = 300,
        preload: T? = null,
        action: suspend CoroutineScope.() -> T,
        failMapper: (Throwable) -> Throwable = { it },
        stateReducer: S.(Async<T>) -> S
    ): Job? {
        // When isAppFlagEnabled returns false, Fail is posted synchronously, nothing is launched
        // and null is returned; the catch below prints no stack trace.
        if (!isAppFlagEnabled()) {
            setState { stateReducer(Fail(AppException.createNetworkUnavailable())) }
            return null
        }
        return viewModelScope.launch(dispatcher) {
            val jobCompleted = AtomicBoolean(false)
            val loadingJob =
                beginLoading(this, loadingDebounce, preload, jobCompleted, stateReducer)
            try {
                val value = action(viewModelScope)
                jobCompleted.set(true)
                setState { stateReducer(Success(value)) }
            } catch (e: Throwable) {
                jobCompleted.set(true)
                setState {
                    stateReducer(Fail(failMapper(e)))
                }
            } finally {
                loadingJob?.cancel()
            }
        }
    }

    /**
     * Both the fetch and the mapper run inside the try. The mapper decides Success or Fail from
     * the response itself.
     */
    protected fun <T> executeNetAction(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        loadingDebounce: Long = 300,
        preload: T? = null,
        dataFetcher: suspend () -> ApiResponse<T>,
        mapper: (ApiResponse<T>) -> Async<T> = ::defaultResponseMapper,
        stateReducer: S.(Async<T>) -> S
    ): Job {
        return viewModelScope.launch(dispatcher) {
            val jobCompleted = AtomicBoolean(false)
            val loadingJob = beginLoading(this, loadingDebounce, preload, jobCompleted, stateReducer)
            try {
                try {
                    val response = dataFetcher()
                    val result: Async<T> = mapper(response)
                    jobCompleted.set(true)
                    setState { stateReducer(result) }
                } catch (e: Exception) {
                    jobCompleted.set(true)
                    setState { stateReducer(Fail(AppException(-1, "invalid when fetch data.", e))) }
                }
            } finally {
                loadingJob?.cancel()
            }
        }
    }

    protected fun <T> executeWhenHasNetwork(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        loadingDebounce: Long = 300,
        preload: T? = null,
        dataFetcher: suspend () -> ApiResponse<T>,
        mapper: (ApiResponse<T>) -> Async<T> = ::defaultResponseMapper,
        stateReducer: S.(Async<T>) -> S
    ): Job {
        // Network-unavailable is reported as Fail with code -2, without launching.
        if (!isAppFlagEnabled()) {
            setState {
                stateReducer(
                    Fail(AppException(-2, "Network is unavailable.", null))
                )
            }
            // A fresh Job keeps the return type non-null, though it is tied to no work.
            return Job()
        }
        return executeNetAction(dispatcher, loadingDebounce, preload, dataFetcher, mapper, stateReducer)
    }
}
