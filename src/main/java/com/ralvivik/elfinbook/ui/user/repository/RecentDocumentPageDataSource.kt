/*
 * Serves an in-memory document list to the paging library, with the index of the next item as page
 * key. Loading backward returns nothing.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.paging.PageKeyedDataSource
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.tools.Logger

class RecentDocumentPageDataSource(private val mRecentDocs: List<Document>) :
    PageKeyedDataSource<Int, Document>() {
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Document>
    ) {
        Logger.log("load initial")
        // With 8 docs and size 10, the whole list is sent with no next key, while 25 docs give
        // items 0–9 and key 10.
        val isLimitSize = mRecentDocs.size > params.requestedLoadSize
        callback.onResult(
            if (isLimitSize) {
                (mRecentDocs.subList(0, params.requestedLoadSize))
            } else {
                mRecentDocs
            }, null, if (isLimitSize) params.requestedLoadSize else null
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Document>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Document>) {
        Logger.log("load after")
        val start = params.key
        val end = params.key + params.requestedLoadSize
        // Key 20, size 10, 25 docs: end is 30 and remainingCount is -5, so items 20–24 go out with
        // a null key that ends paging.
        val remainingCount = (mRecentDocs.size - end)
        callback.onResult(
            if (remainingCount > 0) {
                mRecentDocs.subList(start, end)
            } else {
                mRecentDocs.subList(start, mRecentDocs.size)
            },
            if (remainingCount > 0) {
                end
            } else {
                null
            })
    }

    companion object

}
