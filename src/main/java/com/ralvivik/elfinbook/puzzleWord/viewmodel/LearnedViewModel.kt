/*
 * Keeps the state of the learned-words screen and loads its category list. The factory builds the
 * first LearnedState from the navigation arguments. requestList fetches the list through the
 * Retrofit service and stores the outcome in categoryList as Success or Fail.
 */
package com.ralvivik.elfinbook.puzzleWord.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.puzzleWord.LearnedFragmentArgs
import com.ralvivik.elfinbook.puzzleWord.api.WordApi
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LearnedViewModel(
    initialState: LearnedState
) : BaseViewModel<LearnedState>(initialState) {

    companion object Factory: MvRxViewModelFactory<LearnedViewModel, LearnedState>{
        override fun create(
            viewModelContext: ViewModelContext,
            state: LearnedState
        ): LearnedViewModel {
            return LearnedViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): LearnedState {
            val args: LearnedFragmentArgs = LearnedFragmentArgs.fromBundle(viewModelContext.requireBundle())
            // A null url or nickName becomes an empty string, so these state fields never hold
            // null.
            return LearnedState(args.today,args.total,args.url?:"",args.nickName?:"")
        }

    }

    private var api = ElfinNetClient.retrofit.create(WordApi::class.java)

    fun requestList() {
        // GlobalScope ties the request to no lifecycle, so it keeps running after the view model
        // is cleared. Each call starts a separate request.
        GlobalScope.launch {
            when (val response = api.fetchLearnList()) {
                is ApiSuccessResponse -> {
                    setState {
                        copy(categoryList = Success(response.body))
                    }
                }
                is ApiEmptyResponse -> {
                    // isEmptyResponse chooses which empty code is reported, and the Fail keeps
                    // response.data as its value.
                    val exception = if (response.isEmptyResponse) AppException(
                        AppException.EMPTY_RESPONSE_FROM_SERVER
                    ) else AppException(AppException.EMPTY_DATA_FROM_SERVER)
                    setState {
                        copy(categoryList = Fail(exception, response.data))
                    }
                }
                else -> {
                    // Any other response becomes a Fail with a bare Exception, so its cause is not
                    // passed on.
                    setState {
                        copy(categoryList = Fail(Exception()))
                    }
                }
            }
        }
    }

}
