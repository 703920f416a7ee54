/*
 * Binds four children of the dialog_portal_select layout, three TextViews and one ImageView, to
 * typed fields for callers that build this dialog. Both inflate overloads inflate the layout and
 * pass the root to bind. bind checks each ID in order and either throws with the first missing one
 * or returns an instance whose fields are all non-null.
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

public final class DialogPortalSelectBinding implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * Bound from R.id.textView6.
     */
    public final TextView textView6;
    /**
     * Typed ImageView but looked up from R.id.tv_cancel, so the layout element with that ID must
     * be an ImageView for the cast in bind to succeed.
     */
    public final ImageView ivCancel;
    public final TextView tvConfirm;
    public final TextView tvPortal;

    private DialogPortalSelectBinding(ConstraintLayout root, TextView textView6, ImageView ivCancel, TextView tvConfirm, TextView tvPortal) {
        this.root = root;
        this.textView6 = textView6;
        this.ivCancel = ivCancel;
        this.tvConfirm = tvConfirm;
        this.tvPortal = tvPortal;
    }

    /**
     * Looks up textView6, tv_cancel, tv_confirm and tv_portal in that order. id always names the
     * lookup just attempted.
     */
    public static DialogPortalSelectBinding bind(View rootView) {
        int id = R.id.textView6;
        TextView textView6 = (TextView) rootView.findViewById(id);
        if (textView6 != null) {
            // The field name differs from the ID here. A change to the layout's ID must be made in
            // this lookup, not inferred from the field name.
            id = R.id.tv_cancel;
            ImageView ivCancel = (ImageView) rootView.findViewById(id);
            if (ivCancel != null) {
                id = R.id.tv_confirm;
                TextView tvConfirm = (TextView) rootView.findViewById(id);
                if (tvConfirm != null) {
                    id = R.id.tv_portal;
                    TextView tvPortal = (TextView) rootView.findViewById(id);
                    if (tvPortal != null) {
                        // The root cast requires the layout's top-level view to be a
                        // ConstraintLayout.
                        return new DialogPortalSelectBinding((ConstraintLayout) rootView, textView6, ivCancel, tvConfirm, tvPortal);
                    }
                }
            }
        }
        // Example: if textView6 is found but tv_cancel is not, id holds R.id.tv_cancel and the
        // message names that resource.
        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
    }

    public static DialogPortalSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never asked to attach. addView does so when attachToRoot is true, which
     * requires a non-null parent.
     */
    public static DialogPortalSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.dialog_portal_select, parent, false);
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
