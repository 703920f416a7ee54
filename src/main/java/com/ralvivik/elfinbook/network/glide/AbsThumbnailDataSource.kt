/*
 * Resolves a thumbnail request to a local file path. It prefers the original image, then a cached
 * thumbnail, and otherwise creates a thumbnail from the decoded original or from downloaded data.
 * load wraps prepareThumbnail in a LiveData that emits Loading and then Success with the path, or
 * Error if any step throws. Subclasses supply lookup, download and storage through the abstract
 * hooks, which prepareThumbnail calls on the IO dispatcher.
 */
package com.ralvivik.elfinbook.network.glide

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.network.glide.model.Thumbnail
import com.ralvivik.elfinbook.network.glide.resolver.Downloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext

/**
 * 请求或加载缩略图资源控制器
 *
 */
abstract class AbsThumbnailDataSource : Downloader<Thumbnail> {
    /**
     * The block runs in the given context once the LiveData becomes active.
     */
    override fun load(context: CoroutineContext, request: Thumbnail): LiveData<LoadState<String>> =
        liveData(context) {
            try {
                // 先发送加载中数据
                emit(LoadState.Loading(0))
                // Any exception raised here is caught below and emitted as an error state,
                // including the IllegalStateException for an invalid name.
                val path = prepareThumbnail(request)
                // 再发送加载完毕
                emit(LoadState.Success(path))
            } catch (e: Exception) {
                emit(LoadState.Error(AppException.SAVE_THUMBNAIL_FAILED, e))
            }
        }

    /**
     * Example: with useOriginalIfExists false, an original present and no cached thumbnail, the
     * original is decoded and saved as a thumbnail instead of being downloaded.
     */
    suspend fun prepareThumbnail(thumbnail: Thumbnail): String =
        withContext(Dispatchers.IO) {
            // 先确定是否存在原图
            val original = findLocalFile(thumbnail.fileName)
            // The original is looked up even when it will not be returned, because it can still
            // serve as the thumbnail source below.
            if (thumbnail.useOriginalIfExists && original != null) {
                // 如果存在原图，直接输出原图
                original
            } else {
                // 缩略图名称，为空时抛出异常
                val thumbnailName = thumbnail.getThumbnailFileName()
                    ?: throw IllegalStateException("Invalid image path:${thumbnail.fileName}")
                // A cache hit avoids both bitmap decoding and the network request.
                val cachedFile = findCachedThumbnail(thumbnailName)
                if (cachedFile != null) {
                    // 如果存在缓存，直接输出缩略图
                    cachedFile
                } else {
                    if (original != null) {
                        // 如果存在原图
                        val bitmap = BitmapFactory.decodeFile(original)
                        // 解码原图并存为缩略图缓存
                        saveBitmap(bitmap, thumbnailName)
                    } else {
                        // 如果原图不存在，请求原图数据并存为缩略图
                        val body = fetchBody(thumbnail.fileName)
                        // prepareThumbnail does not close the body itself, so handling it is left
                        // to saveResponseBody.
                        saveResponseBody(body, thumbnailName)
                    }
                }
            }
        }


    /**
     * 查找本地原图
     */
    protected abstract suspend fun findLocalFile(path: String): String?

    /**
     * 请求原图资源数据
     */
    protected abstract suspend fun fetchBody(fileName: String): ResponseBody

    /**
     * 查找已缓存缩略图
     */
    protected abstract suspend fun findCachedThumbnail(path: String): String?

    /**
     * 将[ResponseBody]以[thumbnailName]命名缓存到本地，并输出缓存路径
     */
    protected abstract suspend fun saveResponseBody(body: ResponseBody, thumbnailName: String): String

    /**
     * 将[bitmap]以[thumbnailName]命名缓存到本地，并输出缓存路径
     */
    protected abstract suspend fun saveBitmap(bitmap: Bitmap, thumbnailName: String): String
}
