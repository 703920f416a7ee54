/*
 * Binds the dialog_home_advance layout to typed fields: a QMUIRadiusImageView2 under iv_advance
 * and a plain ImageView under iv_close, inside a ConstraintLayout root. Inflate calls go through
 * bind, which returns the binding only when both children are found and otherwise throws naming
 * the absent id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class DialogHomeAdvanceBinding implements ViewBinding {
    public final QMUIRadiusImageView2 ivAdvance;
    public final ImageView ivClose;
    private final ConstraintLayout rootView;

    private DialogHomeAdvanceBinding(ConstraintLayout constraintLayout, QMUIRadiusImageView2 radiusImageView, ImageView imageView) {
        this.rootView = constraintLayout;
        this.ivAdvance = radiusImageView;
        this.ivClose = imageView;
    }

    /**
     * Two lookups in order; id follows them, so a missing iv_close yields a message naming
     * iv_close after iv_advance was already found.
     */
    public static DialogHomeAdvanceBinding bind(View view) {
        int id = R.id.iv_advance;
        QMUIRadiusImageView2 radiusImageView = (QMUIRadiusImageView2) view.findViewById(R.id.iv_advance);
        if (radiusImageView != null) {
            id = R.id.iv_close;
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
            if (imageView != null) {
                // The root cast to ConstraintLayout happens only here, after both children are
                // confirmed.
                return new DialogHomeAdvanceBinding((ConstraintLayout) view, radiusImageView, imageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogHomeAdvanceBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogHomeAdvanceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only lends layout parameters; attaching is a separate addView that needs a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.dialog_home_advance, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
