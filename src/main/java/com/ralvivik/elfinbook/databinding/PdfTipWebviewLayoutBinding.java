/*
 * Binds pdf_tip_webview_layout, a LinearLayout with an app bar, a collapsing toolbar, a back icon,
 * a paper-name text and a WebView, to seven non-null fields. It uses the same ids abl_container,
 * cl_tool_bar, ctl_container, iv_back, tl_tool_bar and tv_paper_name as the office preview
 * binding. Each binding searches only under the root it was given, so their views are distinct
 * objects.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;

public final class PdfTipWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablContainer;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final CollapsingToolbarLayout ctlContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvPaperName;

  /**
   * bind only locates the WebView; nothing in this binding configures it or loads content.
   */
  @NonNull
  public final WebView webView;

  private PdfTipWebviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout ablContainer, @NonNull ConstraintLayout clToolBar,
      @NonNull CollapsingToolbarLayout ctlContainer, @NonNull ImageView ivBack,
      @NonNull Toolbar tlToolBar, @NonNull TextView tvPaperName, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ablContainer = ablContainer;
    this.clToolBar = clToolBar;
    this.ctlContainer = ctlContainer;
    this.ivBack = ivBack;
    this.tlToolBar = tlToolBar;
    this.tvPaperName = tvPaperName;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfTipWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfTipWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attachment happens through addView below. A true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.pdf_tip_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfTipWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in order, and at a break id is the first absent view. For example, a
    // layout lacking only webView passes six checks and reports webView.
    missingId: {
      id = R.id.abl_container;
      AppBarLayout ablContainer = rootView.findViewById(id);
      if (ablContainer == null) {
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

      id = R.id.tl_tool_bar;
      Toolbar tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_paper_name;
      TextView tvPaperName = rootView.findViewById(id);
      if (tvPaperName == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Every child is non-null here. The cast is the last step that can fail, with
      // ClassCastException, if the root is not a LinearLayout.
      return new PdfTipWebviewLayoutBinding((LinearLayout) rootView, ablContainer, clToolBar,
          ctlContainer, ivBack, tlToolBar, tvPaperName, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
