/*
 * Splits LiveData<Outcome<T>> into separate data, error and loading streams by switchMapping onto
 * Outcome's own LiveData members. Each stream either feeds a given MediatorLiveData or gets a new
 * one. filteredEvents wraps matching data in one-shot Events.
 */
package com.ralvivik.elfinbook.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.base.data.Outcome

/**
 * Each new Outcome switches which inner data LiveData is followed, and the mediator mirrors its
 * latest value.
 */
fun <T> MediatorLiveData<T>.addDataSource(outcome: LiveData<Outcome<T>>) = addSource(
            outcome.flattenData()
        ) {
            this.value = it
        }

fun <T> MediatorLiveData<ErrorMsg>.addErrorSource(outcome: LiveData<Outcome<T>>) = addSource(
    outcome.switchMap(Outcome<T>::error)
) {
    this.value = it
}

fun <T> MediatorLiveData<Boolean>.addLoadingSource(outcome: LiveData<Outcome<T>>) = addSource(
    outcome.switchMap(Outcome<T>::loading)
) {
    this.value = it
}


/**
 * Relies on Outcome.data being a LiveData<T?>. The cast is unchecked, so a wrong element type
 * surfaces only when a value is read.
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<Outcome<T>>.flattenData() : LiveData<T?> = this.switchMap {
     it.data as LiveData<T?>
}

/**
 * Each call builds a new mediator, so separate callers get independent error streams.
 */
fun <T> LiveData<Outcome<T>>.errors() : LiveData<ErrorMsg> = MediatorLiveData<ErrorMsg>().apply {
    addErrorSource(this@errors)
}

/**
 * filter out the event that contains the given particular data
 *
 * @param dataFilter returns whether the data is particular
 */
fun <T> LiveData<Outcome<T>>.filteredEvents(
    dataFilter: (T?) -> Boolean
) : LiveData<Event<T?>> = this.switchMap { outcome ->
    outcome.data.switchMap { data ->
        MutableLiveData<Event<T?>>().apply {
            LogUtils.debug("Filter event : $data")
            // Rejected data leaves the new MutableLiveData without a value, so observers receive
            // nothing for it.
            if (dataFilter(data)) {
                LogUtils.debug("Has valuable data: $data")
                // Each data value that passes gets a fresh MutableLiveData, so it is wrapped in
                // its own Event.
                this.value = Event(data)
            }
        }
    }
}

fun <T> LiveData<Outcome<T>>.loading() : LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
    addLoadingSource(this@loading)
}
