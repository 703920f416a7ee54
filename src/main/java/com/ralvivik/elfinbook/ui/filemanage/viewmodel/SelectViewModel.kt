/*
 * Holds a selection-mode flag as LiveData; setSelectMode posts it, so any thread may call it.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelectViewModel : ViewModel() {

    private val selectMode = MutableLiveData<Boolean>()

    fun getSelectMode(): MutableLiveData<Boolean> = selectMode

    fun setSelectMode(enabled: Boolean) {
        selectMode.postValue(enabled)
    }
}
