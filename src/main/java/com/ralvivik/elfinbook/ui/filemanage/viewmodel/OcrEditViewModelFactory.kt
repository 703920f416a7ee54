/*
 * Builds OcrEditViewModel in two ways. The MvRx create uses the state MvRx passes in. The
 * ViewModelProvider create builds OcrEditState from the paperId and title given to the
 * constructor. Each call makes a new repository over a new PaperDataSource.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.ui.filemanage.repository.PaperOcrRepository
import com.ralvivik.elfinbook.ui.filemanage.repository.PaperDataSource

class OcrEditViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val paperId:String?,
    private val title:String?
) : MvRxViewModelFactory<OcrEditViewModel, OcrEditState>,
ViewModelProvider.Factory{
    override fun create(viewModelContext: ViewModelContext, state: OcrEditState): OcrEditViewModel {
        return OcrEditViewModel(PaperOcrRepository(PaperDataSource()),state)
    }
    override fun <T :  ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts ViewModel or any other supertype, and the new
        // OcrEditViewModel fits each, so the unchecked cast holds.
        if (modelClass.isAssignableFrom(OcrEditViewModel::class.java)) {
            return OcrEditViewModel(
                PaperOcrRepository(PaperDataSource()),
                OcrEditState(paperId,title)
                  ) as T
        }
        // Any other requested class throws IllegalStateException.
        error("Invalid View Model Class:${modelClass.name}")
    }
}
