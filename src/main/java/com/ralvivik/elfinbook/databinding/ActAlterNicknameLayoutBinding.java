/*
 * Binds a CoordinatorLayout-rooted layout that has one ClearEditText and an included toolbar
 * wrapped in a nested ToolbarTypeNewBinding. Both inflate overloads and direct binding end in
 * bind. bind resolves the two ids in order and throws a NullPointerException naming the first one
 * that is missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class ActAlterNicknameLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final ClearEditText etNickName;

    public final ToolbarTypeNewBinding toolbar;

    private ActAlterNicknameLayoutBinding(CoordinatorLayout rootView,
            ClearEditText etNickName, ToolbarTypeNewBinding toolbar) {
        this.rootView = rootView;
        this.etNickName = etNickName;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActAlterNicknameLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActAlterNicknameLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_alter_nickname_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * et_nick_name is checked before the toolbar, so if both are missing the message names
     * et_nick_name.
     */
    public static ActAlterNicknameLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.et_nick_name;
            ClearEditText etNickName = rootView.findViewById(id);
            if (etNickName == null) {
                break missingId;
            }

            // The include tag's id finds the toolbar root. Its children are then resolved by
            // ToolbarTypeNewBinding.bind, whose exceptions pass through here uncaught.
            id = R.id.include_toolbar;
            View includeToolbar = rootView.findViewById(id);
            if (includeToolbar == null) {
                break missingId;
            }
            ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(includeToolbar);

            // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
            return new ActAlterNicknameLayoutBinding((CoordinatorLayout) rootView, etNickName,
                    toolbar);
        }
        // The exception names the full resource name of the first id the lookups above failed to
        // find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
