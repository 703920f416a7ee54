/*
 * Gives typed, non-null access to the views of the office_preview_activity layout: an app bar with
 * a collapsing toolbar, back, language and more icons, export and paper-name texts, a bottom bar,
 * and a RelativeLayout named x5TbsView. Both inflate overloads end in bind. bind looks up each
 * required child once and passes all of them to the private constructor, so a binding only exists
 * when all twelve children were found. Callers keep the returned object, read its final fields,
 * and use getRoot for the top-level LinearLayout.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;

public final class OfficePreviewActivityBinding implements ViewBinding {
  /**
   * Top-level view of the layout. It is private so callers reach it only through getRoot, which
   * narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablContainer;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final CollapsingToolbarLayout ctlContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLang;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvLang;

  @NonNull
  public final TextView tvPaperName;

  @NonNull
  public final RelativeLayout x5TbsView;

  /**
   * Only bind calls this, and only after every argument has passed its null check, so each public
   * field holds a non-null view for the binding's lifetime.
   */
  private OfficePreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout ablContainer, @NonNull ConstraintLayout clBottomBar,
      @NonNull ConstraintLayout clToolBar, @NonNull CollapsingToolbarLayout ctlContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivLang, @NonNull ImageView ivMore,
      @NonNull Toolbar tlToolBar, @NonNull TextView tvExport, @NonNull TextView tvLang,
      @NonNull TextView tvPaperName, @NonNull RelativeLayout x5TbsView) {
    this.rootView = rootView;
    this.ablContainer = ablContainer;
    this.clBottomBar = clBottomBar;
    this.clToolBar = clToolBar;
    this.ctlContainer = ctlContainer;
    this.ivBack = ivBack;
    this.ivLang = ivLang;
    this.ivMore = ivMore;
    this.tlToolBar = tlToolBar;
    this.tvExport = tvExport;
    this.tvLang = tvLang;
    this.tvPaperName = tvPaperName;
    this.x5TbsView = x5TbsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfficePreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout attributes are not turned into
    // LayoutParams, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfficePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type while leaving attachment to the next step. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.office_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfficePreviewActivityBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it holds the first missing view in lookup
    // order.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path below. The return is
    // reached only when all twelve views were found. For example, if tv_export is absent, the
    // first eight lookups succeed, id becomes R.id.tv_export, findViewById returns null, and the
    // exception names that id.
    missingId: {
      id = R.id.abl_container;
      AppBarLayout ablContainer = rootView.findViewById(id);
      if (ablContainer == null) {
        break missingId;
      }

      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = rootView.findViewById(id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.ctl_container;
      CollapsingToolbarLayout ctlContainer = rootView.findViewById(id);
      if (ctlContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_lang;
      ImageView ivLang = rootView.findViewById(id);
      if (ivLang == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView tvExport = rootView.findViewById(id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tv_lang;
      TextView tvLang = rootView.findViewById(id);
      if (tvLang == null) {
        break missingId;
      }

      id = R.id.tv_paper_name;
      TextView tvPaperName = rootView.findViewById(id);
      if (tvPaperName == null) {
        break missingId;
      }

      id = R.id.x5_tbs_view;
      RelativeLayout x5TbsView = rootView.findViewById(id);
      if (x5TbsView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout; no
      // earlier step checks this.
      return new OfficePreviewActivityBinding((LinearLayout) rootView, ablContainer, clBottomBar,
          clToolBar, ctlContainer, ivBack, ivLang, ivMore, tlToolBar, tvExport, tvLang, tvPaperName,
          x5TbsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
