/*
 * Binds the basic_row layout, which is inflated straight into a caller-supplied parent, so the
 * parent becomes the binding's root. inflate requires that parent, adds the layout's views to it,
 * then calls bind on the parent; bind finds six required children, including a Barrier and a plain
 * View, and throws naming the first one absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

import java.util.Objects;

public final class BasicRowBinding implements ViewBinding {
    public final Barrier barrier;
    public final ImageView ivEndIcon;
    public final ImageView ivStartIcon;
    /**
     * Typed as plain View because it is whatever view was passed to bind; in the inflate path it
     * is the caller's parent.
     */
    private final View rootView;
    public final TextView tvPrimaryText;
    public final TextView tvSecondaryText;
    public final View vSplit;

    private BasicRowBinding(View rootView, Barrier barrier, ImageView ivEndIcon, ImageView ivStartIcon, TextView tvPrimaryText, TextView tvSecondaryText, View vSplit) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.ivEndIcon = ivEndIcon;
        this.ivStartIcon = ivStartIcon;
        this.tvPrimaryText = tvPrimaryText;
        this.tvSecondaryText = tvSecondaryText;
        this.vSplit = vSplit;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static BasicRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent is mandatory here; a null parent throws with the message parent before any
        // inflation, and there is no attachToParent choice.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to parent, so the layout's views land inside parent
        // and are found by searching from it in bind.
        inflater.inflate(R.layout.basic_row, parent);
        return bind(parent);
    }

    public static BasicRowBinding bind(View rootView) {
        int id = R.id.barrier;
        Barrier barrier = (Barrier) rootView.findViewById(R.id.barrier);
        if (barrier != null) {
            id = R.id.iv_end_icon;
            ImageView ivEndIcon = (ImageView) rootView.findViewById(R.id.iv_end_icon);
            if (ivEndIcon != null) {
                id = R.id.iv_start_icon;
                ImageView ivStartIcon = (ImageView) rootView.findViewById(R.id.iv_start_icon);
                if (ivStartIcon != null) {
                    id = R.id.tv_primary_text;
                    TextView tvPrimaryText = (TextView) rootView.findViewById(R.id.tv_primary_text);
                    if (tvPrimaryText != null) {
                        id = R.id.tv_secondary_text;
                        TextView tvSecondaryText = (TextView) rootView.findViewById(R.id.tv_secondary_text);
                        if (tvSecondaryText != null) {
                            id = R.id.v_split;
                            View vSplit = rootView.findViewById(R.id.v_split);
                            if (vSplit != null) {
                                // No cast is applied to the root, so any View type is accepted
                                // here, unlike the other bindings.
                                return new BasicRowBinding(rootView, barrier, ivEndIcon, ivStartIcon, tvPrimaryText, tvSecondaryText, vSplit);
                            }
                        }
                    }
                }
            }
        }
        // id holds the last looked-up ID; for a parent lacking only tv_primary_text, the message
        // names tv_primary_text.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
