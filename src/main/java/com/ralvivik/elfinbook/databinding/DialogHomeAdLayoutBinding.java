/*
 * Binds the dialog_home_ad_layout layout, a FrameLayout root holding the ad image and its close
 * image, to typed fields. bind looks up both ImageViews and throws a NullPointerException naming
 * the first one absent; the inflate overloads inflate the layout and defer to bind.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogHomeAdLayoutBinding implements ViewBinding {
    public final ImageView dialogAd;
    public final ImageView dialogAdClose;
    private final FrameLayout rootView;

    private DialogHomeAdLayoutBinding(FrameLayout frameLayout, ImageView imageView, ImageView imageView2) {
        this.rootView = frameLayout;
        this.dialogAd = imageView;
        this.dialogAdClose = imageView2;
    }

    public static DialogHomeAdLayoutBinding bind(View view) {
        // id is set before each lookup so the message names the missing view; if dialog_ad is
        // absent, dialog_ad_close is never searched.
        int id = R.id.dialog_ad;
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_ad);
        if (imageView != null) {
            id = R.id.dialog_ad_close;
            ImageView imageView2 = (ImageView) view.findViewById(R.id.dialog_ad_close);
            if (imageView2 != null) {
                return new DialogHomeAdLayoutBinding((FrameLayout) view, imageView, imageView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogHomeAdLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogHomeAdLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // A non-null viewGroup is required when attachToParent is true, since attaching is done
        // through addView after inflation.
        View inflate = layoutInflater.inflate(R.layout.dialog_home_ad_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
