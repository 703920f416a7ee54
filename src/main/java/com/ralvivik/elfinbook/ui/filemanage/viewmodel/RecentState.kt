/*
 * Screen state tracking one async operation for recent documents, which carries no result value.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class RecentState(
    val recentDocAsync: Async<Unit> = Uninitialized,
): MvRxState {
}
