/*
 * Gives typed access to the fragment_intro layout: its ConstraintLayout root, three Guidelines,
 * two ImageViews and two TextViews. The inflate methods inflate that layout and pass the root to
 * bind. bind first casts the root, then looks up seven child views by ID in order, and throws a
 * NullPointerException with the resource name of the first one it cannot find.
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

public final class FragmentIntroBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView: bind fills both from the one cast root, so the layout's top
     * element serves as both the root and this field.
     */
    public final ConstraintLayout layout;

    public final Guideline guidelineBottom;

    public final Guideline guidelineCenter;

    public final Guideline guidelineTop;

    public final ImageView ivBottom;

    public final ImageView ivTop;

    public final TextView tvConfirm;

    public final TextView tvContent;

    private FragmentIntroBinding(ConstraintLayout rootView, ConstraintLayout layout, Guideline guidelineBottom,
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

    public static FragmentIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false, so a given parent only supplies layout parameters;
     * attachToParent true needs a non-null parent for the addView call.
     */
    public static FragmentIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIntroBinding bind(View rootView) {
        // This cast runs before any ID lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even if every child exists.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        int id;
        // Each ID is stored in id before its search, so a break leaves id naming the missing view.
        // Example: if guideline_top is absent, the two guideline lookups before it succeed, the
        // third breaks, and the four remaining views are never searched.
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
            return new FragmentIntroBinding((ConstraintLayout) rootView, layout, guidelineBottom, guidelineCenter,
                    guidelineTop, ivBottom, ivTop, tvConfirm, tvContent);
        }
        // Turns the numeric ID into its resource name so the exception states which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
