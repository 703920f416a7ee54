/*
 * Gives typed, direct access to the seventeen child views of the fragment_images_process layout:
 * two QMUIRoundButton buttons, layout containers, two RecyclerViews, a Toolbar, text labels and
 * three plain Views. Callers either inflate the layout through one of the inflate methods or pass
 * an already inflated root to bind. bind checks each ID in a fixed order and builds the binding
 * only when every view exists. On the first missing one it throws a NullPointerException carrying
 * that ID's resource name, so callers never get a partly filled instance.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FragmentImagesProcessBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; it is the view passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * The lookups for btn_finish and btn_finish_ocr assign to QMUIRoundButton, so the layout must
     * use that class or a subclass for both or bind throws ClassCastException.
     */
    public final QMUIRoundButton btnFinish;

    public final QMUIRoundButton btnFinishOcr;

    public final ConstraintLayout clBottomNormal;

    public final FrameLayout flBottomBar;

    public final FrameLayout flBottomOcr;

    public final FrameLayout flContainer;

    public final ImageView ivBack;

    /**
     * Nothing here configures either list; adapters and layout managers are left to the caller.
     */
    public final RecyclerView rvEffects;

    public final RecyclerView rvPictures;

    public final Toolbar tlToolBar;

    public final TextView tvDocName;

    public final TextView tvDragHereToDelete;

    public final TextView tvLongPressDel;

    public final TextView tvOcrLang;

    /**
     * These three are typed as plain View, so any view class in the layout satisfies their
     * lookups.
     */
    public final View vBottomBarMask;

    public final View vCompleteBg;

    public final View vCompleteBlackBg;

    /**
     * Private, so the only way to obtain an instance is through bind after all seventeen lookups
     * succeed.
     */
    private FragmentImagesProcessBinding(ConstraintLayout rootView, QMUIRoundButton btnFinish,
            QMUIRoundButton btnFinishOcr, ConstraintLayout clBottomNormal, FrameLayout flBottomBar,
            FrameLayout flBottomOcr, FrameLayout flContainer, ImageView ivBack, RecyclerView rvEffects,
            RecyclerView rvPictures, Toolbar tlToolBar, TextView tvDocName, TextView tvDragHereToDelete,
            TextView tvLongPressDel, TextView tvOcrLang, View vBottomBarMask, View vCompleteBg,
            View vCompleteBlackBg) {
        this.rootView = rootView;
        this.btnFinish = btnFinish;
        this.btnFinishOcr = btnFinishOcr;
        this.clBottomNormal = clBottomNormal;
        this.flBottomBar = flBottomBar;
        this.flBottomOcr = flBottomOcr;
        this.flContainer = flContainer;
        this.ivBack = ivBack;
        this.rvEffects = rvEffects;
        this.rvPictures = rvPictures;
        this.tlToolBar = tlToolBar;
        this.tvDocName = tvDocName;
        this.tvDragHereToDelete = tvDragHereToDelete;
        this.tvLongPressDel = tvLongPressDel;
        this.tvOcrLang = tvOcrLang;
        this.vBottomBarMask = vBottomBarMask;
        this.vCompleteBg = vCompleteBg;
        this.vCompleteBlackBg = vCompleteBlackBg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentImagesProcessBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching; equivalent to the three-argument form with
        // null and false.
        return inflate(inflater, null, false);
    }

    public static FragmentImagesProcessBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so a supplied parent only provides layout parameters; when
        // attachToParent is true the root is added below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_images_process, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentImagesProcessBinding bind(View rootView) {
        int id;
        // id is updated before each search, so a break leaves it naming the view that was absent.
        // Example: if tv_ocr_lang is missing, thirteen lookups succeed, the fourteenth breaks, the
        // exception names tv_ocr_lang, and the last three IDs are never searched.
        missingId: {
            id = R.id.btn_finish;
            QMUIRoundButton btnFinish = rootView.findViewById(id);
            if (btnFinish == null) {
                break missingId;
            }
            id = R.id.btn_finish_ocr;
            QMUIRoundButton btnFinishOcr = rootView.findViewById(id);
            if (btnFinishOcr == null) {
                break missingId;
            }
            id = R.id.cl_bottom_normal;
            ConstraintLayout clBottomNormal = rootView.findViewById(id);
            if (clBottomNormal == null) {
                break missingId;
            }
            // The ID is spelled fl_bottom_Bar with a capital B; it must match the name declared in
            // the layout exactly, because resource identifiers are case-sensitive.
            id = R.id.fl_bottom_Bar;
            FrameLayout flBottomBar = rootView.findViewById(id);
            if (flBottomBar == null) {
                break missingId;
            }
            id = R.id.fl_bottom_ocr;
            FrameLayout flBottomOcr = rootView.findViewById(id);
            if (flBottomOcr == null) {
                break missingId;
            }
            id = R.id.fl_container;
            FrameLayout flContainer = rootView.findViewById(id);
            if (flContainer == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.rv_effects;
            RecyclerView rvEffects = rootView.findViewById(id);
            if (rvEffects == null) {
                break missingId;
            }
            id = R.id.rv_pictures;
            RecyclerView rvPictures = rootView.findViewById(id);
            if (rvPictures == null) {
                break missingId;
            }
            id = R.id.tl_tool_bar;
            Toolbar tlToolBar = rootView.findViewById(id);
            if (tlToolBar == null) {
                break missingId;
            }
            id = R.id.tv_doc_name;
            TextView tvDocName = rootView.findViewById(id);
            if (tvDocName == null) {
                break missingId;
            }
            id = R.id.tv_drag_here_to_delete;
            TextView tvDragHereToDelete = rootView.findViewById(id);
            if (tvDragHereToDelete == null) {
                break missingId;
            }
            id = R.id.tv_long_press_del;
            TextView tvLongPressDel = rootView.findViewById(id);
            if (tvLongPressDel == null) {
                break missingId;
            }
            id = R.id.tv_ocr_lang;
            TextView tvOcrLang = rootView.findViewById(id);
            if (tvOcrLang == null) {
                break missingId;
            }
            id = R.id.v_bottom_bar_mask;
            View vBottomBarMask = rootView.findViewById(id);
            if (vBottomBarMask == null) {
                break missingId;
            }
            id = R.id.v_complete_bg;
            View vCompleteBg = rootView.findViewById(id);
            if (vCompleteBg == null) {
                break missingId;
            }
            id = R.id.v_complete_black_bg;
            View vCompleteBlackBg = rootView.findViewById(id);
            if (vCompleteBlackBg == null) {
                break missingId;
            }
            // The root cast happens only after every child is found, so a non-ConstraintLayout
            // root that also lacks a child reports the missing ID rather than the wrong type.
            return new FragmentImagesProcessBinding((ConstraintLayout) rootView, btnFinish, btnFinishOcr,
                    clBottomNormal, flBottomBar, flBottomOcr, flContainer, ivBack, rvEffects, rvPictures, tlToolBar,
                    tvDocName, tvDragHereToDelete, tvLongPressDel, tvOcrLang, vBottomBarMask, vCompleteBg,
                    vCompleteBlackBg);
        }
        // Reached only through a break; the resource name makes the message readable instead of a
        // raw integer ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
