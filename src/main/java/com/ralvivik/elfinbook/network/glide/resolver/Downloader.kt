/*
 * Starts a download for a request in the given context and reports its states through LiveData.
 */
package com.ralvivik.elfinbook.network.glide.resolver

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.network.glide.model.LoadState
import kotlin.coroutines.CoroutineContext

interface Downloader<T: DownloadRequest> {
    fun load(context: CoroutineContext,request:T): LiveData<LoadState<String>>
}
