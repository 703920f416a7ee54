/*
 * Kotlin two-argument function that forwards both arguments, cast to String, to
 * InvalidPhoneActivity.postSendResultAsync on the held activity; its result is always null.
 */
package com.ralvivik.elfinbook.ui.user;

import kotlin.jvm.functions.Function2;

public final class InvalidPhoneCallback implements Function2 {
    public final InvalidPhoneActivity activity;

    public InvalidPhoneCallback(InvalidPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.activity.postSendResultAsync((String) obj, (String) obj2);
        return null;
    }
}
