/*
 * Holds typed references to a loading popup: the outer frame, an inner loading container and a
 * hint text. The inflate overloads build the tree and pass it to bind. bind finds the two children
 * by id and reuses the root as frame, then constructs the holder or throws naming the first
 * missing child.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class PopwindowLoadingBinding implements ViewBinding {
    private final FrameLayout root;
    public final LinearLayout llLoading;
    public final FrameLayout frame;
    public final TextView tvLoadingHint;

    private PopwindowLoadingBinding(FrameLayout root, LinearLayout llLoading, FrameLayout frame, TextView tvLoadingHint) {
        this.root = root;
        this.llLoading = llLoading;
        this.frame = frame;
        this.tvLoadingHint = tvLoadingHint;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static PopwindowLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopwindowLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attachToParent then adds the view itself, so a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(LayoutRes.popwindow_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopwindowLoadingBinding bind(View rootView) {
        int id;

        // Runs once; a missing child breaks out with id naming it.
        do {
        id = ViewIds.ll_loading;
        LinearLayout llLoading = rootView.findViewById(id);
        if (llLoading == null) break;
        // frame is the root view cast, not found by id, so id is left unchanged and a root that is
        // not a FrameLayout throws ClassCastException here, before tv_loading_hint is searched.
        FrameLayout frame = (FrameLayout) rootView;
        id = ViewIds.tv_loading_hint;
        TextView tvLoadingHint = rootView.findViewById(id);
        if (tvLoadingHint == null) break;
        // root and frame receive the same FrameLayout.
        return new PopwindowLoadingBinding((FrameLayout) rootView, llLoading,
                frame, tvLoadingHint);
        } while (false);
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
