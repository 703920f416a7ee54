/*
 * Base presenter that holds its view through a weak reference, takes the shared Retrofit instance
 * from RetrofitClient when it is built, and offers helpers for network checks, creating APIs and
 * pulling the "data" member out of a response. A view is bound with attachView and released with
 * detachView. Between those calls getView returns the view unless it has been collected, and
 * before or after them it returns null, so subclasses must check the result for null before using
 * it.
 */
package com.ralvivik.elfinbook.mvp.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvivik.elfinbook.api.RetrofitClient;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.GsonUtils;

import rx.Subscription;

import java.lang.ref.WeakReference;

import retrofit2.Retrofit;

public class BasePresenter<V extends IBaseView> implements IPresenter<V> {
    /**
     * Weak, so a presenter that outlives its screen does not keep the view in memory.
     */
    private WeakReference<V> viewRef;
    protected Retrofit retrofit;
    protected Subscription subscription;

    public BasePresenter() {
        this.retrofit = RetrofitClient.getRetrofit();
    }

    protected V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or a
     * null array gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo[] info = connManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isWifiOr4G() {
        AppConfig.getNetworkType();
        return true;
    }

    /**
     * Fetches Retrofit from RetrofitClient again instead of using the field. Any exception from
     * create yields null, so callers must check the result.
     */
    public <T> T createApi (Class<T> service) {
        T api;
        try {
            api = RetrofitClient.getRetrofit().create(service);
        } catch (Exception e) {
            return null;
        }
        return api;
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Serializes data to JSON, parses it again and returns its "data" member, e.g.
     * {"code":"0","data":{"id":1}} gives {"id":1}. A missing "data" gives null, and a top level
     * that is not an object throws.
     */
    public JsonObject getNetDataObject(Object data) {
        return (new JsonParser()).parse(GsonUtils.toJsonUncached(data)).getAsJsonObject().getAsJsonObject("data");
    }

    public JsonArray getNetDataArray(Object data) throws Exception {
        return (new JsonParser()).parse(GsonUtils.toJsonUncached(data)).getAsJsonObject().getAsJsonArray("data");
    }
}
