/*
 * Screen state tracking only the async progress of a clean operation, which carries no value.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class RecycleBinState(
    val cleanAsync: Async<Unit> = Uninitialized,
): MvRxState {
}
