/*
 * Gives typed access to the tool box screen laid out by tool_box_activity: an app bar with a
 * collapsing toolbar, back, title, edit and cancel controls, tip texts, and five LinearLayout
 * sections alongside five RecyclerView lists. Each field is final and filled once by bind through
 * the private constructor. Both inflate overloads end in bind, which requires all 24 child ids to
 * be present and throws on the first one absent, so no field of a built instance is null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;

public final class ToolBoxActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the constructor takes it first and bind fills it by casting the view it
   * was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablContainer;

  /**
   * Bound from id all as a LinearLayout; a view of another class under that id makes bind throw
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final LinearLayout all;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final CollapsingToolbarLayout ctlContainer;

  /**
   * Typed LinearLayout, so the view under fl_content must be one; changing its class in the layout
   * means changing this field's type and the variable in bind.
   */
  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAppletToolBox;

  @NonNull
  public final LinearLayout llFileToolBox;

  @NonNull
  public final LinearLayout llImageToolBox;

  @NonNull
  public final LinearLayout llUsualToolBox;

  @NonNull
  public final LinearLayout llUtilToolBox;

  @NonNull
  public final RelativeLayout rlTipAddTool;

  @NonNull
  public final RecyclerView rvAppletTools;

  @NonNull
  public final RecyclerView rvFileTools;

  @NonNull
  public final RecyclerView rvImageTools;

  @NonNull
  public final RecyclerView rvTools;

  @NonNull
  public final RecyclerView rvUtilTools;

  /**
   * This is the androidx Toolbar, not the platform one, so the layout must use the androidx class
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTipAdd;

  @NonNull
  public final TextView tvTipSort;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so any view class under v_split_top passes bind.
   */
  @NonNull
  public final View vSplitTop;

  /**
   * Takes the 25 views in the same order as the fields and stores them unchanged; only bind calls
   * it, after every lookup has succeeded.
   */
  private ToolBoxActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout ablContainer, @NonNull LinearLayout all,
      @NonNull ConstraintLayout clToolBar, @NonNull CollapsingToolbarLayout ctlContainer,
      @NonNull LinearLayout flContent, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAppletToolBox, @NonNull LinearLayout llFileToolBox,
      @NonNull LinearLayout llImageToolBox, @NonNull LinearLayout llUsualToolBox,
      @NonNull LinearLayout llUtilToolBox, @NonNull RelativeLayout rlTipAddTool,
      @NonNull RecyclerView rvAppletTools, @NonNull RecyclerView rvFileTools,
      @NonNull RecyclerView rvImageTools, @NonNull RecyclerView rvTools,
      @NonNull RecyclerView rvUtilTools, @NonNull Toolbar tlToolBar, @NonNull TextView tvCancel,
      @NonNull TextView tvEdit, @NonNull TextView tvTipAdd, @NonNull TextView tvTipSort,
      @NonNull TextView tvTitle, @NonNull View vSplitTop) {
    this.rootView = rootView;
    this.ablContainer = ablContainer;
    this.all = all;
    this.clToolBar = clToolBar;
    this.ctlContainer = ctlContainer;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.llAppletToolBox = llAppletToolBox;
    this.llFileToolBox = llFileToolBox;
    this.llImageToolBox = llImageToolBox;
    this.llUsualToolBox = llUsualToolBox;
    this.llUtilToolBox = llUtilToolBox;
    this.rlTipAddTool = rlTipAddTool;
    this.rvAppletTools = rvAppletTools;
    this.rvFileTools = rvFileTools;
    this.rvImageTools = rvImageTools;
    this.rvTools = rvTools;
    this.rvUtilTools = rvUtilTools;
    this.tlToolBar = tlToolBar;
    this.tvCancel = tvCancel;
    this.tvEdit = tvEdit;
    this.tvTipAdd = tvTipAdd;
    this.tvTipSort = tvTipSort;
    this.tvTitle = tvTitle;
    this.vSplitTop = vSplitTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBoxActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no layout params from its XML and returns it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBoxActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the root's layout params while attach stays false; addView then attaches it,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_box_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBoxActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in field order and the block is left at the first null, so when several ids
      // are absent only the first in this order is reported.
      id = R.id.abl_container;
      AppBarLayout ablContainer = rootView.findViewById(id);
      if (ablContainer == null) {
        break missingId;
      }

      id = R.id.all;
      LinearLayout all = rootView.findViewById(id);
      if (all == null) {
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

      // The assignment casts the found view to LinearLayout, so a view of another class here
      // throws ClassCastException instead of breaking out.
      id = R.id.fl_content;
      LinearLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_applet_tool_box;
      LinearLayout llAppletToolBox = rootView.findViewById(id);
      if (llAppletToolBox == null) {
        break missingId;
      }

      id = R.id.ll_file_tool_box;
      LinearLayout llFileToolBox = rootView.findViewById(id);
      if (llFileToolBox == null) {
        break missingId;
      }

      id = R.id.ll_image_tool_box;
      LinearLayout llImageToolBox = rootView.findViewById(id);
      if (llImageToolBox == null) {
        break missingId;
      }

      id = R.id.ll_usual_tool_box;
      LinearLayout llUsualToolBox = rootView.findViewById(id);
      if (llUsualToolBox == null) {
        break missingId;
      }

      id = R.id.ll_util_tool_box;
      LinearLayout llUtilToolBox = rootView.findViewById(id);
      if (llUtilToolBox == null) {
        break missingId;
      }

      id = R.id.rl_tip_add_tool;
      RelativeLayout rlTipAddTool = rootView.findViewById(id);
      if (rlTipAddTool == null) {
        break missingId;
      }

      id = R.id.rv_applet_tools;
      RecyclerView rvAppletTools = rootView.findViewById(id);
      if (rvAppletTools == null) {
        break missingId;
      }

      id = R.id.rv_file_tools;
      RecyclerView rvFileTools = rootView.findViewById(id);
      if (rvFileTools == null) {
        break missingId;
      }

      id = R.id.rv_image_tools;
      RecyclerView rvImageTools = rootView.findViewById(id);
      if (rvImageTools == null) {
        break missingId;
      }

      id = R.id.rv_tools;
      RecyclerView rvTools = rootView.findViewById(id);
      if (rvTools == null) {
        break missingId;
      }

      id = R.id.rv_util_tools;
      RecyclerView rvUtilTools = rootView.findViewById(id);
      if (rvUtilTools == null) {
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

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_tip_add;
      TextView tvTipAdd = rootView.findViewById(id);
      if (tvTipAdd == null) {
        break missingId;
      }

      id = R.id.tv_tip_sort;
      TextView tvTipSort = rootView.findViewById(id);
      if (tvTipSort == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_split_top;
      View vSplitTop = rootView.findViewById(id);
      if (vSplitTop == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed; the root cast comes last, so a root of the
      // wrong class is detected only once every child is present.
      return new ToolBoxActivityBinding((LinearLayout) rootView, ablContainer, all, clToolBar,
          ctlContainer, flContent, ivBack, llAppletToolBox, llFileToolBox, llImageToolBox,
          llUsualToolBox, llUtilToolBox, rlTipAddTool, rvAppletTools, rvFileTools, rvImageTools,
          rvTools, rvUtilTools, tlToolBar, tvCancel, tvEdit, tvTipAdd, tvTipSort, tvTitle,
          vSplitTop);
    }
    // Example: if every id through rl_tip_add_tool is found but rv_applet_tools is not, id still
    // holds R.id.rv_applet_tools, so the exception message ends with that id's resource name and
    // the remaining eleven lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
