/*
 * Glide ModelLoader that loads a Paper's thumbnail as a stream by the paper's image path. Factory
 * gives Glide a new loader. buildLoadData pairs a ThumbnailKey on the image path, which Glide uses
 * as the cache key, with a ThumbnailDataFetcher that prepares and opens the thumbnail file.
 */
package com.ralvivik.elfinbook.network.glide.resolver

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.network.glide.ThumbnailDataSource
import com.ralvivik.elfinbook.network.glide.model.Thumbnail
import com.ralvivik.elfinbook.network.glide.model.ThumbnailKey
import java.io.InputStream

class PaperThumbnailLoader(
    private val appContext: Context,
    private val userManager: SimpleUserManager
):ModelLoader<Paper,InputStream> {

    override fun buildLoadData(
        model: Paper,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // Each call builds a new ThumbnailDataSource and fetcher, so loads share no state.
        return ModelLoader.LoadData(
            ThumbnailKey(model.imagePath),
            ThumbnailDataFetcher(ThumbnailDataSource(appContext), Thumbnail(model.imagePath ?: "",true)))
    }

    /**
     * Claims every Paper, so the path is checked only in the fetcher's loadData.
     */
    override fun handles(model: Paper): Boolean {
        return true
    }

    class Factory(
        private val appContext: Context,
        private val userManager: SimpleUserManager
    ): ModelLoaderFactory<Paper, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Paper, InputStream> {
            return PaperThumbnailLoader(appContext, userManager)
        }

        override fun teardown() {
        }

    }
}
