/*
 * Glide DataFetcher that makes sure a thumbnail file is on disk and gives Glide a stream over it.
 * loadData blocks its calling thread while ThumbnailDataSource.prepareThumbnail produces a path
 * inside a coroutine scope owned by this fetcher. cancel and cleanup cancel that scope with
 * CancelException, which also cancels a pending prepareThumbnail call. The opened stream is kept
 * so cleanup can close it once Glide is done with it.
 */
package com.ralvivik.elfinbook.network.glide.resolver

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.glide.ThumbnailDataSource
import com.ralvivik.elfinbook.network.glide.model.Thumbnail
import com.ralvivik.elfinbook.tools.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class ThumbnailDataFetcher(
    private val thumbnailDataSource: ThumbnailDataSource,
    private val thumbnail: Thumbnail
) : DataFetcher<InputStream> {
    private var inputStream:InputStream? = null
    private val coroutineScope: CoroutineScope = MainScope() + SupervisorJob()

    override fun cleanup() {
        try {
            inputStream?.close()
        }catch (e:IOException){
        }
        coroutineScope.cancel(CancelException)
    }

    override fun cancel() {
        coroutineScope.cancel(CancelException)
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.DATA_DISK_CACHE

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        if (thumbnail.fileName.isEmptyPath()){
            callback.onLoadFailed(IllegalArgumentException("Invalid paper image path.:${thumbnail.fileName}"))
            return
        }
        try {
            // runBlocking joins the fetcher's scope, so a cancel during the wait throws a
            // CancellationException here. The catch below reports that, like any other failure,
            // through onLoadFailed.
            val path = runBlocking(coroutineScope.coroutineContext) {
                thumbnailDataSource.prepareThumbnail(thumbnail)
            }
            Logger.log("Thumbnail path is $path")
            val thumbnailFile = File(path)
            // A returned path whose file is absent is reported as a failure, not as an empty
            // stream.
            if (thumbnailFile.existsWithAppContext()){
                inputStream = FileInputStream(thumbnailFile)
                callback.onDataReady(inputStream)
            }else{
                callback.onLoadFailed(IllegalStateException("Can not load thumbnail,because thumbnail not in disk."))
            }
        }catch (e:Exception){
            callback.onLoadFailed(e)
        }
    }
}
