/*
 * Binds a CoordinatorLayout-rooted layout whose only looked-up child is a FrameLayout. Inflating
 * and binding an existing root both go through bind, which requires that one view and the
 * CoordinatorLayout root.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActCountryCodeLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final FrameLayout frameContainer;

    private ActCountryCodeLayoutBinding(CoordinatorLayout rootView,
            FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActCountryCodeLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActCountryCodeLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the returned root is this layout's
        // own.
        View root = inflater.inflate(R.layout.act_country_code_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup there is no labeled block; the missing-view error is thrown directly
     * where the lookup fails.
     */
    public static ActCountryCodeLayoutBinding bind(View rootView) {
        int id = R.id.frame_container;
        FrameLayout frameContainer = rootView.findViewById(id);
        if (frameContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Needs the root to be a CoordinatorLayout; another root type throws ClassCastException.
        return new ActCountryCodeLayoutBinding((CoordinatorLayout) rootView, frameContainer);
    }
}
