/*
 * Empties the recycle bin through a repository and records the outcome in cleanAsync. The
 * companion acts as both an MvRx factory and a plain ViewModelProvider.Factory. Both paths build
 * the view model with the injected repository, but the plain path starts from a default
 * RecycleBinState.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.filemanage.repository.RecycleBinRepository

class RecycleBinViewModel(
    initialState: RecycleBinState,
    private val mRepo: RecycleBinRepository
): BaseViewModel<RecycleBinState>(initialState) {

    fun cleanTrash() {
        // Goes through executeActionWhenHasNet rather than executeAction. The async result of the
        // repository call lands in cleanAsync.
        executeActionWhenHasNet(
            action = {
                mRepo.cleanTrash()
            }) {
            copy(cleanAsync = it)
        }
    }

    companion object : MvRxViewModelFactory<RecycleBinViewModel, RecycleBinState>, ViewModelProvider.Factory {
        override fun create(viewModelContext: ViewModelContext, state: RecycleBinState): RecycleBinViewModel {
            return RecycleBinViewModel(state, Injector.provideRecycleBindRepository())
        }

        /**
         * isAssignableFrom accepts RecycleBinViewModel or any of its supertypes. Any other class
         * throws IllegalStateException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(RecycleBinViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                RecycleBinViewModel(RecycleBinState(), Injector.provideRecycleBindRepository()) as T
            } else {
                error("Only can instance of ${RecycleBinViewModel::class.java.name} or stub.")
            }
        }

    }
}
