package com.ralvivik.elfinbook.tools

import androidx.lifecycle.Observer

/**
 * Observer of [Event]s that hands each event's data to [onEvent] once; an event already taken by
 * another observer is skipped.
 */
abstract class EventObserver<T> : Observer<Event<T>> {

    override fun onChanged(value: Event<T>) {
        value.getDataIfNotResolve()?.let { onEvent(it) }
    }

    abstract fun onEvent(data: T)
}
