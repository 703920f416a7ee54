/*
 * Binds a variant of the sticker panel layout with the same set of views: a VIP-only area,
 * settings and store images, navigation and sticker RecyclerViews and three text views. The
 * inflate overloads create the tree and delegate to bind. bind runs the lookups in a fixed order
 * and, at the first one that returns null, throws with that view's resource name. The root view
 * fills both root and container.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class PopwindowStickerNewBinding implements ViewBinding {
    /**
     * Root of the inflated tree; getRoot returns it.
     */
    private final ConstraintLayout root;
    public final ConstraintLayout clOnlyVip;
    public final ImageView ivSet;
    public final ImageView ivStickerStore;
    /**
     * Not a separate child: bind assigns the root view here after casting it.
     */
    public final ConstraintLayout container;
    public final RecyclerView rvNavi;
    public final RecyclerView rvStickers;
    public final TextView tvBuyVip;
    public final TextView tvTipOnlyVip;
    public final TextView tvUndercarriage;

    private PopwindowStickerNewBinding(ConstraintLayout root, ConstraintLayout clOnlyVip, ImageView ivSet, ImageView ivStickerStore, ConstraintLayout container, RecyclerView rvNavi, RecyclerView rvStickers, TextView tvBuyVip, TextView tvTipOnlyVip, TextView tvUndercarriage) {
        this.root = root;
        this.clOnlyVip = clOnlyVip;
        this.ivSet = ivSet;
        this.ivStickerStore = ivStickerStore;
        this.container = container;
        this.rvNavi = rvNavi;
        this.rvStickers = rvStickers;
        this.tvBuyVip = tvBuyVip;
        this.tvTipOnlyVip = tvTipOnlyVip;
        this.tvUndercarriage = tvUndercarriage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static PopwindowStickerNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopwindowStickerNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; attaching is done explicitly when attachToParent is true,
        // which requires a non-null parent.
        View root = inflater.inflate(LayoutRes.popwindow_sticker_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopwindowStickerNewBinding bind(View rootView) {
        // Set just before each lookup so that, on failure, it identifies the view that was not
        // found.
        int id;

        // Executes once; a break leaves the block with id pointing at the failed lookup. If
        // tv_buy_vip were missing, the five lookups before it would have succeeded and the message
        // would name tv_buy_vip.
        do {
        id = ViewIds.cl_only_vip;
        ConstraintLayout clOnlyVip = rootView.findViewById(id);
        if (clOnlyVip == null) break;
        id = ViewIds.iv_set;
        ImageView ivSet = rootView.findViewById(id);
        if (ivSet == null) break;
        id = ViewIds.iv_sticker_store;
        ImageView ivStickerStore = rootView.findViewById(id);
        if (ivStickerStore == null) break;
        // Throws ClassCastException if the root is not a ConstraintLayout; this happens between
        // the iv_sticker_store and rv_navi lookups.
        ConstraintLayout container = (ConstraintLayout) rootView;
        id = ViewIds.rv_navi;
        RecyclerView rvNavi = rootView.findViewById(id);
        if (rvNavi == null) break;
        id = ViewIds.rv_stickers;
        RecyclerView rvStickers = rootView.findViewById(id);
        if (rvStickers == null) break;
        id = ViewIds.tv_buy_vip;
        TextView tvBuyVip = rootView.findViewById(id);
        if (tvBuyVip == null) break;
        id = ViewIds.tv_tip_only_vip;
        TextView tvTipOnlyVip = rootView.findViewById(id);
        if (tvTipOnlyVip == null) break;
        id = ViewIds.tv_undercarriage;
        TextView tvUndercarriage = rootView.findViewById(id);
        if (tvUndercarriage == null) break;
        // All eight lookups succeeded; the root is passed twice, as root and as container.
        return new PopwindowStickerNewBinding((ConstraintLayout) rootView, clOnlyVip, ivSet,
                ivStickerStore, container, rvNavi, rvStickers, tvBuyVip, tvTipOnlyVip,
                tvUndercarriage);
        } while (false);
        // Reached only through a break, with id naming the missing child.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
