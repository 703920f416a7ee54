/*
 * Holds typed references to the views of the activity_sign_guide layout so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, which can also be called on a root
 * inflated elsewhere. bind either returns an instance whose public view fields are all non-null or
 * throws.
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
import com.ralvivik.elfinbook.ui.user.view.UserProtocolAgreeCheckBox;

public final class ActivitySignGuideBinding implements ViewBinding {
    public final UserProtocolAgreeCheckBox cbUserProtocol;
    public final ImageView ivBg;
    public final ImageView ivClose;
    private final ConstraintLayout rootView;
    public final TextView tvHaveAnAccount;
    public final TextView tvLoginPrimary;
    public final TextView tvMoreWay;

    private ActivitySignGuideBinding(ConstraintLayout rootView, UserProtocolAgreeCheckBox cbUserProtocol, ImageView ivBg, ImageView ivClose, TextView tvHaveAnAccount, TextView tvLoginPrimary, TextView tvMoreWay) {
        this.rootView = rootView;
        this.cbUserProtocol = cbUserProtocol;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.tvHaveAnAccount = tvHaveAnAccount;
        this.tvLoginPrimary = tvLoginPrimary;
        this.tvMoreWay = tvMoreWay;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySignGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySignGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so parent only supplies layout params; attaching happens
        // in the addView below, which keeps the inflated root, not parent, as the view handed to
        // bind.
        View root = inflater.inflate(R.layout.activity_sign_guide, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySignGuideBinding bind(View rootView) {
        // id is updated before each lookup, so when a lookup returns null the nested checks fall
        // through with id still naming that view; if iv_bg is absent, for example, the message
        // reports iv_bg and no later views are looked up.
        int id = R.id.cb_user_protocol;
        UserProtocolAgreeCheckBox cbUserProtocol = (UserProtocolAgreeCheckBox) rootView.findViewById(R.id.cb_user_protocol);
        if (cbUserProtocol != null) {
            id = R.id.iv_bg;
            ImageView ivBg = (ImageView) rootView.findViewById(R.id.iv_bg);
            if (ivBg != null) {
                id = R.id.iv_close;
                ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
                if (ivClose != null) {
                    id = R.id.tv_have_an_account;
                    TextView tvHaveAnAccount = (TextView) rootView.findViewById(R.id.tv_have_an_account);
                    if (tvHaveAnAccount != null) {
                        id = R.id.tv_login_primary;
                        TextView tvLoginPrimary = (TextView) rootView.findViewById(R.id.tv_login_primary);
                        if (tvLoginPrimary != null) {
                            id = R.id.tv_more_way;
                            TextView tvMoreWay = (TextView) rootView.findViewById(R.id.tv_more_way);
                            if (tvMoreWay != null) {
                                // The root itself is cast here, so a root that is not a
                                // ConstraintLayout fails at this point even when every child was
                                // found.
                                return new ActivitySignGuideBinding((ConstraintLayout) rootView, cbUserProtocol, ivBg, ivClose, tvHaveAnAccount, tvLoginPrimary, tvMoreWay);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
