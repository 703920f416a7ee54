/*
 * Binds a catalogue list row: it inflates or accepts the row's view tree and finds the arrow
 * image, page number and title texts and the divider view inside it. inflate hands the new tree to
 * bind. bind checks each lookup in turn and returns a holder of final references, or throws naming
 * the missing id. Callers then read the public fields instead of searching the tree again.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class PdfCatalogueItemBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView ivArrow;
    public final TextView tvPagenum;
    public final TextView tvTitle;
    /**
     * Typed as plain View, so the lookup accepts any kind of view carrying that id.
     */
    public final View vLine;

    private PdfCatalogueItemBinding(RelativeLayout root, ImageView ivArrow, TextView tvPagenum, TextView tvTitle, View vLine) {
        this.root = root;
        this.ivArrow = ivArrow;
        this.tvPagenum = tvPagenum;
        this.tvTitle = tvTitle;
        this.vLine = vLine;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static PdfCatalogueItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PdfCatalogueItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation; when attachToParent is true the parent is added to
        // explicitly and so must not be null.
        View root = inflater.inflate(LayoutRes.pdf_catalogue_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PdfCatalogueItemBinding bind(View rootView) {
        // Tracks the id being looked up, so the exception can report which one was not found.
        int id;

        // Single-pass block: a null result breaks out to the throw, skipping the lookups after it.
        // If tv_title were missing, iv_arrow and tv_pagenum would already have been found, but the
        // message would name tv_title.
        do {
        id = ViewIds.iv_arrow;
        ImageView ivArrow = rootView.findViewById(id);
        if (ivArrow == null) break;
        id = ViewIds.tv_pagenum;
        TextView tvPagenum = rootView.findViewById(id);
        if (tvPagenum == null) break;
        id = ViewIds.tv_title;
        TextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) break;
        id = ViewIds.v_line;
        View vLine = rootView.findViewById(id);
        if (vLine == null) break;
        // The root must be a RelativeLayout or this cast throws ClassCastException.
        return new PdfCatalogueItemBinding((RelativeLayout) rootView, ivArrow, tvPagenum, tvTitle,
                vLine);
        } while (false);
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
