/*
 * Builds a PaperImageViewModel wired to an ImageDownloadUseCase over a new OriginImageDataSource,
 * and throws IllegalArgumentException for other classes.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralvivik.elfinbook.network.glide.OriginImageDataSource

@Suppress("UNCHECKED_CAST")
class PaperImageViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel. Each call creates a new use
        // case and data source.
        if (modelClass.isAssignableFrom(PaperImageViewModel::class.java)) {
            return PaperImageViewModel(
                ImageDownloadUseCase(
                    OriginImageDataSource()
                )
            ) as T
        }
        throw IllegalArgumentException("Only support create ${PaperImageViewModel::class.java.simpleName}")
    }
}
