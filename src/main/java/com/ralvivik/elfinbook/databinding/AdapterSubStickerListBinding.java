/*
 * Binds the adapter_sub_sticker_list layout, rooted at a ConstraintLayout, to typed fields.
 * Callers inflate through either overload, which passes the new root to bind, or bind an existing
 * root. bind casts the root, then looks up seven children one after another, stopping at the first
 * missing one; only when all seven are found is an instance built.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class AdapterSubStickerListBinding implements ViewBinding {
    /**
     * Refers to the root view itself, so this field and getRoot return the same object.
     */
    public final ConstraintLayout layout;
    public final ImageView ivBg;
    public final ImageView ivControl;
    public final ImageView ivSelect;
    public final ImageView ivSticker;
    public final ImageView ivUnselect;
    private final ConstraintLayout rootView;
    public final TextView tvCount;
    public final TextView tvName;

    private AdapterSubStickerListBinding(ConstraintLayout rootView, ConstraintLayout layout, ImageView ivBg, ImageView ivControl, ImageView ivSelect, ImageView ivSticker, ImageView ivUnselect, TextView tvCount, TextView tvName) {
        this.rootView = rootView;
        this.layout = layout;
        this.ivBg = ivBg;
        this.ivControl = ivControl;
        this.ivSelect = ivSelect;
        this.ivSticker = ivSticker;
        this.ivUnselect = ivUnselect;
        this.tvCount = tvCount;
        this.tvName = tvName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Delegates with a null parent and false, so no layout params come from a parent and nothing
     * is attached.
     */
    public static AdapterSubStickerListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdapterSubStickerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root; attaching is done by addView
        // so bind still sees the root instead of the parent.
        View root = inflater.inflate(R.layout.adapter_sub_sticker_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdapterSubStickerListBinding bind(View rootView) {
        // Casting up front means a root that is not a ConstraintLayout throws ClassCastException
        // before any lookup, not the missing-view exception.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // id names the view being checked at each step; if iv_select is absent, the checks for
        // iv_sticker onward never run and the message reports iv_select.
        int id = R.id.iv_bg;
        ImageView ivBg = (ImageView) rootView.findViewById(R.id.iv_bg);
        if (ivBg != null) {
            id = R.id.iv_control;
            ImageView ivControl = (ImageView) rootView.findViewById(R.id.iv_control);
            if (ivControl != null) {
                id = R.id.iv_select;
                ImageView ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
                if (ivSelect != null) {
                    id = R.id.iv_sticker;
                    ImageView ivSticker = (ImageView) rootView.findViewById(R.id.iv_sticker);
                    if (ivSticker != null) {
                        id = R.id.iv_unselect;
                        ImageView ivUnselect = (ImageView) rootView.findViewById(R.id.iv_unselect);
                        if (ivUnselect != null) {
                            id = R.id.tv_count;
                            TextView tvCount = (TextView) rootView.findViewById(R.id.tv_count);
                            if (tvCount != null) {
                                id = R.id.tv_name;
                                TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
                                if (tvName != null) {
                                    return new AdapterSubStickerListBinding((ConstraintLayout) rootView, layout, ivBg, ivControl, ivSelect, ivSticker, ivUnselect, tvCount, tvName);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
