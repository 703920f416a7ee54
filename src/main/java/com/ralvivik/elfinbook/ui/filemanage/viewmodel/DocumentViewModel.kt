/*
 * Loads one document's papers into MvRx state and lets the user reorder them before the new order
 * is saved. The factory reads a LocalKey from the args and passes its key as docId, and init runs
 * loadDoc at once against DocumentStore's in-memory map. swapPaper moves papers within
 * state.papers. commitSort compares that list with the loaded document's subPapers and writes sort
 * indexes through DocumentStore only when the order has changed.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel

internal class DocumentViewModel(
    private val docId: String?,
    initialState: DocumentViewState
) :
    BaseViewModel<DocumentViewState>(initialState) {

    companion object :
        MvRxViewModelFactory<DocumentViewModel, DocumentViewState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: DocumentViewState
        ): DocumentViewModel? {
            val args: LocalKey? = viewModelContext.args()
            return DocumentViewModel(
                args?.key,
                state
            )
        }
    }

    init {
        loadDoc()
    }

    private fun loadDoc() {
        // Each check throws IllegalStateException with its message, so a null id, a missing map,
        // an unknown id or a document with no papers gives a non-Success result, and the reducer
        // then keeps the previous papers. The !! there holds because a Success implies non-empty
        // subPapers.
        executeAction(action = {
            checkNotNull(docId) { "Invalid doc id,it is null" }
            val docs = checkNotNull(DocumentStore.instance.getDocumentMap()) { "Have not docs in memory cache" }
            val doc = checkNotNull(docs[docId]) { "Can not find doc by id:$docId" }
            val innerPapers = doc.subPapers
            check(!innerPapers.isNullOrEmpty()) { "The doc:${doc.docId} have not papers." }
            doc
        }) {
            copy(docAsync = it, papers = if (it is Success) it.invoke().subPapers!! else papers)
        }
    }

    fun commitSort() {
        withState {
            val doc = it.docAsync
            if (doc !is Success) {
                val fail =
                    Fail<Unit>(IllegalStateException("Invalid doc.docId:$docId"))
                setState {
                    copy(sortAsync = fail)
                }
            } else {
                executeAction(action = {
                    val originDoc = doc.invoke()
                    val originPapers = originDoc.subPapers ?: emptyList()
                    val newPapers: List<Paper> = it.papers
                    // Persist only when the current order differs from the stored one
                    val modified =
                        originPapers.indices.any { i -> newPapers[i].sortIndex != originDoc.subPapers!![i].sortIndex }
                    if (modified) {
                        // Renumbering starts at 1 and sets sortIndex on the Paper objects
                        // themselves. For example, [A(1), B(2), C(3)] reordered to [B, C, A]
                        // differs at index 0, so B, C and A get 1, 2 and 3.
                        DocumentStore.instance.sortPapers(originDoc.docId,
                            newPapers.mapIndexed { index, paper ->
                                paper.sortIndex = index + 1
                                paper
                            })
                    }
                }) {
                    copy(sortAsync = it)
                }
            }
        }
    }

    fun swapPaper(dataIndex: Int, targetIndex: Int) {
        withState {
            val items = it.papers
            val inBound = !items.isIndexOutOfRange(dataIndex) && !items.isIndexOutOfRange(targetIndex)
            if (inBound) {
                val newState = items.toMutableList()
                // This moves rather than swaps: with [A, B, C, D], dataIndex 0 and targetIndex 2,
                // removing A gives [B, C, D], and inserting it at 2 gives [B, C, A, D].
                val data = newState.removeAt(dataIndex)
                newState.add(targetIndex, data)
                setState {
                    copy(papers = newState)
                }
            } else {
                Logger.i("[SwapPaper]", "index out of bounds,index:$dataIndex,target:$targetIndex")
            }
        }
    }
}
