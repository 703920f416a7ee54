/*
 * Gives typed access to the close image, ImageProgressBar and hint text of the
 * dialog_normal_progress layout. Either inflate overload inflates that layout and passes the root
 * to bind. bind looks up the three children in order and throws with the first missing ID,
 * otherwise returning a new instance.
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

public final class DialogNormalProgressBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView ivClose;
    /**
     * Typed as ImageProgressBar, so the view at R.id.pb_progress must be that class or a subclass,
     * or the cast in bind fails.
     */
    public final ImageProgressBar pbProgress;
    public final TextView tvHint;

    private DialogNormalProgressBinding(ConstraintLayout root, ImageView ivClose, ImageProgressBar pbProgress, TextView tvHint) {
        this.root = root;
        this.ivClose = ivClose;
        this.pbProgress = pbProgress;
        this.tvHint = tvHint;
    }

    /**
     * Each lookup runs only if the previous one succeeded, and id always holds the ID most
     * recently tried.
     */
    public static DialogNormalProgressBinding bind(View rootView) {
        int id = R.id.iv_close;
        ImageView ivClose = (ImageView) rootView.findViewById(id);
        if (ivClose != null) {
            id = R.id.pb_progress;
            ImageProgressBar pbProgress = (ImageProgressBar) rootView.findViewById(id);
            if (pbProgress != null) {
                id = R.id.tv_hint;
                TextView tvHint = (TextView) rootView.findViewById(id);
                if (tvHint != null) {
                    // The root cast requires the layout's top-level view to be a ConstraintLayout.
                    return new DialogNormalProgressBinding((ConstraintLayout) rootView, ivClose, pbProgress, tvHint);
                }
            }
        }
        // Example: with iv_close present and pb_progress absent, id equals R.id.pb_progress, whose
        // resource name ends the message.
        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
    }

    public static DialogNormalProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent only supplies layout params here. Attaching happens through addView and needs a
     * non-null parent when attachToRoot is true.
     */
    public static DialogNormalProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.dialog_normal_progress, parent, false);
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
