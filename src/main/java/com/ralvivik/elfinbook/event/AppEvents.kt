package com.ralvivik.elfinbook.event

/**
 * Event keys and payloads posted on LiveDataBus by the settings screens.
 */
object AppEvents {

    /**
     * Key under which the gesture lock screens post a [Setting.GestureLockResult].
     */
    @JvmField
    val GESTURE_LOCK = "${Setting.GestureLockResult::class.java.simpleName}_gesture_lock"

    object Setting {
        /**
         * result: 0 set-up cancelled, 1 gesture lock set, 2 gesture lock cleared.
         */
        data class GestureLockResult(val result: Int)
    }
}
