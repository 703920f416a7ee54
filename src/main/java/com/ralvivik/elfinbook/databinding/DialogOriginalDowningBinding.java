/*
 * Binds the same three view IDs as DialogNormalProgressBinding, namely iv_close, pb_progress and
 * tv_hint, but against the dialog_original_downing layout. inflate loads that layout and passes
 * its root to bind. bind resolves the close image, ImageProgressBar and hint text in order and
 * returns an instance holding them.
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
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar;

public final class DialogOriginalDowningBinding implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * All three fields are non-null once the constructor runs, because bind only calls it after
     * every lookup succeeded.
     */
    public final ImageView ivClose;
    public final ImageProgressBar pbProgress;
    public final TextView tvHint;

    private DialogOriginalDowningBinding(ConstraintLayout root, ImageView ivClose, ImageProgressBar pbProgress, TextView tvHint) {
        this.root = root;
        this.ivClose = ivClose;
        this.pbProgress = pbProgress;
        this.tvHint = tvHint;
    }

    /**
     * The local i carries the ID of the current lookup. Control leaves the nested checks at the
     * first null result and reaches the throw with that ID.
     */
    public static DialogOriginalDowningBinding bind(View rootView) {
        int i = R.id.iv_close;
        ImageView imageView = (ImageView) rootView.findViewById(i);
        if (imageView != null) {
            i = R.id.pb_progress;
            // The cast expects an ImageProgressBar at R.id.pb_progress; a different view class
            // there throws ClassCastException.
            ImageProgressBar imageProgressBar = (ImageProgressBar) rootView.findViewById(i);
            if (imageProgressBar != null) {
                i = R.id.tv_hint;
                TextView textView = (TextView) rootView.findViewById(i);
                if (textView != null) {
                    // The root cast assumes the layout's top-level element is a ConstraintLayout.
                    return new DialogOriginalDowningBinding((ConstraintLayout) rootView, imageView, imageProgressBar, textView);
                }
            }
        }
        // Example: if tv_hint alone is missing, i equals R.id.tv_hint and the message names that
        // resource.
        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(i)));
    }

    public static DialogOriginalDowningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. With attachToRoot true, addView attaches the root and requires
     * parent to be non-null.
     */
    public static DialogOriginalDowningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.dialog_original_downing, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
