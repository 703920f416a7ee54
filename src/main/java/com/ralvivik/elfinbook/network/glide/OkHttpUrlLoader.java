/*
 * Glide ModelLoader that turns any GlideUrl into an OkHttpStreamFetcher running on a shared OkHttp
 * client. Factory.build creates a new loader on each call, and all of them reuse the factory's
 * client. The no-argument Factory builds its client lazily, once, through OkHttpClientFactory and
 * caches it for every later factory.
 */
package com.ralvivik.elfinbook.network.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client){
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl glideUrl, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(glideUrl, new OkHttpStreamFetcher(client,glideUrl));
    }

    @Override
    public boolean handles(GlideUrl glideUrl) {
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile OkHttpClient cachedClient;

        private OkHttpClient client;

        public Factory() {
            this(createDefaultClient());
        }
        private static OkHttpClient createDefaultClient() {
            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // second check inside it stops two threads from both building a client.
            if (cachedClient == null) {
                synchronized (OkHttpUrlLoader.Factory.class) {
                    if (cachedClient == null) {
                        cachedClient = OkHttpClientFactory.createClient();
                    }
                }
            }
            return cachedClient;
        }
        /**
         * Constructor for a new Factory that runs requests using the given client.
         */
        public Factory(OkHttpClient client) {
            super();
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
