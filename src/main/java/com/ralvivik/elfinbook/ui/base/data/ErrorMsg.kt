/*
 * Pairs an integer error code with an optional message, and offers three shared values for network
 * failures and unknown errors.
 */
package com.ralvivik.elfinbook.ui.base.data

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getStringOrApp

data class ErrorMsg(val errorCode: Int, val errorMsg: String?){

    companion object{
        /**
         * The message is read once, when the companion object is first initialised.
         */
        val NETWORK_UNAVAILABLE = ErrorMsg(0xFF01, getStringOrApp(R.string.NetworkUnavailable))
        val NETWORK_ERROR = ErrorMsg(0xFF00, "Network happens error.")
        val UNKNOWN = ErrorMsg(0, "Unknown error..")
    }
}
