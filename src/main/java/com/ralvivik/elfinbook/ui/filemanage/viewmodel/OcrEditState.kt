/*
 * MvRx screen state for editing the OCR text of one paper image; each text or flag is an Async
 * that starts Uninitialized until a view model updates it.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.annotation.Keep
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

@Keep
data class OcrEditState constructor(
    val paperId: String?,
    val imagePath: String?,
    val localOcrSync: Async<String> = Uninitialized,
    val result: Async<String> = Uninitialized,
    val needOnlineOcr: Async<Boolean> = Uninitialized,
    val needLocalOcr: Async<Boolean> = Uninitialized,
    val isLoading: Async<Boolean> = Uninitialized,
) : MvRxState
