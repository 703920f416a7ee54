/*
 * Holds typed references to the views of the visitor_tool_box_activity layout, so callers need not
 * look each one up by id. Either inflate method inflates that layout and passes its root to bind.
 * bind looks up all nineteen child views by id in a fixed order and builds an instance only when
 * every one is found. Otherwise it throws, naming the first id that is absent. Every field is
 * final and set once in the private constructor, so an instance always holds non-null views taken
 * from a single root.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class VisitorToolBoxActivityBinding implements ViewBinding {
  /**
   * Top of the inflated layout, kept private and exposed only through getRoot, which returns it
   * typed as FrameLayout rather than as a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout ablContainer;

  /**
   * Looked up under the id named all, not allLayout, so searches of the layout file should use
   * that id.
   */
  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final CollapsingToolbarLayout ctlContainer;

  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAppletToolBox;

  @NonNull
  public final LinearLayout llUsualToolBox;

  @NonNull
  public final RelativeLayout rlTipAddTool;

  @NonNull
  public final RecyclerView rvAppletTools;

  @NonNull
  public final RecyclerView rvTools;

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

  @NonNull
  public final FrameLayout userProtocolContainer;

  @NonNull
  public final View vSplitTop;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null; the constructor itself does no checking.
   */
  private VisitorToolBoxActivityBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout ablContainer,
      @NonNull LinearLayout allLayout, @NonNull ConstraintLayout clToolBar,
      @NonNull CollapsingToolbarLayout ctlContainer, @NonNull LinearLayout flContent,
      @NonNull ImageView ivBack, @NonNull LinearLayout llAppletToolBox,
      @NonNull LinearLayout llUsualToolBox, @NonNull RelativeLayout rlTipAddTool,
      @NonNull RecyclerView rvAppletTools, @NonNull RecyclerView rvTools, @NonNull Toolbar tlToolBar,
      @NonNull TextView tvCancel, @NonNull TextView tvEdit, @NonNull TextView tvTipAdd,
      @NonNull TextView tvTipSort, @NonNull TextView tvTitle,
      @NonNull FrameLayout userProtocolContainer, @NonNull View vSplitTop) {
    this.rootView = rootView;
    this.ablContainer = ablContainer;
    this.allLayout = allLayout;
    this.clToolBar = clToolBar;
    this.ctlContainer = ctlContainer;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.llAppletToolBox = llAppletToolBox;
    this.llUsualToolBox = llUsualToolBox;
    this.rlTipAddTool = rlTipAddTool;
    this.rvAppletTools = rvAppletTools;
    this.rvTools = rvTools;
    this.tlToolBar = tlToolBar;
    this.tvCancel = tvCancel;
    this.tvEdit = tvEdit;
    this.tvTipAdd = tvTipAdd;
    this.tvTipSort = tvTipSort;
    this.tvTitle = tvTitle;
    this.userProtocolContainer = userProtocolContainer;
    this.vSplitTop = vSplitTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorToolBoxActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root are not resolved against any
    // container; use the three-argument form when the view will go into a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorToolBoxActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, while attaching
    // is forced off; attaching happens separately below so that bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.visitor_tool_box_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorToolBoxActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, and the lookups run in this fixed order, so the error
    // names the earliest absent view; for example, if both tv_edit and tv_title are absent, the
    // message names tv_edit.
    missingId: {
      id = R.id.abl_container;
      // findViewById searches rootView and all of its descendants, so a view nested at any depth
      // under the root is found.
      AppBarLayout ablContainer = rootView.findViewById(id);
      if (ablContainer == null) {
        break missingId;
      }

      id = R.id.all;
      LinearLayout allLayout = rootView.findViewById(id);
      if (allLayout == null) {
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

      id = R.id.ll_usual_tool_box;
      LinearLayout llUsualToolBox = rootView.findViewById(id);
      if (llUsualToolBox == null) {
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

      id = R.id.rv_tools;
      RecyclerView rvTools = rootView.findViewById(id);
      if (rvTools == null) {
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

      id = R.id.user_protocol_container;
      FrameLayout userProtocolContainer = rootView.findViewById(id);
      if (userProtocolContainer == null) {
        break missingId;
      }

      id = R.id.v_split_top;
      View vSplitTop = rootView.findViewById(id);
      if (vSplitTop == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; a different root type fails here with
      // ClassCastException instead of the missing-view error.
      return new VisitorToolBoxActivityBinding((FrameLayout) rootView, ablContainer, allLayout,
          clToolBar, ctlContainer, flContent, ivBack, llAppletToolBox, llUsualToolBox,
          rlTipAddTool, rvAppletTools, rvTools, tlToolBar, tvCancel, tvEdit, tvTipAdd, tvTipSort,
          tvTitle, userProtocolContainer, vSplitTop);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
