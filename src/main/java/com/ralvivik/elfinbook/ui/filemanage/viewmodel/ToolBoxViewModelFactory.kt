/*
 * Builds ToolBoxViewModel instances for the lifecycle ViewModelProvider and passes the enabled
 * flag to each one.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ToolBoxViewModelFactory(private val enabled: Boolean = false) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for ToolBoxViewModel or any of its supertypes gets a new instance, and any
        // other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ToolBoxViewModel::class.java))
            @Suppress("UNCHECKED_CAST")
            return ToolBoxViewModel(enabled) as T
        throw IllegalArgumentException("Only support create ${ToolBoxViewModel::class.java.simpleName}")
    }
}
