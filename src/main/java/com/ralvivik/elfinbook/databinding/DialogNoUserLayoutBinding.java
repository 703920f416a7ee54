/*
 * Wraps the dialog_no_user_layout view tree in an object holding two buttons and a
 * NoScrollListview. The inflate overloads hand the inflated root to bind. bind fails with a
 * NullPointerException naming the first missing ID and otherwise returns a fully populated
 * instance.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.NoScrollListview;

public final class DialogNoUserLayoutBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * Bound from R.id.no_user_cancle, while sendButton comes from R.id.no_user_send.
     */
    public final Button cancelButton;
    public final NoScrollListview userList;
    public final Button sendButton;

    private DialogNoUserLayoutBinding(LinearLayout root, Button cancelButton, NoScrollListview userList, Button sendButton) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.userList = userList;
        this.sendButton = sendButton;
    }

    /**
     * Checks cancel, list and send in that order. The local i keeps the ID under lookup so the
     * throw can report it.
     */
    public static DialogNoUserLayoutBinding bind(View rootView) {
        int i = R.id.no_user_cancle;
        Button button = (Button) rootView.findViewById(i);
        if (button != null) {
            i = R.id.no_user_list;
            NoScrollListview userList = (NoScrollListview) rootView.findViewById(i);
            if (userList != null) {
                i = R.id.no_user_send;
                Button sendButton = (Button) rootView.findViewById(i);
                if (sendButton != null) {
                    // Casting rootView requires the layout root to be a LinearLayout; otherwise
                    // ClassCastException is thrown.
                    return new DialogNoUserLayoutBinding((LinearLayout) rootView, button, userList, sendButton);
                }
            }
        }
        // Example: if no_user_cancle is found but no_user_list is not, i holds R.id.no_user_list
        // and that name appears in the message.
        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(i)));
    }

    public static DialogNoUserLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with false, and addView attaches only when attachToRoot is
     * true. That case needs a non-null parent.
     */
    public static DialogNoUserLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.dialog_no_user_layout, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
