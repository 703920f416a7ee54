/*
 * Holds typed references to the views of the batch_ocr_fragment layout: toolbar controls, two
 * RecyclerViews, two over-scroll containers, a bottom LinearLayout and several TextViews. inflate
 * turns the layout into a view tree, optionally attaches it, and hands the root to bind. bind
 * checks thirteen required children in a fixed order and stops at the first absent one, so an
 * instance exists only when every field is set.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.view.HorizontalOverScrollLayout;
import com.ralvivik.elfinbook.ui.filemanage.view.VerticalOverScrollLayout;

public final class BatchOcrFragmentBinding implements ViewBinding {
    public final ImageView ivBack;
    public final ImageView ivMore;
    public final LinearLayout llBottom;
    /**
     * Typed as the app's HorizontalOverScrollLayout, so the view with ID os_thumbnails must be
     * that class for bind's cast to pass.
     */
    public final HorizontalOverScrollLayout osThumbnails;
    public final RecyclerView rvBatchOcr;
    public final RecyclerView rvThumbnails;
    /**
     * Private root, the same object bind received, exposed through getRoot.
     */
    private final ConstraintLayout rootView;
    public final Toolbar tlToolBar;
    public final TextView tvCopyText;
    public final TextView tvDetecting;
    public final TextView tvExportTxt;
    public final TextView tvExportWord;
    public final TextView tvTitle;
    /**
     * Like osThumbnails, its field type dictates the class the view with ID vo_batch_ocr must
     * have.
     */
    public final VerticalOverScrollLayout voBatchOcr;

    private BatchOcrFragmentBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivMore, LinearLayout llBottom, HorizontalOverScrollLayout osThumbnails, RecyclerView rvBatchOcr, RecyclerView rvThumbnails, Toolbar tlToolBar, TextView tvCopyText, TextView tvDetecting, TextView tvExportTxt, TextView tvExportWord, TextView tvTitle, VerticalOverScrollLayout voBatchOcr) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivMore = ivMore;
        this.llBottom = llBottom;
        this.osThumbnails = osThumbnails;
        this.rvBatchOcr = rvBatchOcr;
        this.rvThumbnails = rvThumbnails;
        this.tlToolBar = tlToolBar;
        this.tvCopyText = tvCopyText;
        this.tvDetecting = tvDetecting;
        this.tvExportTxt = tvExportTxt;
        this.tvExportWord = tvExportWord;
        this.tvTitle = tvTitle;
        this.voBatchOcr = voBatchOcr;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Equivalent to inflating with a null parent and no attaching; the caller places the returned
     * root.
     */
    public static BatchOcrFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BatchOcrFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the result is the inflated root; parent, when given, only
        // supplies layout params here.
        View root = inflater.inflate(R.layout.batch_ocr_fragment, parent, false);
        // When true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BatchOcrFragmentBinding bind(View rootView) {
        // Lookups run in field order and each is reached only when the previous succeeded; id is
        // set just before each, so with both tv_detecting and tv_title absent the checks end at
        // tv_detecting and only that ID is reported.
        int id = R.id.iv_back;
        ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        if (ivBack != null) {
            id = R.id.iv_more;
            ImageView ivMore = (ImageView) rootView.findViewById(R.id.iv_more);
            if (ivMore != null) {
                id = R.id.ll_bottom;
                LinearLayout llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
                if (llBottom != null) {
                    id = R.id.os_thumbnails;
                    // Each cast relies on the view with this ID having the declared class; if not,
                    // ClassCastException is thrown instead of the missing-view exception.
                    HorizontalOverScrollLayout osThumbnails = (HorizontalOverScrollLayout) rootView.findViewById(R.id.os_thumbnails);
                    if (osThumbnails != null) {
                        id = R.id.rv_batch_ocr;
                        RecyclerView rvBatchOcr = (RecyclerView) rootView.findViewById(R.id.rv_batch_ocr);
                        if (rvBatchOcr != null) {
                            id = R.id.rv_thumbnails;
                            RecyclerView rvThumbnails = (RecyclerView) rootView.findViewById(R.id.rv_thumbnails);
                            if (rvThumbnails != null) {
                                id = R.id.tl_tool_bar;
                                Toolbar tlToolBar = (Toolbar) rootView.findViewById(R.id.tl_tool_bar);
                                if (tlToolBar != null) {
                                    id = R.id.tv_copy_text;
                                    TextView tvCopyText = (TextView) rootView.findViewById(R.id.tv_copy_text);
                                    if (tvCopyText != null) {
                                        id = R.id.tv_detecting;
                                        TextView tvDetecting = (TextView) rootView.findViewById(R.id.tv_detecting);
                                        if (tvDetecting != null) {
                                            id = R.id.tv_export_txt;
                                            TextView tvExportTxt = (TextView) rootView.findViewById(R.id.tv_export_txt);
                                            if (tvExportTxt != null) {
                                                id = R.id.tv_export_word;
                                                TextView tvExportWord = (TextView) rootView.findViewById(R.id.tv_export_word);
                                                if (tvExportWord != null) {
                                                    id = R.id.tv_title;
                                                    TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                                                    if (tvTitle != null) {
                                                        id = R.id.vo_batch_ocr;
                                                        VerticalOverScrollLayout voBatchOcr = (VerticalOverScrollLayout) rootView.findViewById(R.id.vo_batch_ocr);
                                                        if (voBatchOcr != null) {
                                                            // All thirteen lookups passed; the root is cast
                                                            // last, so a root that is not a ConstraintLayout
                                                            // fails only at this point.
                                                            return new BatchOcrFragmentBinding((ConstraintLayout) rootView, ivBack, ivMore, llBottom, osThumbnails, rvBatchOcr, rvThumbnails, tlToolBar, tvCopyText, tvDetecting, tvExportTxt, tvExportWord, tvTitle, voBatchOcr);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup; getResourceName gives the package:id/entry name of the ID
        // held in id, such as one ending id/vo_batch_ocr when only the last view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
