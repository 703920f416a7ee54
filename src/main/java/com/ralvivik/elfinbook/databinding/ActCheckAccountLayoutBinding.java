/*
 * Binds a CoordinatorLayout-rooted layout that has three ClearEditText inputs and four TextViews.
 * It also holds two ConstraintLayout Groups, a Guideline and an included toolbar wrapped in a
 * nested ToolbarTypeNewBinding. An instance comes from inflating the layout here or from binding
 * an existing root. Either way, bind resolves all the ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Only a fully resolved set of views
 * reaches the private constructor.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class ActCheckAccountLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final TextView btnConfirm;

    public final ClearEditText etEmail;

    public final ClearEditText etPhone;

    public final ClearEditText etVerifyCode;

    public final Group gEmail;

    public final Group gPhone;

    public final Guideline glAccount;

    public final ToolbarTypeNewBinding toolbar;

    public final TextView tvAreaCode;

    public final TextView tvSendCode;

    public final TextView tvTitle;

    private ActCheckAccountLayoutBinding(CoordinatorLayout rootView,
            TextView btnConfirm, ClearEditText etEmail, ClearEditText etPhone,
            ClearEditText etVerifyCode, Group gEmail, Group gPhone,
            Guideline glAccount, ToolbarTypeNewBinding toolbar,
            TextView tvAreaCode, TextView tvSendCode, TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etEmail = etEmail;
        this.etPhone = etPhone;
        this.etVerifyCode = etVerifyCode;
        this.gEmail = gEmail;
        this.gPhone = gPhone;
        this.glAccount = glAccount;
        this.toolbar = toolbar;
        this.tvAreaCode = tvAreaCode;
        this.tvSendCode = tvSendCode;
        this.tvTitle = tvTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so nothing is attached and no parent layout params are applied.
     */
    public static ActCheckAccountLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActCheckAccountLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, so the result is always this layout's root.
        View root = inflater.inflate(R.layout.act_check_account_layout, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eleven lookups run in order, from btn_confirm through tv_title, with the toolbar resolved
     * between gl_account and tv_area_code. A missing view is reported only if every earlier one
     * was found, so the message names the earliest gap.
     */
    public static ActCheckAccountLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.btn_confirm;
            TextView btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.et_email;
            ClearEditText etEmail = rootView.findViewById(id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.et_phone;
            ClearEditText etPhone = rootView.findViewById(id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.et_verify_code;
            ClearEditText etVerifyCode = rootView.findViewById(id);
            if (etVerifyCode == null) {
                break missingId;
            }

            // Groups and the Guideline draw nothing themselves, but they are views with ids like
            // any other. They are required here exactly as the inputs are, and removing one from
            // the layout makes bind throw.
            id = R.id.g_email;
            Group gEmail = rootView.findViewById(id);
            if (gEmail == null) {
                break missingId;
            }

            id = R.id.g_phone;
            Group gPhone = rootView.findViewById(id);
            if (gPhone == null) {
                break missingId;
            }

            id = R.id.gl_account;
            Guideline glAccount = rootView.findViewById(id);
            if (glAccount == null) {
                break missingId;
            }

            // Looks up the include tag's id in this layout. Any exception from the nested bind
            // comes out before tv_area_code and the later views are checked.
            id = R.id.include_toolbar;
            View includeToolbar = rootView.findViewById(id);
            if (includeToolbar == null) {
                break missingId;
            }
            ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(includeToolbar);

            id = R.id.tv_area_code;
            TextView tvAreaCode = rootView.findViewById(id);
            if (tvAreaCode == null) {
                break missingId;
            }

            id = R.id.tv_send_code;
            TextView tvSendCode = rootView.findViewById(id);
            if (tvSendCode == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast needs a CoordinatorLayout root and throws ClassCastException for any other
            // root type.
            return new ActCheckAccountLayoutBinding((CoordinatorLayout) rootView, btnConfirm,
                    etEmail, etPhone, etVerifyCode, gEmail, gPhone, glAccount, toolbar, tvAreaCode,
                    tvSendCode, tvTitle);
        }
        // The resource name of the failed id, not its number, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
