/*
 * Gives typed access to the two child views of the app_refresh_view layout. inflate produces the
 * root and passes it to bind, which requires iv_progress and then tv_tip and throws naming the
 * first one absent.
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

public final class AppRefreshViewBinding implements ViewBinding {
    public final ImageView ivProgress;
    private final ConstraintLayout rootView;
    public final TextView tvTip;

    private AppRefreshViewBinding(ConstraintLayout rootView, ImageView ivProgress, TextView tvTip) {
        this.rootView = rootView;
        this.ivProgress = ivProgress;
        this.tvTip = tvTip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root is neither given parent layout params nor attached.
     */
    public static AppRefreshViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AppRefreshViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind receives the root itself; attaching, if asked, follows and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.app_refresh_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppRefreshViewBinding bind(View rootView) {
        int id = R.id.iv_progress;
        ImageView ivProgress = (ImageView) rootView.findViewById(R.id.iv_progress);
        if (ivProgress != null) {
            id = R.id.tv_tip;
            TextView tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
            if (tvTip != null) {
                // The root is cast to ConstraintLayout only after both children are found, so a
                // wrong root type shows up here as ClassCastException.
                return new AppRefreshViewBinding((ConstraintLayout) rootView, ivProgress, tvTip);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
