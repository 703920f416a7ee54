/*
 * Exposes the dialog_pdf_selector layout's back and search images, a RelativeLayout container, a
 * RecyclerView and a Toolbar as typed fields. The inflate overloads inflate that layout and pass
 * its root to bind. bind finds each child by ID in a fixed order, throws NullPointerException with
 * the first missing ID, and otherwise constructs the binding. The root is held as a FrameLayout
 * and returned by getRoot.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogPdfSelectorBinding implements ViewBinding {
    private final FrameLayout root;
    public final ImageView ivBack;
    public final ImageView ivSearch;
    /**
     * Typed RelativeLayout, and bound from R.id.ll_container.
     */
    public final RelativeLayout llContainer;
    public final RecyclerView rvPdf;
    /**
     * The import makes this androidx.appcompat's Toolbar, so the view at R.id.toolbar must be that
     * class or a subclass. A platform android.widget.Toolbar there would make the cast in bind
     * throw ClassCastException.
     */
    public final Toolbar toolbar;

    private DialogPdfSelectorBinding(FrameLayout root, ImageView ivBack, ImageView ivSearch, RelativeLayout llContainer, RecyclerView rvPdf, Toolbar toolbar) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.llContainer = llContainer;
        this.rvPdf = rvPdf;
        this.toolbar = toolbar;
    }

    /**
     * Lookups go back, search, container, list, toolbar, each nested inside the success of the
     * previous one. id ends up holding whichever ID failed.
     */
    public static DialogPdfSelectorBinding bind(View rootView) {
        int id = R.id.iv_back;
        ImageView ivBack = (ImageView) rootView.findViewById(id);
        if (ivBack != null) {
            id = R.id.iv_search;
            ImageView ivSearch = (ImageView) rootView.findViewById(id);
            if (ivSearch != null) {
                id = R.id.ll_container;
                RelativeLayout llContainer = (RelativeLayout) rootView.findViewById(id);
                if (llContainer != null) {
                    id = R.id.rv_pdf;
                    RecyclerView rvPdf = (RecyclerView) rootView.findViewById(id);
                    if (rvPdf != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) rootView.findViewById(id);
                        if (toolbar != null) {
                            // Casting rootView requires a FrameLayout as the layout root,
                            // independent of whether all five children were found.
                            return new DialogPdfSelectorBinding((FrameLayout) rootView, ivBack, ivSearch, llContainer, rvPdf, toolbar);
                        }
                    }
                }
            }
        }
        // Example: with back, search and container present but rv_pdf absent, id equals
        // R.id.rv_pdf and the message names it.
        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
    }

    public static DialogPdfSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps the returned view the layout root, and parent
     * contributes only layout params. addView attaches when asked and needs parent to be non-null.
     */
    public static DialogPdfSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.dialog_pdf_selector, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
