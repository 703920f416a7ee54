/*
 * Screen state for syncing papers: an async list of papers, the failed ones wrapped with reason
 * codes, and three counters that all start at zero.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.data.Paper

data class SyncManagerState(
    val syncAsync: Async<List<Paper>> = Uninitialized,
    val failedPapers: List<PackagedPaper> = emptyList(),
    val syncCount: Int = 0,
    val resolvedCount: Int = 0,
    val uploadedCount: Int = 0,
): MvRxState
