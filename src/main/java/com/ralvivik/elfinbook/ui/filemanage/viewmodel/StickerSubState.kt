/*
 * Screen state with three independent string-valued async results, for upload, delete and update,
 * each starting as Uninitialized.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class StickerSubState(
    val uploadAsync: Async<String> = Uninitialized,
    val delete: Async<String> = Uninitialized,
    val update: Async<String> = Uninitialized,
): MvRxState
