/*
 * Binds the home screen layout, whose root is a CoordinatorLayout, to one typed final field per
 * required child view, so callers can reach widgets without their own lookups. Callers either
 * inflate the layout through one of the two inflate overloads or pass an already inflated root to
 * bind. Both paths end in bind, the only caller of the private constructor. bind looks up every
 * child id in a fixed order and throws a NullPointerException naming the first id it cannot find,
 * so a returned binding always has every field filled. Two fields hold nested bindings built from
 * included sub-layouts rather than plain views.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances are immutable: every field is final and set once in the constructor, and none is null
 * because bind refuses to build an instance with a missing view.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The layout root is kept private and reached only through getRoot, which returns it as a
   * CoordinatorLayout rather than a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout ablContainer;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final QMUIAlphaImageButton btnCreate;

  @NonNull
  public final QMUIAlphaImageButton btnManage;

  @NonNull
  public final QMUIAlphaImageButton btnSyncFailed;

  @NonNull
  public final QMUIAlphaImageButton btnTimeMachine;

  @NonNull
  public final ConstraintLayout clPuzzleTip;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final CollapsingToolbarLayout ctlContainer;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references together; here it is
   * only held, not configured.
   */
  @NonNull
  public final Group gSyncState;

  @NonNull
  public final ImageView gotoCamera;

  /**
   * This is not a view but a binding that IncludeTopNoticeBinding.bind builds from the view with
   * id include_notice, so that sub-layout's children are reached through this object.
   */
  @NonNull
  public final IncludeTopNoticeBinding includeNotice;

  /**
   * Same arrangement as includeNotice, built from the include_search_bar view.
   */
  @NonNull
  public final IncludeSearchBarBinding includeSearchBar;

  @NonNull
  public final QMUIRadiusImageView2 ivAvatar;

  @NonNull
  public final ImageView ivDebug;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivPuzzleTrangle;

  /**
   * Declared as TextView, as is ivWritingPadTip; the lookup in bind assigns into that type, so the
   * element with this id must be a TextView or a subclass, or a ClassCastException follows.
   */
  @NonNull
  public final TextView ivScanTip;

  @NonNull
  public final ImageView ivSyncProcessing;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final TextView ivWritingPadTip;

  @NonNull
  public final ImageView ivWritingPadTriangle;

  @NonNull
  public final LinearLayout llScanTip;

  @NonNull
  public final LinearLayout llTopBarContainer;

  @NonNull
  public final LinearLayout llWritingPadTip;

  @NonNull
  public final ImageView openWritingPad;

  @NonNull
  public final RelativeLayout rlTipAddTool;

  @NonNull
  public final RecyclerView rvContentContainer;

  @NonNull
  public final RecyclerView rvFast;

  @NonNull
  public final View spar;

  @NonNull
  public final SmartRefreshLayout srlRefreshContainer;

  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvBarTitle;

  @NonNull
  public final TextView tvPuzzleTip;

  @NonNull
  public final TextView tvSyncProgress;

  @NonNull
  public final TextView tvTipAdd;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout userProtocolContainer;

  @NonNull
  public final View vBridge;

  @NonNull
  public final View vSplitLine;

  @NonNull
  public final FrameLayout vipGuideContinuer;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * the constructor just stores them.
   */
  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout ablContainer,
      @NonNull Barrier barrier, @NonNull QMUIAlphaImageButton btnCreate,
      @NonNull QMUIAlphaImageButton btnManage, @NonNull QMUIAlphaImageButton btnSyncFailed,
      @NonNull QMUIAlphaImageButton btnTimeMachine, @NonNull ConstraintLayout clPuzzleTip,
      @NonNull ConstraintLayout clToolBar, @NonNull ConstraintLayout constraintLayout2,
      @NonNull CollapsingToolbarLayout ctlContainer, @NonNull Group gSyncState,
      @NonNull ImageView gotoCamera, @NonNull IncludeTopNoticeBinding includeNotice,
      @NonNull IncludeSearchBarBinding includeSearchBar,
      @NonNull QMUIRadiusImageView2 ivAvatar, @NonNull ImageView ivDebug,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivPuzzleTrangle, @NonNull TextView ivScanTip,
      @NonNull ImageView ivSyncProcessing, @NonNull ImageView ivTriangle,
      @NonNull TextView ivWritingPadTip, @NonNull ImageView ivWritingPadTriangle,
      @NonNull LinearLayout llScanTip, @NonNull LinearLayout llTopBarContainer,
      @NonNull LinearLayout llWritingPadTip, @NonNull ImageView openWritingPad,
      @NonNull RelativeLayout rlTipAddTool, @NonNull RecyclerView rvContentContainer,
      @NonNull RecyclerView rvFast, @NonNull View spar,
      @NonNull SmartRefreshLayout srlRefreshContainer, @NonNull Toolbar tlToolBar,
      @NonNull TextView tvBarTitle, @NonNull TextView tvPuzzleTip,
      @NonNull TextView tvSyncProgress, @NonNull TextView tvTipAdd, @NonNull TextView tvTitle,
      @NonNull FrameLayout userProtocolContainer, @NonNull View vBridge, @NonNull View vSplitLine,
      @NonNull FrameLayout vipGuideContinuer) {
    this.rootView = rootView;
    this.ablContainer = ablContainer;
    this.barrier = barrier;
    this.btnCreate = btnCreate;
    this.btnManage = btnManage;
    this.btnSyncFailed = btnSyncFailed;
    this.btnTimeMachine = btnTimeMachine;
    this.clPuzzleTip = clPuzzleTip;
    this.clToolBar = clToolBar;
    this.constraintLayout2 = constraintLayout2;
    this.ctlContainer = ctlContainer;
    this.gSyncState = gSyncState;
    this.gotoCamera = gotoCamera;
    this.includeNotice = includeNotice;
    this.includeSearchBar = includeSearchBar;
    this.ivAvatar = ivAvatar;
    this.ivDebug = ivDebug;
    this.ivEmpty = ivEmpty;
    this.ivPuzzleTrangle = ivPuzzleTrangle;
    this.ivScanTip = ivScanTip;
    this.ivSyncProcessing = ivSyncProcessing;
    this.ivTriangle = ivTriangle;
    this.ivWritingPadTip = ivWritingPadTip;
    this.ivWritingPadTriangle = ivWritingPadTriangle;
    this.llScanTip = llScanTip;
    this.llTopBarContainer = llTopBarContainer;
    this.llWritingPadTip = llWritingPadTip;
    this.openWritingPad = openWritingPad;
    this.rlTipAddTool = rlTipAddTool;
    this.rvContentContainer = rvContentContainer;
    this.rvFast = rvFast;
    this.spar = spar;
    this.srlRefreshContainer = srlRefreshContainer;
    this.tlToolBar = tlToolBar;
    this.tvBarTitle = tvBarTitle;
    this.tvPuzzleTip = tvPuzzleTip;
    this.tvSyncProgress = tvSyncProgress;
    this.tvTipAdd = tvTipAdd;
    this.tvTitle = tvTitle;
    this.userProtocolContainer = userProtocolContainer;
    this.vBridge = vBridge;
    this.vSplitLine = vSplitLine;
    this.vipGuideContinuer = vipGuideContinuer;
  }

  /**
   * Satisfies ViewBinding with a covariant return type, so callers get the CoordinatorLayout
   * without casting; it is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent; the caller adds getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it; when attachToParent is true,
   * parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build matching layout params. Attaching
    // is done below by hand, so bind always receives the layout's own root rather than the parent,
    // which inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, not only one from inflate. Each
   * lookup uses findViewById on the root, which searches the root and all its descendants, and the
   * order below decides which id is reported when several are missing.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error below.
    int id;
    // Every successful path returns from inside this block, so the code after it runs only when a
    // lookup failed.
    missingId: {
      // id is reassigned before each lookup, so it holds the id being searched when a break
      // happens. For example, if abl_container and barrier are found but btn_create is not, the
      // break leaves id as R.id.btn_create and the message names that resource.
      id = R.id.abl_container;
      AppBarLayout ablContainer = rootView.findViewById(id);
      if (ablContainer == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_create;
      QMUIAlphaImageButton btnCreate = rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_manage;
      QMUIAlphaImageButton btnManage = rootView.findViewById(id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.btn_sync_failed;
      QMUIAlphaImageButton btnSyncFailed = rootView.findViewById(id);
      if (btnSyncFailed == null) {
        break missingId;
      }

      id = R.id.btn_time_machine;
      QMUIAlphaImageButton btnTimeMachine = rootView.findViewById(id);
      if (btnTimeMachine == null) {
        break missingId;
      }

      id = R.id.cl_puzzle_tip;
      ConstraintLayout clPuzzleTip = rootView.findViewById(id);
      if (clPuzzleTip == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = rootView.findViewById(id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.ctl_container;
      CollapsingToolbarLayout ctlContainer = rootView.findViewById(id);
      if (ctlContainer == null) {
        break missingId;
      }

      id = R.id.g_sync_state;
      Group gSyncState = rootView.findViewById(id);
      if (gSyncState == null) {
        break missingId;
      }

      id = R.id.goto_camera;
      ImageView gotoCamera = rootView.findViewById(id);
      if (gotoCamera == null) {
        break missingId;
      }

      id = R.id.include_notice;
      // Fetched as a plain View because the field stores a nested binding, not the view itself.
      View includeNotice = rootView.findViewById(id);
      if (includeNotice == null) {
        break missingId;
      }
      // The nested binding is made here, before any later id is checked, so
      // IncludeTopNoticeBinding.bind runs even if a later lookup then fails.
      IncludeTopNoticeBinding binding_includeNotice = IncludeTopNoticeBinding.bind(includeNotice);

      id = R.id.include_search_bar;
      View includeSearchBar = rootView.findViewById(id);
      if (includeSearchBar == null) {
        break missingId;
      }
      // Same pattern as the notice include: the search bar binding is created before the remaining
      // lookups.
      IncludeSearchBarBinding binding_includeSearchBar = IncludeSearchBarBinding.bind(includeSearchBar);

      id = R.id.iv_avatar;
      QMUIRadiusImageView2 ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_debug;
      ImageView ivDebug = rootView.findViewById(id);
      if (ivDebug == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_puzzle_trangle;
      ImageView ivPuzzleTrangle = rootView.findViewById(id);
      if (ivPuzzleTrangle == null) {
        break missingId;
      }

      id = R.id.iv_scan_tip;
      TextView ivScanTip = rootView.findViewById(id);
      if (ivScanTip == null) {
        break missingId;
      }

      id = R.id.iv_sync_processing;
      ImageView ivSyncProcessing = rootView.findViewById(id);
      if (ivSyncProcessing == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.iv_writing_pad_tip;
      TextView ivWritingPadTip = rootView.findViewById(id);
      if (ivWritingPadTip == null) {
        break missingId;
      }

      id = R.id.iv_writing_pad_triangle;
      ImageView ivWritingPadTriangle = rootView.findViewById(id);
      if (ivWritingPadTriangle == null) {
        break missingId;
      }

      id = R.id.ll_scan_tip;
      LinearLayout llScanTip = rootView.findViewById(id);
      if (llScanTip == null) {
        break missingId;
      }

      id = R.id.ll_top_bar_container;
      LinearLayout llTopBarContainer = rootView.findViewById(id);
      if (llTopBarContainer == null) {
        break missingId;
      }

      id = R.id.ll_writing_pad_tip;
      LinearLayout llWritingPadTip = rootView.findViewById(id);
      if (llWritingPadTip == null) {
        break missingId;
      }

      id = R.id.open_writing_pad;
      ImageView openWritingPad = rootView.findViewById(id);
      if (openWritingPad == null) {
        break missingId;
      }

      id = R.id.rl_tip_add_tool;
      RelativeLayout rlTipAddTool = rootView.findViewById(id);
      if (rlTipAddTool == null) {
        break missingId;
      }

      id = R.id.rv_content_container;
      RecyclerView rvContentContainer = rootView.findViewById(id);
      if (rvContentContainer == null) {
        break missingId;
      }

      id = R.id.rv_fast;
      RecyclerView rvFast = rootView.findViewById(id);
      if (rvFast == null) {
        break missingId;
      }

      id = R.id.spar;
      // Typed as plain View, so any widget type with this id is accepted; the same holds for
      // vBridge and vSplitLine.
      View spar = rootView.findViewById(id);
      if (spar == null) {
        break missingId;
      }

      id = R.id.srl_refresh_container;
      SmartRefreshLayout srlRefreshContainer = rootView.findViewById(id);
      if (srlRefreshContainer == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_bar_title;
      TextView tvBarTitle = rootView.findViewById(id);
      if (tvBarTitle == null) {
        break missingId;
      }

      id = R.id.tv_puzzle_tip;
      TextView tvPuzzleTip = rootView.findViewById(id);
      if (tvPuzzleTip == null) {
        break missingId;
      }

      id = R.id.tv_sync_progress;
      TextView tvSyncProgress = rootView.findViewById(id);
      if (tvSyncProgress == null) {
        break missingId;
      }

      id = R.id.tv_tip_add;
      TextView tvTipAdd = rootView.findViewById(id);
      if (tvTipAdd == null) {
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

      id = R.id.v_bridge;
      View vBridge = rootView.findViewById(id);
      if (vBridge == null) {
        break missingId;
      }

      id = R.id.v_split_line;
      View vSplitLine = rootView.findViewById(id);
      if (vSplitLine == null) {
        break missingId;
      }

      // The resource id vip_guide_continer and the field vipGuideContinuer are spelled
      // differently, so a text search for one will not find the other.
      id = R.id.vip_guide_continer;
      FrameLayout vipGuideContinuer = rootView.findViewById(id);
      if (vipGuideContinuer == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The root is cast to CoordinatorLayout
      // here, after all lookups, so a root of the wrong type with all ids present fails with
      // ClassCastException rather than with the missing-view error.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, ablContainer, barrier,
          btnCreate, btnManage, btnSyncFailed, btnTimeMachine, clPuzzleTip, clToolBar,
          constraintLayout2, ctlContainer, gSyncState, gotoCamera, binding_includeNotice,
          binding_includeSearchBar, ivAvatar, ivDebug, ivEmpty, ivPuzzleTrangle, ivScanTip,
          ivSyncProcessing, ivTriangle, ivWritingPadTip, ivWritingPadTriangle, llScanTip,
          llTopBarContainer, llWritingPadTip, openWritingPad, rlTipAddTool, rvContentContainer,
          rvFast, spar, srlRefreshContainer, tlToolBar, tvBarTitle, tvPuzzleTip, tvSyncProgress,
          tvTipAdd, tvTitle, userProtocolContainer, vBridge, vSplitLine, vipGuideContinuer);
    }
    // Reached only through a break. getResourceName turns the int id into a readable name of the
    // form package:type/entry, and it throws Resources.NotFoundException if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException with the resource name appended, for example ending in
    // id/btn_create when that view was the one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
