/*
 * Wraps the inflated geometry option layout so callers get typed handles to its two triangle
 * images and its copy, delete and popup text views. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each child by id in a fixed order and either builds the holder or
 * throws, naming the first child it could not find. The fields are final and are set once by the
 * private constructor, so a holder never changes after bind returns it.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class LayoutGeometryOptionFloatBinding implements ViewBinding {
    /**
     * Top of the view tree, returned by getRoot; it is the same view handed to bind, cast to
     * LinearLayout.
     */
    private final LinearLayout root;
    public final ImageView ivTriangleBottom;
    public final ImageView ivTriangleTop;
    public final TextView tvCopy;
    public final TextView tvDelete;
    public final TextView tvShowGeometryPopup;

    private LayoutGeometryOptionFloatBinding(LinearLayout root, ImageView ivTriangleBottom, ImageView ivTriangleTop, TextView tvCopy, TextView tvDelete, TextView tvShowGeometryPopup) {
        this.root = root;
        this.ivTriangleBottom = ivTriangleBottom;
        this.ivTriangleTop = ivTriangleTop;
        this.tvCopy = tvCopy;
        this.tvDelete = tvDelete;
        this.tvShowGeometryPopup = tvShowGeometryPopup;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutGeometryOptionFloatBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has no container to resolve the root's layout parameters
        // against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static LayoutGeometryOptionFloatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so a given parent only shapes the layout parameters;
        // attaching is done separately below, and that step needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(LayoutRes.layout_geometry_option_float, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutGeometryOptionFloatBinding bind(View rootView) {
        // Holds the id of the lookup in progress so the error message below can name the view that
        // was missing.
        int id;

        // The loop body runs once; each break skips to the throw with id still set to the failed
        // lookup. For example, if tv_copy is absent, id holds that id and the message shows its
        // resource name.
        do {
        id = ViewIds.iv_triangle_bottom;
        ImageView ivTriangleBottom = rootView.findViewById(id);
        if (ivTriangleBottom == null) break;
        id = ViewIds.iv_triangle_top;
        ImageView ivTriangleTop = rootView.findViewById(id);
        if (ivTriangleTop == null) break;
        id = ViewIds.tv_copy;
        TextView tvCopy = rootView.findViewById(id);
        if (tvCopy == null) break;
        id = ViewIds.tv_delete;
        TextView tvDelete = rootView.findViewById(id);
        if (tvDelete == null) break;
        id = ViewIds.tv_show_geometry_popup;
        TextView tvShowGeometryPopup = rootView.findViewById(id);
        if (tvShowGeometryPopup == null) break;
        // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
        // root view is not a LinearLayout.
        return new LayoutGeometryOptionFloatBinding((LinearLayout) rootView, ivTriangleBottom,
                ivTriangleTop, tvCopy, tvDelete, tvShowGeometryPopup);
        } while (false);
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
