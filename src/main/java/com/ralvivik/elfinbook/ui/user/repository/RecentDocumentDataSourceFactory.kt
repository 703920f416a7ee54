/*
 * Creates a fresh page-keyed data source over the same fixed document list whenever paging asks
 * for one.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.paging.DataSource
import com.ralvivik.elfinbook.data.Document

class RecentDocumentDataSourceFactory(private val mDocList: List<Document>) :
    DataSource.Factory<Int, Document>() {
    override fun create(): DataSource<Int, Document> {
        return RecentDocumentPageDataSource(mDocList)
    }
}
