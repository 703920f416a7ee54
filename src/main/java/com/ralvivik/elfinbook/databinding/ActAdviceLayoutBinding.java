/*
 * Wraps a layout whose root is a CoordinatorLayout in an object that holds typed references to its
 * two EditText inputs and three TextViews. Callers either inflate the layout through an inflate
 * overload or pass an already inflated root to bind, and both paths end in bind. bind looks up
 * every view by id and throws a NullPointerException naming the first id it cannot find. The
 * fields are final, so each view is looked up once and never re-resolved.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActAdviceLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final EditText actAdvice;

    public final TextView actAdviceEmail;

    public final TextView actAdviceWechat;

    public final EditText adviceInputNum;

    public final TextView appInfo;

    private ActAdviceLayoutBinding(CoordinatorLayout rootView, EditText actAdvice, TextView actAdviceEmail, TextView actAdviceWechat, EditText adviceInputNum, TextView appInfo) {
        this.rootView = rootView;
        this.actAdvice = actAdvice;
        this.actAdviceEmail = actAdviceEmail;
        this.actAdviceWechat = actAdviceWechat;
        this.adviceInputNum = adviceInputNum;
        this.appInfo = appInfo;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the inflater does not build layout params for
     * the root from any container.
     */
    public static ActAdviceLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActAdviceLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving the parent while passing false lets the inflater build layout params for the
        // parent's type without adding the view. The add happens separately below so this method
        // always returns the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.act_advice_layout, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The views are looked up in a fixed order from act_advice to app_info. When several are
     * missing, the message names the earliest one in that order. Each typed local casts the found
     * view, so a view of the wrong type throws ClassCastException instead.
     */
    public static ActAdviceLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.act_advice;
            EditText actAdvice = rootView.findViewById(id);
            if (actAdvice == null) {
                break missingId;
            }

            id = R.id.act_advice_email;
            TextView actAdviceEmail = rootView.findViewById(id);
            if (actAdviceEmail == null) {
                break missingId;
            }

            id = R.id.act_advice_wechat;
            TextView actAdviceWechat = rootView.findViewById(id);
            if (actAdviceWechat == null) {
                break missingId;
            }

            id = R.id.advice_input_num;
            EditText adviceInputNum = rootView.findViewById(id);
            if (adviceInputNum == null) {
                break missingId;
            }

            id = R.id.app_info;
            TextView appInfo = rootView.findViewById(id);
            if (appInfo == null) {
                break missingId;
            }

            // The cast needs the root itself to be a CoordinatorLayout; any other root type throws
            // ClassCastException here, after all five lookups have passed.
            return new ActAdviceLayoutBinding((CoordinatorLayout) rootView, actAdvice, actAdviceEmail,
                    actAdviceWechat, adviceInputNum, appInfo);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
