/*
 * Binds a CoordinatorLayout-rooted layout that holds three ClearEditText inputs, a confirm
 * TextView, a title TextView and an included toolbar. The toolbar is wrapped in its own
 * ToolbarTypeNewBinding, so its child views are reached through that nested object. Inflating or
 * binding an existing root both go through bind. bind resolves every id in order and stops with a
 * NullPointerException at the first id it cannot find.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class ActAlterLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final TextView btnConfirm;

    public final ClearEditText etConfirmPass;

    public final ClearEditText etNewPass;

    public final ClearEditText etOldPass;

    public final ToolbarTypeNewBinding toolbar;

    public final TextView tvTitle;

    private ActAlterLayoutBinding(CoordinatorLayout rootView, TextView btnConfirm,
            ClearEditText etConfirmPass, ClearEditText etNewPass,
            ClearEditText etOldPass, ToolbarTypeNewBinding toolbar,
            TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etConfirmPass = etConfirmPass;
        this.etNewPass = etNewPass;
        this.etOldPass = etOldPass;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, leaving the caller to attach the root, for example through
     * setContentView.
     */
    public static ActAlterLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActAlterLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is never attached by the inflater itself, so the returned root is always the
        // layout's own CoordinatorLayout and never the parent.
        View root = inflater.inflate(R.layout.act_alter_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in the order btn_confirm, the three password fields, include_toolbar, then
     * tv_title. A missing view is reported only if every view before it in that order was found.
     */
    public static ActAlterLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.btn_confirm;
            TextView btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.et_confirm_pass;
            ClearEditText etConfirmPass = rootView.findViewById(id);
            if (etConfirmPass == null) {
                break missingId;
            }

            id = R.id.et_new_pass;
            ClearEditText etNewPass = rootView.findViewById(id);
            if (etNewPass == null) {
                break missingId;
            }

            id = R.id.et_old_pass;
            ClearEditText etOldPass = rootView.findViewById(id);
            if (etOldPass == null) {
                break missingId;
            }

            // The include tag's id in this layout is what finds the toolbar root, not any id
            // inside the toolbar layout.
            id = R.id.include_toolbar;
            View includeToolbar = rootView.findViewById(id);
            if (includeToolbar == null) {
                break missingId;
            }
            // The nested bind runs before tv_title is checked, and anything it throws propagates
            // out of this method unchanged.
            ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(includeToolbar);

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting to CoordinatorLayout fails with ClassCastException if the bound root has
            // another type.
            return new ActAlterLayoutBinding((CoordinatorLayout) rootView, btnConfirm,
                    etConfirmPass, etNewPass, etOldPass, toolbar, tvTitle);
        }
        // The id still holds the last value assigned before the break, so the message names
        // exactly the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
