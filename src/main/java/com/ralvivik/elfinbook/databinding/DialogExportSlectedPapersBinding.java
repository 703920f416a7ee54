/*
 * Binds the dialog_export_slected_papers layout to typed fields: a QMUI round preview button and
 * three export rows for image, long image and PDF, each made of a ConstraintLayout container, an
 * ImageView and a TextView, plus two split lines. The inflate overloads build the tree and pass it
 * to bind, which resolves the twelve children by id, grouped by kind rather than by row, and
 * constructs the binding only when all are present. A single missing child aborts binding with a
 * NullPointerException naming it, and the outer view is expected to be a ConstraintLayout.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class DialogExportSlectedPapersBinding implements ViewBinding {
    public final QMUIRoundButton btnPreview;
    public final ConstraintLayout clExportImage;
    public final ConstraintLayout clExportLongImage;
    public final ConstraintLayout clExportPdf;
    public final ImageView ivExportImage;
    public final ImageView ivExportLongImage;
    public final ImageView ivExportPdf;
    /**
     * Root container returned by getRoot; it is distinct from the three row containers
     * clExportImage, clExportLongImage and clExportPdf even though all four share a type.
     */
    private final ConstraintLayout rootView;
    public final TextView tvExportImage;
    public final TextView tvExportLongImage;
    public final TextView tvExportPdf;
    public final View vExportImageSplitLine;
    public final View vExportLongImageSplitLine;

    /**
     * The four ConstraintLayout arguments and the three ImageView, TextView and View groups are
     * positional, so reordering them in bind still compiles but wires fields to the wrong rows;
     * the first ConstraintLayout is always the root.
     */
    private DialogExportSlectedPapersBinding(ConstraintLayout constraintLayout, QMUIRoundButton roundButton, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView, TextView textView2, TextView textView3, View view, View view2) {
        this.rootView = constraintLayout;
        this.btnPreview = roundButton;
        this.clExportImage = constraintLayout2;
        this.clExportLongImage = constraintLayout3;
        this.clExportPdf = constraintLayout4;
        this.ivExportImage = imageView;
        this.ivExportLongImage = imageView2;
        this.ivExportPdf = imageView3;
        this.tvExportImage = textView;
        this.tvExportLongImage = textView2;
        this.tvExportPdf = textView3;
        this.vExportImageSplitLine = view;
        this.vExportLongImageSplitLine = view2;
    }

    public static DialogExportSlectedPapersBinding bind(View view) {
        // Lookup order is button, the three row containers, the three icons, the three labels,
        // then the two split lines; id tracks the latest lookup, so if cl_export_pdf is absent the
        // fourth check fails, none of the icons or labels are queried, and the exception names
        // cl_export_pdf.
        int id = R.id.btn_preview;
        QMUIRoundButton roundButton = (QMUIRoundButton) view.findViewById(R.id.btn_preview);
        if (roundButton != null) {
            id = R.id.cl_export_image;
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.cl_export_image);
            if (constraintLayout != null) {
                id = R.id.cl_export_long_image;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.cl_export_long_image);
                if (constraintLayout2 != null) {
                    id = R.id.cl_export_pdf;
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) view.findViewById(R.id.cl_export_pdf);
                    if (constraintLayout3 != null) {
                        id = R.id.iv_export_image;
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_export_image);
                        if (imageView != null) {
                            id = R.id.iv_export_long_image;
                            ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_export_long_image);
                            if (imageView2 != null) {
                                id = R.id.iv_export_pdf;
                                ImageView imageView3 = (ImageView) view.findViewById(R.id.iv_export_pdf);
                                if (imageView3 != null) {
                                    id = R.id.tv_export_image;
                                    TextView textView = (TextView) view.findViewById(R.id.tv_export_image);
                                    if (textView != null) {
                                        id = R.id.tv_export_long_image;
                                        TextView textView2 = (TextView) view.findViewById(R.id.tv_export_long_image);
                                        if (textView2 != null) {
                                            id = R.id.tv_export_pdf;
                                            TextView textView3 = (TextView) view.findViewById(R.id.tv_export_pdf);
                                            if (textView3 != null) {
                                                id = R.id.v_export_image_split_line;
                                                View imageSplitLine = view.findViewById(R.id.v_export_image_split_line);
                                                if (imageSplitLine != null) {
                                                    id = R.id.v_export_long_image_split_line;
                                                    View longImageSplitLine = view.findViewById(R.id.v_export_long_image_split_line);
                                                    if (longImageSplitLine != null) {
                                                        // Reached only after all twelve lookups return
                                                        // non-null; only here is the root cast to
                                                        // ConstraintLayout, so a different root type fails
                                                        // with ClassCastException.
                                                        return new DialogExportSlectedPapersBinding((ConstraintLayout) view, roundButton, constraintLayout, constraintLayout2, constraintLayout3, imageView, imageView2, imageView3, textView, textView2, textView3, imageSplitLine, longImageSplitLine);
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
        // Any failed check falls through the nested ifs to this single throw, whose message comes
        // from the id recorded last.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogExportSlectedPapersBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogExportSlectedPapersBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation uses the parent only for layout parameters; attaching is done separately
        // through addView, so a null viewGroup with attachToParent true throws.
        View inflate = layoutInflater.inflate(R.layout.dialog_export_slected_papers, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
