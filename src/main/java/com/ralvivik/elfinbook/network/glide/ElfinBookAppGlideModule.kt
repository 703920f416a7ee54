/*
 * Configures Glide for the app. Plain URL loads go through an OkHttp-based loader, and Thumbnail
 * and Paper models get custom loaders that each produce an InputStream.
 */
package com.ralvivik.elfinbook.network.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.network.glide.model.Thumbnail
import com.ralvivik.elfinbook.network.glide.resolver.PaperThumbnailLoader
import com.ralvivik.elfinbook.network.glide.resolver.ThumbnailLoader
import java.io.InputStream

/**
 * The annotation lets Glide's annotation processor find this module and apply it when Glide
 * initialises.
 */
@GlideModule
class ElfinBookAppGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // Registry.replace drops any loaders already registered for this model and data pair, so
        // only the given factory serves them.
        registry.replace(GlideUrl::class.java,
            InputStream::class.java, OkHttpUrlLoader.Factory())
        // One manager, built from the application context, is shared by both thumbnail loader
        // factories.
        val manager = SimpleUserManager.getOrCreate(appContext)
        registry.replace(
            Thumbnail::class.java, InputStream::class.java,
            ThumbnailLoader.Factory(context, manager)
        )
        registry.replace(
            Paper::class.java,
            InputStream::class.java,
            PaperThumbnailLoader.Factory(context, manager)
        )
    }
}
