/*
 * A Mavericks view model for an about screen. On creation it marks an automatic version check and
 * fetches version info from the setting repository on the IO dispatcher. It can also upload the
 * app log. Both flows keep their progress as Async values in AboutState, which lets repeated calls
 * be skipped while a request is Loading.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.tools.AppLogUtil
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.user.repository.ISettingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AboutViewModel(
    initialState: AboutState,
    private val mISettingRepository: ISettingRepository
) : BaseViewModel<AboutState>(initialState) {

    init {
        setState { copy(autoCheckVersion = true) }
        checkVersionInternal()
    }

    private fun checkVersionInternal() {
        // Only a Success replaces versionInfo, so a Loading or Fail result keeps the last fetched
        // info while versionProcess tracks the new request.
        executeActionWhenHasNet(Dispatchers.IO, action = {
            mISettingRepository.getVersionInfo()
        }) { copy(
            versionProcess = it,
            versionInfo = if (it is Success) it.invoke() else versionInfo
        ) }
    }

    fun checkNewVersion() {
        withState {
            // The first manual call after the automatic check clears the flag and refetches only
            // if the automatic fetch is no longer Loading. Later calls always fetch again.
            if (it.autoCheckVersion) {
                setState {
                    copy(autoCheckVersion = false)
                }
                if (it.versionProcess !is Loading) {
                    checkVersionInternal()
                }
                return@withState
            }
            checkVersionInternal()
        }
    }

    fun uploadAppInfo() {
        withState {
            // A second call while an upload is running is ignored.
            if (it.uploadProcess is Loading) {
                return@withState
            }
            setState { copy(uploadProcess = Loading()) }
            viewModelScope.launch(Dispatchers.IO) {
                // Any Throwable thrown by the upload, cancellation included, ends in Fail.
                try {
                    AppLogUtil.suspendUpload()
                    setState { copy(uploadProcess = Success(Unit)) }
                } catch (t: Throwable) {
                    setState { copy(uploadProcess = Fail(t)) }
                }
            }
        }
    }


    companion object : MvRxViewModelFactory<AboutViewModel, AboutState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: AboutState
        ): AboutViewModel? {
            return AboutViewModel(state, Injector.provideSettingRepository())
        }

    }
}
