/*
 * Gives typed, direct access to the fifteen child views of the fragment_images_crop layout,
 * including a CropImageView, plus its ConstraintLayout root. The inflate overloads inflate that
 * layout, optionally add it to a parent, and hand the root to bind, which callers can also use on
 * a root they inflated themselves. bind searches each ID in turn and stops at the first one it
 * cannot find, reporting it by resource name. Only a complete set of views produces an instance,
 * so every field is non-null.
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
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;

public final class FragmentImagesCropBinding implements ViewBinding {
    /**
     * The same object bind received, cast to ConstraintLayout and exposed only through getRoot.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout clBottomBar;

    public final ImageView ivBack;

    public final ImageView ivDelete;

    public final ImageView ivNavNext;

    public final ImageView ivNavPrev;

    /**
     * Typed as CropImageView, so the view with ID iv_picture must be that widget or a subclass; a
     * plain ImageView there raises ClassCastException when bind assigns it.
     */
    public final CropImageView ivPicture;

    public final ImageView ivResize;

    public final ImageView ivRotate;

    public final ConstraintLayout llTopBar;

    public final TextView tvDelete;

    public final TextView tvFinish;

    public final TextView tvIndex;

    public final TextView tvResize;

    public final TextView tvRotate;

    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentImagesCropBinding(ConstraintLayout rootView, ConstraintLayout clBottomBar, ImageView ivBack,
            ImageView ivDelete, ImageView ivNavNext, ImageView ivNavPrev, CropImageView ivPicture,
            ImageView ivResize, ImageView ivRotate, ConstraintLayout llTopBar, TextView tvDelete, TextView tvFinish,
            TextView tvIndex, TextView tvResize, TextView tvRotate, TextView tvTitle) {
        this.rootView = rootView;
        this.clBottomBar = clBottomBar;
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
        this.ivNavNext = ivNavNext;
        this.ivNavPrev = ivNavPrev;
        this.ivPicture = ivPicture;
        this.ivResize = ivResize;
        this.ivRotate = ivRotate;
        this.llTopBar = llTopBar;
        this.tvDelete = tvDelete;
        this.tvFinish = tvFinish;
        this.tvIndex = tvIndex;
        this.tvResize = tvResize;
        this.tvRotate = tvRotate;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentImagesCropBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the layout's top element are not turned into
        // layout parameters, and the root is never attached.
        return inflate(inflater, null, false);
    }

    public static FragmentImagesCropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so a given parent only supplies layout parameters;
        // adding is done by addView below, which needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_images_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentImagesCropBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. Example: if
        // iv_delete is absent, the first two lookups succeed, the third breaks with id equal to
        // R.id.iv_delete, and the remaining twelve IDs are never searched.
        missingId: {
            id = R.id.cl_bottom_bar;
            ConstraintLayout clBottomBar = rootView.findViewById(id);
            if (clBottomBar == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_delete;
            ImageView ivDelete = rootView.findViewById(id);
            if (ivDelete == null) {
                break missingId;
            }
            id = R.id.iv_nav_next;
            ImageView ivNavNext = rootView.findViewById(id);
            if (ivNavNext == null) {
                break missingId;
            }
            id = R.id.iv_nav_prev;
            ImageView ivNavPrev = rootView.findViewById(id);
            if (ivNavPrev == null) {
                break missingId;
            }
            id = R.id.iv_picture;
            CropImageView ivPicture = rootView.findViewById(id);
            if (ivPicture == null) {
                break missingId;
            }
            id = R.id.iv_resize;
            ImageView ivResize = rootView.findViewById(id);
            if (ivResize == null) {
                break missingId;
            }
            id = R.id.iv_rotate;
            ImageView ivRotate = rootView.findViewById(id);
            if (ivRotate == null) {
                break missingId;
            }
            id = R.id.ll_top_bar;
            ConstraintLayout llTopBar = rootView.findViewById(id);
            if (llTopBar == null) {
                break missingId;
            }
            id = R.id.tv_delete;
            TextView tvDelete = rootView.findViewById(id);
            if (tvDelete == null) {
                break missingId;
            }
            id = R.id.tv_finish;
            TextView tvFinish = rootView.findViewById(id);
            if (tvFinish == null) {
                break missingId;
            }
            id = R.id.tv_index;
            TextView tvIndex = rootView.findViewById(id);
            if (tvIndex == null) {
                break missingId;
            }
            id = R.id.tv_resize;
            TextView tvResize = rootView.findViewById(id);
            if (tvResize == null) {
                break missingId;
            }
            id = R.id.tv_rotate;
            TextView tvRotate = rootView.findViewById(id);
            if (tvRotate == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all fifteen lookups found a view; the root cast fails with
            // ClassCastException if the layout's top element is not a ConstraintLayout.
            return new FragmentImagesCropBinding((ConstraintLayout) rootView, clBottomBar, ivBack, ivDelete, ivNavNext,
                    ivNavPrev, ivPicture, ivResize, ivRotate, llTopBar, tvDelete, tvFinish, tvIndex, tvResize, tvRotate,
                    tvTitle);
        }
        // Converts the numeric ID into its resource name so the message shows which view is
        // missing instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
