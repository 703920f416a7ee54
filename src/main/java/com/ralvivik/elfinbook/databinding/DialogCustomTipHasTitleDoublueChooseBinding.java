/*
 * Binds the views of the dialog_custom_tip_has_title_doublue_choose layout to typed fields: a
 * title, content text, a content FrameLayout, negative and positive text views and one divider
 * view. Both inflate overloads build the tree and pass its root to bind, which finds every
 * required child by id and builds the object, or throws if any child is absent.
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

public final class DialogCustomTipHasTitleDoublueChooseBinding implements ViewBinding {
    public final FrameLayout flContent;
    private final ConstraintLayout rootView;
    public final TextView tvContent;
    public final TextView tvNegative;
    public final TextView tvPositive;
    public final TextView tvTitle;
    public final View vSplit;

    private DialogCustomTipHasTitleDoublueChooseBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, View view) {
        this.rootView = constraintLayout;
        this.flContent = frameLayout;
        this.tvContent = textView;
        this.tvNegative = textView2;
        this.tvPositive = textView3;
        this.tvTitle = textView4;
        this.vSplit = view;
    }

    /**
     * Checks children in a fixed order and stops at the first null; id always holds the id of the
     * lookup just made, so if tv_negative is missing the chain exits at the third check with id
     * equal to R.id.tv_negative and the exception names that view.
     */
    public static DialogCustomTipHasTitleDoublueChooseBinding bind(View view) {
        int id = R.id.fl_content;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        if (frameLayout != null) {
            id = R.id.tv_content;
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            if (textView != null) {
                id = R.id.tv_negative;
                TextView textView2 = (TextView) view.findViewById(R.id.tv_negative);
                if (textView2 != null) {
                    id = R.id.tv_positive;
                    TextView textView3 = (TextView) view.findViewById(R.id.tv_positive);
                    if (textView3 != null) {
                        id = R.id.tv_title;
                        TextView textView4 = (TextView) view.findViewById(R.id.tv_title);
                        if (textView4 != null) {
                            id = R.id.v_split;
                            View splitView = view.findViewById(R.id.v_split);
                            if (splitView != null) {
                                // The root is cast only after all six children are found; a root
                                // that is not a ConstraintLayout fails here with
                                // ClassCastException instead.
                                return new DialogCustomTipHasTitleDoublueChooseBinding((ConstraintLayout) view, frameLayout, textView, textView2, textView3, textView4, splitView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogCustomTipHasTitleDoublueChooseBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogCustomTipHasTitleDoublueChooseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters because attachToRoot is false;
        // the view is then added manually, so viewGroup must be non-null whenever attachToParent
        // is true.
        View inflate = layoutInflater.inflate(R.layout.dialog_custom_tip_has_title_doublue_choose, viewGroup, false);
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
