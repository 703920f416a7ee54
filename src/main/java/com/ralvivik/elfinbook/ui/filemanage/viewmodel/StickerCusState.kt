/*
 * Screen state with two string-valued async results, one for an upload and one named
 * updateSuccess.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class StickerCusState(
    val uploadAsync: Async<String> = Uninitialized,
    val updateSuccess: Async<String> = Uninitialized,
) : MvRxState
