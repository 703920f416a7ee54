/*
 * Binds the dialog_custom_tip_has_title_multi_choose layout to typed fields: title and content
 * text, a content FrameLayout, negative, neutral and positive text views, and three divider views.
 * An inflate overload creates the tree and hands it to bind, which resolves each child by id and
 * returns a binding only when all nine are present; otherwise it throws a NullPointerException
 * naming the first absent id. Fields are final and set once in the constructor, so a binding
 * always refers to the tree it was built from.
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

public final class DialogCustomTipHasTitleMultiChooseBinding implements ViewBinding {
    public final FrameLayout flContent;
    private final ConstraintLayout rootView;
    public final TextView tvContent;
    public final TextView tvNegative;
    public final TextView tvNeutral;
    public final TextView tvPositive;
    public final TextView tvTitle;
    public final View vSplit;
    public final View vSplitOne;
    public final View vSplitTwo;

    /**
     * Parameters are positional and several share a type, so the order here must match the call in
     * bind: the five text views go to content, negative, neutral, positive and title, and the
     * three views to vSplit, vSplitOne and vSplitTwo.
     */
    private DialogCustomTipHasTitleMultiChooseBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view, View view2, View view3) {
        this.rootView = constraintLayout;
        this.flContent = frameLayout;
        this.tvContent = textView;
        this.tvNegative = textView2;
        this.tvNeutral = textView3;
        this.tvPositive = textView4;
        this.tvTitle = textView5;
        this.vSplit = view;
        this.vSplitOne = view2;
        this.vSplitTwo = view3;
    }

    public static DialogCustomTipHasTitleMultiChooseBinding bind(View view) {
        // Each id assignment precedes its lookup so the throw below can name the view that failed;
        // with v_split_one absent, for example, eight lookups run, v_split_two is never queried,
        // and id ends as R.id.v_split_one.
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
                            id = R.id.tv_title;
                            TextView textView5 = (TextView) view.findViewById(R.id.tv_title);
                            if (textView5 != null) {
                                id = R.id.v_split;
                                View splitView = view.findViewById(R.id.v_split);
                                if (splitView != null) {
                                    id = R.id.v_split_one;
                                    View splitOneView = view.findViewById(R.id.v_split_one);
                                    if (splitOneView != null) {
                                        id = R.id.v_split_two;
                                        View splitTwoView = view.findViewById(R.id.v_split_two);
                                        if (splitTwoView != null) {
                                            return new DialogCustomTipHasTitleMultiChooseBinding((ConstraintLayout) view, frameLayout, textView, textView2, textView3, textView4, textView5, splitView, splitOneView, splitTwoView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogCustomTipHasTitleMultiChooseBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogCustomTipHasTitleMultiChooseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only lends layout parameters during inflation; attaching happens through
        // addView, so passing attachToParent true with a null viewGroup throws.
        View inflate = layoutInflater.inflate(R.layout.dialog_custom_tip_has_title_multi_choose, viewGroup, false);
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
