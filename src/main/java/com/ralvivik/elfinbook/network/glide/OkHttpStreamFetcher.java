/*
 * Glide DataFetcher that downloads one GlideUrl with a blocking OkHttp call and hands the body's
 * byte stream to Glide. loadData builds the request, executes it and keeps the response body and
 * stream in fields. cleanup later closes both, and Glide calls it once the data is consumed or the
 * load has failed. cancel only sets a flag that loadData reads before executing.
 */
package com.ralvivik.elfinbook.network.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
        cancelled = new AtomicBoolean(false);
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        if(stream != null){
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }
        if(responseBody != null){
            try {
                responseBody.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Atomic because cancel and loadData may run on different threads; initialised in the
     * constructor.
     */
    private AtomicBoolean cancelled;
    @Override
    public void cancel() {
        cancelled.set(true);
     }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder()
                .url(glideUrl.toStringUrl());
        // Every header carried by the GlideUrl is copied onto the request.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            builder.addHeader(key, headerEntry.getValue());
        }
        // The flag is read once, here; a cancel arriving after this point does not stop the
        // executing call.
        if (cancelled.get()) {
            return;
        }
        Request request = builder.build();
        Response response;
        try {
            response = client.newCall(request).execute();
            // Stored before the status check so cleanup closes the body even when the load fails.
            responseBody = response.body();
            if (!response.isSuccessful()) {
                callback.onLoadFailed(new IOException("Request failed with code: " + response.code()));
                return;
            }

            // contentLength is -1 when the response gives no length; the wrapper receives that
            // value as is.
            long contentLength = responseBody.contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

}
