/*
 * Binds the adapter_sticker_list_data layout, whose root is a LinearLayout, to typed fields. The
 * inflate overloads produce a root and pass it to bind, which checks the four required image views
 * in order and builds the instance only if all are present.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class AdapterStickerListDataBinding implements ViewBinding {
    public final ImageView ivAdd;
    public final ImageView ivImageSelect;
    public final ImageView ivImageUnselect;
    public final ImageView ivSticker;
    /**
     * Same object as rootView: bind takes it from the root by a cast rather than from an ID
     * lookup.
     */
    public final LinearLayout layout;
    private final LinearLayout rootView;

    private AdapterStickerListDataBinding(LinearLayout rootView, LinearLayout layout, ImageView ivAdd, ImageView ivImageSelect, ImageView ivImageUnselect, ImageView ivSticker) {
        this.rootView = rootView;
        this.layout = layout;
        this.ivAdd = ivAdd;
        this.ivImageSelect = ivImageSelect;
        this.ivImageUnselect = ivImageUnselect;
        this.ivSticker = ivSticker;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static AdapterStickerListDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdapterStickerListDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the return value; attaching, when
        // requested, is done separately by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.adapter_sticker_list_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdapterStickerListDataBinding bind(View rootView) {
        // The cast happens before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException rather than the missing-view exception.
        LinearLayout layout = (LinearLayout) rootView;
        int id = R.id.iv_add;
        ImageView ivAdd = (ImageView) rootView.findViewById(R.id.iv_add);
        if (ivAdd != null) {
            id = R.id.iv_image_select;
            ImageView ivImageSelect = (ImageView) rootView.findViewById(R.id.iv_image_select);
            if (ivImageSelect != null) {
                id = R.id.iv_image_unselect;
                ImageView ivImageUnselect = (ImageView) rootView.findViewById(R.id.iv_image_unselect);
                if (ivImageUnselect != null) {
                    id = R.id.iv_sticker;
                    ImageView ivSticker = (ImageView) rootView.findViewById(R.id.iv_sticker);
                    if (ivSticker != null) {
                        return new AdapterStickerListDataBinding((LinearLayout) rootView, layout, ivAdd, ivImageSelect, ivImageUnselect, ivSticker);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id holds that view's ID, and getResourceName
        // turns it into the package:id/entry form, for instance one ending id/iv_sticker when only
        // the last view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
