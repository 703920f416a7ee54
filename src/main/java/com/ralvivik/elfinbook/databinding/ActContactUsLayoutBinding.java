/*
 * Binds a CoordinatorLayout-rooted layout that has two TextViews. The instance comes from
 * inflating the layout or from binding an existing root. bind checks both ids in order and throws
 * a NullPointerException naming the first one missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActContactUsLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final TextView actContactEmail;

    public final TextView actContactWeichat;

    private ActContactUsLayoutBinding(CoordinatorLayout rootView,
            TextView actContactEmail, TextView actContactWeichat) {
        this.rootView = rootView;
        this.actContactEmail = actContactEmail;
        this.actContactWeichat = actContactWeichat;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root has no parent-derived layout params and is not
     * attached.
     */
    public static ActContactUsLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActContactUsLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attaching is done by the addView below rather than by the inflater, so the layout root
        // is what reaches bind.
        View root = inflater.inflate(R.layout.act_contact_us_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * act_contact_email is checked first, so when both views are missing the message names it.
     */
    public static ActContactUsLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.act_contact_email;
            TextView actContactEmail = rootView.findViewById(id);
            if (actContactEmail == null) {
                break missingId;
            }

            id = R.id.act_contact_weichat;
            TextView actContactWeichat = rootView.findViewById(id);
            if (actContactWeichat == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout throws ClassCastException when the root is any other
            // type.
            return new ActContactUsLayoutBinding((CoordinatorLayout) rootView, actContactEmail,
                    actContactWeichat);
        }
        // Converts the failed numeric id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
