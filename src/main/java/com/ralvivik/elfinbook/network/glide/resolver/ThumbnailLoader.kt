/*
 * Glide ModelLoader for Thumbnail models. Factory supplies the loader, and buildLoadData keys each
 * load by the thumbnail's file name through ThumbnailKey. It passes the model unchanged to a new
 * ThumbnailDataFetcher, which prepares and opens the file.
 */
package com.ralvivik.elfinbook.network.glide.resolver

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.glide.ThumbnailDataSource
import com.ralvivik.elfinbook.network.glide.model.Thumbnail
import com.ralvivik.elfinbook.network.glide.model.ThumbnailKey
import java.io.InputStream

class ThumbnailLoader(
    private val appContext: Context,
    private val userManager: SimpleUserManager
):ModelLoader<Thumbnail,InputStream> {
    override fun buildLoadData(
        model: Thumbnail,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // A new fetcher and data source are built for each load.
        return ModelLoader.LoadData(
            ThumbnailKey(model.fileName),
            ThumbnailDataFetcher(ThumbnailDataSource(appContext), model))
    }

    override fun handles(model: Thumbnail): Boolean {
        // Refuses thumbnails whose file name isEmptyPath reports as empty. Glide then tries other
        // registered loaders for the model or fails the load.
        return !model.fileName.isEmptyPath()
    }

    class Factory(
        private val appContext: Context,
        private val userManager: SimpleUserManager
    ): ModelLoaderFactory<Thumbnail, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Thumbnail, InputStream> {
            return ThumbnailLoader(appContext, userManager)
        }

        override fun teardown() {
        }

    }
}
