/*
 * A sealed UI result that is either Success, a Progress value, or an Error with a code and cause.
 * Error is open so that Unknown, with code -1 and no cause, can extend it.
 */
package com.ralvivik.elfinbook.ui.base.data

sealed class UiResult {

    object Success : UiResult()

    data class Progress(val progress: Int) : UiResult()

    open class Error(val code: Int, val throwable: Throwable?) : UiResult() {

        object Unknown : Error(-1, null)

    }

    override fun toString(): String = when (this) {
        is Success -> "[Success]"
        is Error -> "[Error[code=$code,exception=$throwable]]"
        is Progress -> "[Progress[curProgress=$progress]"
    }
}
