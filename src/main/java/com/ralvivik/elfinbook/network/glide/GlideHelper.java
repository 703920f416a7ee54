package com.ralvivik.elfinbook.network.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static AppRequestManager with(Context context) {
        AppRequestManager manager = (AppRequestManager) Glide.with(context);
        return manager;
    }

    public static AppRequestManager withView(View view) {
        AppRequestManager manager =  (AppRequestManager)Glide.with(view);
        return manager;
    }

    public static AppRequestManager withFragment(Fragment fragment) {
        AppRequestManager manager = (AppRequestManager) Glide.with(fragment);
        return manager;
    }
}
