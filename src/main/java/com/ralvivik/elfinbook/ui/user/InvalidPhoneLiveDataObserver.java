/*
 * LiveData observer that casts each changed value to EventNames.GestureLockEvent.Marker and hands
 * it to InvalidPhoneActivity.onEventReceived; a value of another type makes the cast throw
 * ClassCastException.
 */
package com.ralvivik.elfinbook.ui.user;

import androidx.lifecycle.Observer;

import com.ralvivik.elfinbook.event.EventNames;

public final class InvalidPhoneLiveDataObserver implements Observer {
    public final InvalidPhoneActivity activity;

    public InvalidPhoneLiveDataObserver(InvalidPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        this.activity.onEventReceived((EventNames.GestureLockEvent.Marker) obj);
    }
}
