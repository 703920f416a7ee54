/*
 * Gives typed access to the fragment_intro_pad layout, using the same seven child IDs and view
 * types as FragmentIntroBinding, so that layout must declare all of them too. Both inflate methods
 * inflate fragment_intro_pad and hand its root to bind. bind casts the root to ConstraintLayout,
 * searches the three Guidelines, two ImageViews and two TextViews in a fixed order, and builds an
 * instance only when all are present. Otherwise it throws a NullPointerException that carries the
 * resource name of the first missing ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class FragmentIntroPadBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, since bind derives both from the one root it receives.
     */
    public final ConstraintLayout layout;

    public final Guideline guidelineBottom;

    public final Guideline guidelineCenter;

    public final Guideline guidelineTop;

    public final ImageView ivBottom;

    public final ImageView ivTop;

    public final TextView tvConfirm;

    public final TextView tvContent;

    /**
     * Private, so instances come only from bind after every lookup has returned a view.
     */
    private FragmentIntroPadBinding(ConstraintLayout rootView, ConstraintLayout layout, Guideline guidelineBottom,
            Guideline guidelineCenter, Guideline guidelineTop, ImageView ivBottom, ImageView ivTop, TextView tvConfirm,
            TextView tvContent) {
        this.rootView = rootView;
        this.layout = layout;
        this.guidelineBottom = guidelineBottom;
        this.guidelineCenter = guidelineCenter;
        this.guidelineTop = guidelineTop;
        this.ivBottom = ivBottom;
        this.ivTop = ivTop;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root is neither attached nor given layout parameters
     * from a parent.
     */
    public static FragmentIntroPadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentIntroPadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout parameters here because attachToRoot is false;
        // adding it happens next and needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_intro_pad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIntroPadBinding bind(View rootView) {
        // Casting before the lookups means a wrong root type fails with ClassCastException before
        // any missing-view check.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        int id;
        // id is assigned before every search, so on a break it names the view that was absent.
        // Example: if tv_confirm is missing, five lookups succeed, the sixth breaks, and
        // tv_content is never searched.
        missingId: {
            id = R.id.guideline_bottom;
            Guideline guidelineBottom = rootView.findViewById(id);
            if (guidelineBottom == null) {
                break missingId;
            }
            id = R.id.guideline_center;
            Guideline guidelineCenter = rootView.findViewById(id);
            if (guidelineCenter == null) {
                break missingId;
            }
            id = R.id.guideline_top;
            Guideline guidelineTop = rootView.findViewById(id);
            if (guidelineTop == null) {
                break missingId;
            }
            id = R.id.iv_bottom;
            ImageView ivBottom = rootView.findViewById(id);
            if (ivBottom == null) {
                break missingId;
            }
            id = R.id.iv_top;
            ImageView ivTop = rootView.findViewById(id);
            if (ivTop == null) {
                break missingId;
            }
            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }
            // Reached only when all seven views were found, so no field of the new instance is
            // null.
            return new FragmentIntroPadBinding((ConstraintLayout) rootView, layout, guidelineBottom, guidelineCenter,
                    guidelineTop, ivBottom, ivTop, tvConfirm, tvContent);
        }
        // Reached only via a break; the resource name replaces the raw integer in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
