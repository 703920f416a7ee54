package com.ralvivik.elfinbook.glide;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h;

import java.io.InputStream;

/**
 * OKHttp集成Glide，使用不安全的okhttpClient替换Glide默认的HttpUrlConnection
 */
public class UnsafeOkHttpGlideModule implements com.bumptech.glide.d.a {

    public UnsafeOkHttpGlideModule() {
    }

    @Override
    public void a(Context context, g_2 registry) {
        registry.a(com.bumptech.glide.load.b.d.class, InputStream.class, new UnsafeOkHttpLoaderFactory.Factory());
    }

    @Override
    public void a(Context context, h builder) {

    }
}
