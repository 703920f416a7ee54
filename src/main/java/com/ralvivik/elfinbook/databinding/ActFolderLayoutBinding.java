/*
 * Gives the folder screen typed access to the views of act_folder_layout, with a CoordinatorLayout
 * as the root. The inflate overloads only inflate the layout and then hand the root to bind. Bind
 * resolves every required view in a fixed order, builds a nested binding for the included search
 * bar, and passes the results to the private constructor. If any id is absent, bind stops at the
 * first gap and throws a NullPointerException naming that id, so no partly filled binding is ever
 * returned. Callers then read the public final fields directly instead of calling findViewById
 * again.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 目录
 */
public final class ActFolderLayoutBinding implements ViewBinding {
  /**
   * The same view object bind received, cast to CoordinatorLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A ConstraintLayout helper rather than a drawn view, but it is looked up by id like the others,
   * so a layout without it fails in bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final QMUIAlphaImageButton createButton;

  @NonNull
  public final QMUIAlphaImageButton manageButton;

  @NonNull
  public final QMUIAlphaImageButton moreButton;

  @NonNull
  public final QMUIAlphaImageButton syncFailedButton;

  @NonNull
  public final ConstraintLayout toolBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Also a ConstraintLayout helper found by id; bind requires it just as strictly as the visible
   * views.
   */
  @NonNull
  public final Group syncStateGroup;

  @NonNull
  public final ImageView gotoCameraImage;

  /**
   * A nested binding for the included layout, not a View. Its views are reached through this
   * object's own fields, and its root is looked up under include_search_bar.
   */
  @NonNull
  public final IncludeSearchBarBinding searchBar;

  @NonNull
  public final QMUIRadiusImageView2 backImage;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ImageView syncProcessingImage;

  @NonNull
  public final LinearLayout topBarContainer;

  @NonNull
  public final ImageView writingPadImage;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView barTitleText;

  @NonNull
  public final TextView syncProgressText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View bridgeView;

  @NonNull
  public final View splitLineView;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already passed
   * its null check.
   */
  private ActFolderLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Barrier barrier,
      @NonNull QMUIAlphaImageButton createButton, @NonNull QMUIAlphaImageButton manageButton,
      @NonNull QMUIAlphaImageButton moreButton, @NonNull QMUIAlphaImageButton syncFailedButton,
      @NonNull ConstraintLayout toolBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull FrameLayout contentContainer, @NonNull Group syncStateGroup,
      @NonNull ImageView gotoCameraImage, @NonNull IncludeSearchBarBinding searchBar,
      @NonNull QMUIRadiusImageView2 backImage, @NonNull ImageView emptyImage,
      @NonNull ImageView syncProcessingImage, @NonNull LinearLayout topBarContainer,
      @NonNull ImageView writingPadImage, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull Toolbar toolbar, @NonNull TextView barTitleText,
      @NonNull TextView syncProgressText, @NonNull TextView titleText, @NonNull View bridgeView,
      @NonNull View splitLineView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barrier = barrier;
    this.createButton = createButton;
    this.manageButton = manageButton;
    this.moreButton = moreButton;
    this.syncFailedButton = syncFailedButton;
    this.toolBarLayout = toolBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentContainer = contentContainer;
    this.syncStateGroup = syncStateGroup;
    this.gotoCameraImage = gotoCameraImage;
    this.searchBar = searchBar;
    this.backImage = backImage;
    this.emptyImage = emptyImage;
    this.syncProcessingImage = syncProcessingImage;
    this.topBarContainer = topBarContainer;
    this.writingPadImage = writingPadImage;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.barTitleText = barTitleText;
    this.syncProgressText = syncProgressText;
    this.titleText = titleText;
    this.bridgeView = bridgeView;
    this.splitLineView = splitLineView;
  }

  /**
   * Returns the root given to bind, which the caller sets as the screen's content view or adds to
   * a container.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView lets a non-null parent supply
    // layout params while the attach stays explicit. Passing attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.act_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActFolderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup, so a break leaves it pointing at the first missing
    // view. The order of these steps therefore decides which id appears in the error when several
    // are absent.
    missingId: {
      id = R.id.abl_container;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_create;
      QMUIAlphaImageButton createButton = rootView.findViewById(id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.btn_manage;
      QMUIAlphaImageButton manageButton = rootView.findViewById(id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.btn_more;
      QMUIAlphaImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.btn_sync_failed;
      QMUIAlphaImageButton syncFailedButton = rootView.findViewById(id);
      if (syncFailedButton == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout toolBarLayout = rootView.findViewById(id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.ctl_container;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.g_sync_state;
      Group syncStateGroup = rootView.findViewById(id);
      if (syncStateGroup == null) {
        break missingId;
      }

      id = R.id.goto_camera;
      ImageView gotoCameraImage = rootView.findViewById(id);
      if (gotoCameraImage == null) {
        break missingId;
      }

      // The include's root is checked like any other view before its binding is built, so a
      // missing include is reported under this id rather than inside the nested bind.
      id = R.id.include_search_bar;
      View includeSearchBar = rootView.findViewById(id);
      if (includeSearchBar == null) {
        break missingId;
      }
      // The lookup runs against the include's root, so ids inside the search bar are resolved
      // within that subtree only.
      IncludeSearchBarBinding bindSearchBar = IncludeSearchBarBinding.bind(includeSearchBar);

      id = R.id.iv_back;
      QMUIRadiusImageView2 backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.iv_sync_processing;
      ImageView syncProcessingImage = rootView.findViewById(id);
      if (syncProcessingImage == null) {
        break missingId;
      }

      id = R.id.ll_top_bar_container;
      LinearLayout topBarContainer = rootView.findViewById(id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.open_writing_pad;
      ImageView writingPadImage = rootView.findViewById(id);
      if (writingPadImage == null) {
        break missingId;
      }

      id = R.id.srl_refresh_container;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bar_title;
      TextView barTitleText = rootView.findViewById(id);
      if (barTitleText == null) {
        break missingId;
      }

      id = R.id.tv_sync_progress;
      TextView syncProgressText = rootView.findViewById(id);
      if (syncProgressText == null) {
        break missingId;
      }

      // findViewById returns the first matching view in the tree, so this id must be unique in the
      // layout for titleText to be the intended text view.
      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_bridge;
      View bridgeView = rootView.findViewById(id);
      if (bridgeView == null) {
        break missingId;
      }

      id = R.id.v_split_line;
      View splitLineView = rootView.findViewById(id);
      if (splitLineView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; otherwise it throws
      // ClassCastException here instead of a missing-id error.
      return new ActFolderLayoutBinding((CoordinatorLayout) rootView, appBarLayout, barrier,
          createButton, manageButton, moreButton, syncFailedButton, toolBarLayout,
          collapsingToolbarLayout, contentContainer, syncStateGroup, gotoCameraImage, bindSearchBar,
          backImage, emptyImage, syncProcessingImage, topBarContainer, writingPadImage,
          refreshLayout, toolbar, barTitleText, syncProgressText, titleText, bridgeView,
          splitLineView);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // v_bridge yields a message ending in id/v_bridge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
