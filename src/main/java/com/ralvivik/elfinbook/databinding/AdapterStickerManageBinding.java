/*
 * Gives typed access to the views of the adapter_sticker_manage layout, rooted at a FrameLayout.
 * inflate creates the root and hands it to bind; bind looks up five children in a fixed order and
 * returns an instance only when all exist, otherwise it throws naming the first absent one.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class AdapterStickerManageBinding implements ViewBinding {
    public final ConstraintLayout clAll;
    public final ImageView ivBg;
    public final ImageView ivSticker;
    private final FrameLayout rootView;
    public final TextView tvCount;
    public final TextView tvName;

    private AdapterStickerManageBinding(FrameLayout rootView, ConstraintLayout clAll, ImageView ivBg, ImageView ivSticker, TextView tvCount, TextView tvName) {
        this.rootView = rootView;
        this.clAll = clAll;
        this.ivBg = ivBg;
        this.ivSticker = ivSticker;
        this.tvCount = tvCount;
        this.tvName = tvName;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static AdapterStickerManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdapterStickerManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params because attachToRoot is false; the
        // addView below attaches when asked and throws if parent is null.
        View root = inflater.inflate(R.layout.adapter_sticker_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdapterStickerManageBinding bind(View rootView) {
        // Lookup order fixes which ID a failure reports: with both tv_count and tv_name absent,
        // the check on tv_count fails first and only it is named.
        int id = R.id.cl_all;
        ConstraintLayout clAll = (ConstraintLayout) rootView.findViewById(R.id.cl_all);
        if (clAll != null) {
            id = R.id.iv_bg;
            ImageView ivBg = (ImageView) rootView.findViewById(R.id.iv_bg);
            if (ivBg != null) {
                id = R.id.iv_sticker;
                ImageView ivSticker = (ImageView) rootView.findViewById(R.id.iv_sticker);
                if (ivSticker != null) {
                    id = R.id.tv_count;
                    TextView tvCount = (TextView) rootView.findViewById(R.id.tv_count);
                    if (tvCount != null) {
                        id = R.id.tv_name;
                        TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
                        if (tvName != null) {
                            // The root is cast to FrameLayout only after all lookups succeed, so a
                            // wrong root type surfaces as ClassCastException here.
                            return new AdapterStickerManageBinding((FrameLayout) rootView, clAll, ivBg, ivSticker, tvCount, tvName);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
