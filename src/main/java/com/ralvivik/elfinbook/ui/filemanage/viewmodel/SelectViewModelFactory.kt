/*
 * Creates SelectViewModel instances for ViewModelProvider and throws IllegalArgumentException when
 * the requested class is not assignable from SelectViewModel.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SelectViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if(modelClass.isAssignableFrom(SelectViewModel::class.java)){
            return SelectViewModel() as T
        }
        throw IllegalArgumentException("Only support create ${SelectViewModel::class.java.simpleName}")
    }
}
