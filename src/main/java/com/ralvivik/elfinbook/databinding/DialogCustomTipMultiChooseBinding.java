/*
 * Binds the dialog_custom_tip_multi_choose layout, which has no title view, to typed fields:
 * content text, a content FrameLayout, negative, neutral and positive text views and three
 * dividers. bind looks up the eight children by id in a fixed sequence and constructs the binding
 * only if every lookup succeeds; the inflate overloads inflate the layout and delegate to bind, so
 * all paths share the same checks.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogCustomTipMultiChooseBinding implements ViewBinding {
    public final FrameLayout flContent;
    private final ConstraintLayout rootView;
    public final TextView tvContent;
    public final TextView tvNegative;
    public final TextView tvNeutral;
    public final TextView tvPositive;
    public final View vSplit;
    public final View vSplitOne;
    public final View vSplitTwo;

    private DialogCustomTipMultiChooseBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, View view, View view2, View view3) {
        this.rootView = constraintLayout;
        this.flContent = frameLayout;
        this.tvContent = textView;
        this.tvNegative = textView2;
        this.tvNeutral = textView3;
        this.tvPositive = textView4;
        this.vSplit = view;
        this.vSplitOne = view2;
        this.vSplitTwo = view3;
    }

    /**
     * Nested checks stop at the first null, and id is overwritten before every lookup, so the
     * exception message names exactly that view; if tv_neutral is absent, only four lookups run
     * and the message reports tv_neutral.
     */
    public static DialogCustomTipMultiChooseBinding bind(View view) {
        int id = R.id.fl_content;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        if (frameLayout != null) {
            id = R.id.tv_content;
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            if (textView != null) {
                id = R.id.tv_negative;
                TextView textView2 = (TextView) view.findViewById(R.id.tv_negative);
                if (textView2 != null) {
                    id = R.id.tv_neutral;
                    TextView textView3 = (TextView) view.findViewById(R.id.tv_neutral);
                    if (textView3 != null) {
                        id = R.id.tv_positive;
                        TextView textView4 = (TextView) view.findViewById(R.id.tv_positive);
                        if (textView4 != null) {
                            id = R.id.v_split;
                            View splitView = view.findViewById(R.id.v_split);
                            if (splitView != null) {
                                id = R.id.v_split_one;
                                View splitOneView = view.findViewById(R.id.v_split_one);
                                if (splitOneView != null) {
                                    id = R.id.v_split_two;
                                    View splitTwoView = view.findViewById(R.id.v_split_two);
                                    if (splitTwoView != null) {
                                        // The outer view becomes the root through a cast to
                                        // ConstraintLayout made only after all eight lookups
                                        // succeed.
                                        return new DialogCustomTipMultiChooseBinding((ConstraintLayout) view, frameLayout, textView, textView2, textView3, textView4, splitView, splitOneView, splitTwoView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the recorded int id into its full resource name for the message,
        // making the failing child easy to identify.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogCustomTipMultiChooseBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the view is created without parent layout parameters
        // and is left unattached.
        return inflate(layoutInflater, null, false);
    }

    public static DialogCustomTipMultiChooseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToRoot false regardless of the flag; when attachToParent is true the
        // view is added through addView, which needs viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.dialog_custom_tip_multi_choose, viewGroup, false);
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
