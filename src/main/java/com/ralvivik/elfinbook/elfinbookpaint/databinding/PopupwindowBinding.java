/*
 * Gives typed access to a popup layout whose content area is its root LinearLayout. inflate
 * creates the tree and passes it to bind, which looks nothing up by id and only casts the root.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;

import androidx.viewbinding.ViewBinding;

public final class PopupwindowBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout contentLayout;

    private PopupwindowBinding(LinearLayout root, LinearLayout contentLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PopupwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopupwindowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.popupwindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike a lookup-based bind, this one fails only on a null view or a root that is not a
     * LinearLayout.
     */
    public static PopupwindowBinding bind(View rootView) {

        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // contentLayout is the root view itself, so both fields refer to the same object and
        // changes through either are seen by both.
        LinearLayout contentLayout = (LinearLayout) rootView;

        return new PopupwindowBinding((LinearLayout) rootView, contentLayout);
    }
}
