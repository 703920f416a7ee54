/*
 * Screen state holding a single async result of type StickerSearchResult, which starts out as
 * Uninitialized.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.ui.jsbridge.StickerSearchResult

data class StickerSearchState(
    val searchAsync: Async<StickerSearchResult> = Uninitialized
) : MvRxState
