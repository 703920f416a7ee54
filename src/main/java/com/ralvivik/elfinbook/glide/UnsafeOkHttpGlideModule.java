/*
 * Plugs the project's OkHttpUrlLoader into Glide, so image requests keyed by a GlideUrl and read
 * as an InputStream are fetched through that loader; applyOptions leaves the builder untouched.
 */
package com.ralvivik.elfinbook.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.ralvivik.elfinbook.network.glide.OkHttpUrlLoader;

import java.io.InputStream;

/**
 * OKHttp集成Glide，使用不安全的okhttpClient替换Glide默认的HttpUrlConnection
 */
public class UnsafeOkHttpGlideModule implements GlideModule {

    public UnsafeOkHttpGlideModule() {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace removes the loaders already registered for this model and data pair, so this
        // factory serves every such fetch.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }
}
