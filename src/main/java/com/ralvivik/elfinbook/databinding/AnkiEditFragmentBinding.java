/*
 * Holds typed references to the views of the anki_edit_fragment layout, including the custom
 * AnkiEditView and SectionColorView and a QMUIRoundButton. inflate builds the view tree without
 * attaching it unless asked, then binds it. bind verifies nine required children in order and
 * fails fast on the first missing one, so a returned instance has every public field set.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.anki.widget.AnkiEditView;
import com.ralvivik.elfinbook.anki.widget.SectionColorView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class AnkiEditFragmentBinding implements ViewBinding {
    /**
     * Declared as QMUIRoundButton, so the view with ID btn_complete must be that class or a
     * subclass, or the cast in bind throws.
     */
    public final QMUIRoundButton btnComplete;
    public final ConstraintLayout clBottomBar;
    public final ImageView ivAdd;
    public final ImageView ivBack;
    /**
     * Private; callers reach the root through getRoot, which returns it with its ConstraintLayout
     * type.
     */
    private final ConstraintLayout rootView;
    public final Toolbar tlToolBar;
    public final TextView tvResize;
    public final TextView tvTitle;
    public final AnkiEditView viewAnkiEdit;
    public final SectionColorView viewSectionColor;

    private AnkiEditFragmentBinding(ConstraintLayout rootView, QMUIRoundButton btnComplete, ConstraintLayout clBottomBar, ImageView ivAdd, ImageView ivBack, Toolbar tlToolBar, TextView tvResize, TextView tvTitle, AnkiEditView viewAnkiEdit, SectionColorView viewSectionColor) {
        this.rootView = rootView;
        this.btnComplete = btnComplete;
        this.clBottomBar = clBottomBar;
        this.ivAdd = ivAdd;
        this.ivBack = ivBack;
        this.tlToolBar = tlToolBar;
        this.tvResize = tvResize;
        this.tvTitle = tvTitle;
        this.viewAnkiEdit = viewAnkiEdit;
        this.viewSectionColor = viewSectionColor;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without parent layout params and leaves the root detached, for callers that attach
     * it themselves.
     */
    public static AnkiEditFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AnkiEditFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the result; attaching, if requested, is
        // done next through addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.anki_edit_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AnkiEditFragmentBinding bind(View rootView) {
        // Each step assigns id before its lookup so the final throw can name whichever view was
        // found missing; for a layout lacking only view_section_color, eight lookups succeed and
        // the message names view_section_color.
        int id = R.id.btn_complete;
        QMUIRoundButton btnComplete = (QMUIRoundButton) rootView.findViewById(R.id.btn_complete);
        if (btnComplete != null) {
            id = R.id.cl_bottom_bar;
            ConstraintLayout clBottomBar = (ConstraintLayout) rootView.findViewById(R.id.cl_bottom_bar);
            if (clBottomBar != null) {
                id = R.id.iv_add;
                ImageView ivAdd = (ImageView) rootView.findViewById(R.id.iv_add);
                if (ivAdd != null) {
                    id = R.id.iv_back;
                    ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
                    if (ivBack != null) {
                        id = R.id.tl_tool_bar;
                        Toolbar tlToolBar = (Toolbar) rootView.findViewById(R.id.tl_tool_bar);
                        if (tlToolBar != null) {
                            id = R.id.tv_resize;
                            TextView tvResize = (TextView) rootView.findViewById(R.id.tv_resize);
                            if (tvResize != null) {
                                id = R.id.tv_title;
                                TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                                if (tvTitle != null) {
                                    id = R.id.view_anki_edit;
                                    // findViewById searches the root and its descendants, so these
                                    // custom views may sit at any depth; the cast throws
                                    // ClassCastException if the view with this ID is of another
                                    // class.
                                    AnkiEditView viewAnkiEdit = (AnkiEditView) rootView.findViewById(R.id.view_anki_edit);
                                    if (viewAnkiEdit != null) {
                                        id = R.id.view_section_color;
                                        SectionColorView viewSectionColor = (SectionColorView) rootView.findViewById(R.id.view_section_color);
                                        if (viewSectionColor != null) {
                                            return new AnkiEditFragmentBinding((ConstraintLayout) rootView, btnComplete, clBottomBar, ivAdd, ivBack, tlToolBar, tvResize, tvTitle, viewAnkiEdit, viewSectionColor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its package:type/entry name; this line only
        // runs after some lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
