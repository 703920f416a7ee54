/*
 * An unchecked exception holding a code and message, which asErrorMsg turns into an ErrorMsg.
 */
package com.ralvivik.elfinbook.ui.base.data

internal class StateException(
    val code: Int,
    val msg: String?
) : RuntimeException() {

    fun asErrorMsg() = ErrorMsg(code, msg)

}
