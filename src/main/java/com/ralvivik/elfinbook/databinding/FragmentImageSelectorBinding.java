/*
 * Gives typed, direct access to the views of the fragment_image_selector layout, whose top element
 * must be a ConstraintLayout. Both inflate methods inflate that layout and pass the root to bind,
 * which can also be called on a root inflated elsewhere. bind looks up six child views by ID in a
 * fixed order and builds an instance only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.ralvivik.elfinbook.R;

public final class FragmentImageSelectorBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; bind casts the view it receives to ConstraintLayout, so any
     * other root type fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout flContainer;

    public final EpoxyRecyclerView rvContainer;

    public final Toolbar tlToolBar;

    public final TextView tvCancel;

    public final TextView tvFolderName;

    /**
     * Points at the stub itself; once the stub is inflated it removes itself from its parent, so
     * this reference is then detached from the hierarchy.
     */
    public final ViewStub vsFooter;

    private FragmentImageSelectorBinding(ConstraintLayout rootView, FrameLayout flContainer,
            EpoxyRecyclerView rvContainer, Toolbar tlToolBar, TextView tvCancel, TextView tvFolderName,
            ViewStub vsFooter) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.rvContainer = rvContainer;
        this.tlToolBar = tlToolBar;
        this.tvCancel = tvCancel;
        this.tvFolderName = tvFolderName;
        this.vsFooter = vsFooter;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentImageSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentImageSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so a non-null parent only supplies layout parameters
        // and attaching happens in the next step; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_image_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentImageSelectorBinding bind(View rootView) {
        int id;
        // Each step stores the ID before searching, so when a break leaves this block, id still
        // holds the one that was not found.
        missingId: {
            id = R.id.fl_container;
            FrameLayout flContainer = rootView.findViewById(id);
            if (flContainer == null) {
                break missingId;
            }
            id = R.id.rv_container;
            EpoxyRecyclerView rvContainer = rootView.findViewById(id);
            if (rvContainer == null) {
                break missingId;
            }
            id = R.id.tl_tool_bar;
            Toolbar tlToolBar = rootView.findViewById(id);
            if (tlToolBar == null) {
                break missingId;
            }
            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tv_folder_name;
            TextView tvFolderName = rootView.findViewById(id);
            if (tvFolderName == null) {
                break missingId;
            }
            id = R.id.vs_footer;
            ViewStub vsFooter = rootView.findViewById(id);
            if (vsFooter == null) {
                break missingId;
            }
            return new FragmentImageSelectorBinding((ConstraintLayout) rootView, flContainer, rvContainer, tlToolBar,
                    tvCancel, tvFolderName, vsFooter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
