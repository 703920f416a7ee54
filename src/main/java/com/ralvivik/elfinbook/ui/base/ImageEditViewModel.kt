/*
 * Holds shared screen state: a position starting at 0, a UI result starting at Success, one-shot
 * events wrapped in OnceValue, and a flag from the message repository's new-message observation.
 */
package com.ralvivik.elfinbook.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.tools.OnceValue
import com.ralvivik.elfinbook.ui.base.data.UiResult
import com.ralvivik.elfinbook.ui.user.router.entity.EWord

class ImageEditViewModel : ViewModel() {
	val bitmapHolder = BitmapHolderLiveData()
	val enabledFlag: LiveData<Boolean> = Injector.getMessageRepository().observeHasNewMessage()

	private val _positionData = MutableLiveData<Int>().apply { value = 0 }
	val positionData: LiveData<Int>
		get() = _positionData

	private val _stateData = MutableLiveData<UiResult>().apply { value = UiResult.Success }
	val stateData: LiveData<UiResult>
		get() = _stateData

	/**
	 * postValue works from any thread; observers get the value later on the main thread, and quick
	 * repeated calls may collapse to the last.
	 */
	fun setState(state: UiResult) {
		_stateData.postValue(state)
	}

	val pairEvent = MutableLiveData<OnceValue<Pair<String, String>>>()
	val wordEvent = MutableLiveData<OnceValue<EWord>>()

	fun setPosition(i: Int) {
		_positionData.postValue(i)
	}
}
