/*
 * Runs a sticker search over the network and exposes the outcome as LiveData. requestSync creates
 * a StickerApi client and launches the call in a scope that belongs to this ViewModel. A
 * successful body goes to resultLiveData. Empty or error responses become exceptions, and their
 * message text goes to keyLiveData. onCleared cancels that scope, and the companion object builds
 * instances for both MvRx and ViewModelProvider.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.api.StickerApi
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.jsbridge.StickerSearchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class StickerSearchViewModel(initialState: StickerSearchState) :
    BaseViewModel<StickerSearchState>(initialState) {

    /**
     * Only the coroutine in requestSync writes this, so postValue is used from the background
     * thread. Observers read it through resultLiveData.
     */
    private val searchResult = MutableLiveData<StickerSearchResult>()
    /**
     * Only the failure text built in requestSync's catch block is written here. Nothing in this
     * class posts the search key itself.
     */
    private val searchKey = MutableLiveData<String>()
    val keyLiveData: LiveData<String>
        get() = searchKey
    val resultLiveData: LiveData<StickerSearchResult>
        get() = searchResult

    /**
     * With a SupervisorJob, one failed search does not cancel the scope, so later requestSync
     * calls can still launch.
     */
    private val searchScope = CoroutineScope(SupervisorJob())

    override fun onCleared() {
        super.onCleared()
        searchScope.cancel()
    }

    fun requestSync(key: String) {
        // A new Retrofit service proxy is created on every call. The network request itself starts
        // only inside the coroutine.
        val api = ElfinNetClient.retrofit.create(StickerApi::class.java)
        // searchScope is cancelled when this ViewModel is cleared.
        searchScope.launch {
            try {
                val response = api.searchStickers(key)
                // Only a success reaches observers through searchResult. The other two cases
                // throw, so they share the catch path below.
                when (response) {
                    is ApiSuccessResponse -> {
                        searchResult.postValue(response.body)
                    }

                    is ApiEmptyResponse -> throw AppException.fromEmptyResponse(response)

                    is ApiErrorResponse -> throw AppException.fromErrorResponse(response)
                }
            } catch (e: Exception) {
                // Any exception ends here, including the AppException thrown above. For example,
                // the message "timeout" yields "codetimeout-network error", and a null message
                // gives "codenull-network error".
                searchKey.postValue("code" + e.message + "-network error")
                e.printStackTrace()
            }
        }
    }

    companion object : MvRxViewModelFactory<StickerSearchViewModel, StickerSearchState>,
        ViewModelProvider.Factory {
        override fun create(
            viewModelContext: ViewModelContext,
            state: StickerSearchState
        ): StickerSearchViewModel {
            return StickerSearchViewModel(
                state
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): StickerSearchState {
            // Both factory paths start from a default StickerSearchState. The ViewModelContext is
            // never read.
            return StickerSearchState()
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts StickerSearchViewModel or any of its supertypes, such as
            // ViewModel itself. Any other requested class is rejected.
            if (!modelClass.isAssignableFrom(StickerSearchViewModel::class.java)) {
                throw IllegalStateException("Invalid View Model Class:" + modelClass.name)
            }
            return StickerSearchViewModel(StickerSearchState()) as T
        }
    }
}
