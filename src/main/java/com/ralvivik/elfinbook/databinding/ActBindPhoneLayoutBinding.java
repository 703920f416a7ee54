/*
 * Binds a CoordinatorLayout-rooted layout that holds a country-choice LinearLayout, an area-code
 * TextView, two EditText inputs, a second TextView and a Button. A caller gets an instance either
 * by inflating the layout here or by binding a root it already has; both routes go through bind.
 * Each field is assigned once in the private constructor. bind reports the first missing id with a
 * NullPointerException.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActBindPhoneLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final TextView actBindPhoneAreaCode;

    public final LinearLayout choiceCountry;

    public final EditText forgetPsdCode;

    public final TextView forgetPsdGetcode;

    public final EditText forgetPsdNum;

    public final Button forgetToReset;

    private ActBindPhoneLayoutBinding(CoordinatorLayout rootView,
            TextView actBindPhoneAreaCode, LinearLayout choiceCountry,
            EditText forgetPsdCode, TextView forgetPsdGetcode,
            EditText forgetPsdNum, Button forgetToReset) {
        this.rootView = rootView;
        this.actBindPhoneAreaCode = actBindPhoneAreaCode;
        this.choiceCountry = choiceCountry;
        this.forgetPsdCode = forgetPsdCode;
        this.forgetPsdGetcode = forgetPsdGetcode;
        this.forgetPsdNum = forgetPsdNum;
        this.forgetToReset = forgetToReset;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating without a parent. The returned root is not attached anywhere and has
     * no parent-derived layout params.
     */
    public static ActBindPhoneLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActBindPhoneLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with false builds layout params that match the parent without attaching.
        // Attaching is left to the explicit addView so the return value stays the layout root.
        View root = inflater.inflate(R.layout.act_bind_phone_layout, parent, false);
        if (attachToParent) {
            // This line needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Six lookups run from act_bind_phone_area_code to forget_to_reset. For example, if
     * forget_psd_code and forget_to_reset are both absent, the message names forget_psd_code
     * because it comes first. Assigning each result to a typed local casts it, so a mismatched
     * view type throws ClassCastException rather than the missing-view error.
     */
    public static ActBindPhoneLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.act_bind_phone_area_code;
            TextView actBindPhoneAreaCode = rootView.findViewById(id);
            if (actBindPhoneAreaCode == null) {
                break missingId;
            }

            id = R.id.choice_country;
            LinearLayout choiceCountry = rootView.findViewById(id);
            if (choiceCountry == null) {
                break missingId;
            }

            id = R.id.forget_psd_code;
            EditText forgetPsdCode = rootView.findViewById(id);
            if (forgetPsdCode == null) {
                break missingId;
            }

            id = R.id.forget_psd_getcode;
            TextView forgetPsdGetcode = rootView.findViewById(id);
            if (forgetPsdGetcode == null) {
                break missingId;
            }

            id = R.id.forget_psd_num;
            EditText forgetPsdNum = rootView.findViewById(id);
            if (forgetPsdNum == null) {
                break missingId;
            }

            id = R.id.forget_to_reset;
            Button forgetToReset = rootView.findViewById(id);
            if (forgetToReset == null) {
                break missingId;
            }

            // The constructor is reached only after all six lookups return non-null, so no field
            // of the binding is ever null.
            return new ActBindPhoneLayoutBinding((CoordinatorLayout) rootView,
                    actBindPhoneAreaCode, choiceCountry, forgetPsdCode, forgetPsdGetcode,
                    forgetPsdNum, forgetToReset);
        }
        // Builds the message from the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
