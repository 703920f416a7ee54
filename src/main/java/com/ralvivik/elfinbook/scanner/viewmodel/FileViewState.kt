/*
 * MvRx state for a file screen; dataKey lacks a default, so every instance must be given one.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class FileViewState(
    val mode: Int = 0,
    val docName: String? = null,
    val dataKey: String,
    val requestCode: String = "-1",
    val saveAsync: Async<String> = Uninitialized
) : MvRxState
