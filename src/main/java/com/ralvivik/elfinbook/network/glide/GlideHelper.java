/*
 * Static entry points that get Glide's request manager for a context, view or fragment and cast it
 * to AppRequestManager; the cast throws unless Glide's configuration creates AppRequestManager
 * instances.
 */
package com.ralvivik.elfinbook.network.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager withView(View view) {
        return (AppRequestManager)Glide.with(view);
    }

    public static AppRequestManager withFragment(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}
