/*
 * Holds MvRx state for a document: an async load, an async sort outcome and the paper list, all
 * starting uninitialized or empty.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper

data class DocumentViewState(
    val docAsync: Async<Document> = Uninitialized,
    val sortAsync: Async<Unit> = Uninitialized,
    val papers: List<Paper> = emptyList()
) : MvRxState
