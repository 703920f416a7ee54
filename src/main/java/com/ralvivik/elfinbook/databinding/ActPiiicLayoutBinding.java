/*
 * Binds the layout R.layout.act_piiic_layout, whose root is a LinearLayout, to typed fields for
 * its app bar, collapsing toolbar, image list, and bottom and share bars. inflate builds the tree
 * and calls bind; bind finds each of the sixteen child views by ID in a fixed order and passes
 * them to the private constructor. If any lookup returns null, bind stops at that point and throws
 * a NullPointerException carrying the resource name of the missing ID. Callers then reach the
 * views only through the returned object's final fields.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ActPiiicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is named appBarContainer but is filled from R.id.abl_container, so a search by ID
   * name will not match the field name.
   */
  @NonNull
  public final AppBarLayout appBarContainer;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final CollapsingToolbarLayout ctlContainer;

  /**
   * The RecyclerView that shows the images; bind only finds it, and setting its adapter and layout
   * manager is left to the caller.
   */
  @NonNull
  public final RecyclerView images;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView saveToPhotoAlbum;

  @NonNull
  public final ConstraintLayout shareBar;

  @NonNull
  public final TextView shareToDingding;

  @NonNull
  public final TextView shareToMore;

  @NonNull
  public final TextView shareToQq;

  @NonNull
  public final TextView shareToWechat;

  @NonNull
  public final TextView tipsRemove;

  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvPaperName;

  @NonNull
  public final ConstraintLayout vipTip;

  /**
   * Private; only bind calls it, after confirming that every view exists.
   */
  private ActPiiicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarContainer, @NonNull ConstraintLayout bottomBar,
      @NonNull ConstraintLayout clToolBar, @NonNull CollapsingToolbarLayout ctlContainer,
      @NonNull RecyclerView images, @NonNull ImageView ivBack,
      @NonNull TextView saveToPhotoAlbum, @NonNull ConstraintLayout shareBar,
      @NonNull TextView shareToDingding, @NonNull TextView shareToMore,
      @NonNull TextView shareToQq, @NonNull TextView shareToWechat, @NonNull TextView tipsRemove,
      @NonNull Toolbar tlToolBar, @NonNull TextView tvPaperName,
      @NonNull ConstraintLayout vipTip) {
    this.rootView = rootView;
    this.appBarContainer = appBarContainer;
    this.bottomBar = bottomBar;
    this.clToolBar = clToolBar;
    this.ctlContainer = ctlContainer;
    this.images = images;
    this.ivBack = ivBack;
    this.saveToPhotoAlbum = saveToPhotoAlbum;
    this.shareBar = shareBar;
    this.shareToDingding = shareToDingding;
    this.shareToMore = shareToMore;
    this.shareToQq = shareToQq;
    this.shareToWechat = shareToWechat;
    this.tipsRemove = tipsRemove;
    this.tlToolBar = tlToolBar;
    this.tvPaperName = tvPaperName;
    this.vipTip = vipTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPiiicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPiiicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the method returns the layout's own root, while the
    // parent, when given, still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.act_piiic_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPiiicLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, control leaves the block with id set to that view's ID.
    int id;
    // Only a complete set of views reaches the return inside this block; the first null sends
    // control to the exception below.
    missingId: {
      // Looked up as abl_container, the ID that the appBarContainer field maps to.
      id = R.id.abl_container;
      AppBarLayout appBarContainer = rootView.findViewById(id);
      if (appBarContainer == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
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

      id = R.id.images;
      RecyclerView images = rootView.findViewById(id);
      if (images == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.save_to_photo_album;
      TextView saveToPhotoAlbum = rootView.findViewById(id);
      if (saveToPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.share_bar;
      ConstraintLayout shareBar = rootView.findViewById(id);
      if (shareBar == null) {
        break missingId;
      }

      id = R.id.share_to_dingding;
      TextView shareToDingding = rootView.findViewById(id);
      if (shareToDingding == null) {
        break missingId;
      }

      id = R.id.share_to_more;
      TextView shareToMore = rootView.findViewById(id);
      if (shareToMore == null) {
        break missingId;
      }

      id = R.id.share_to_qq;
      TextView shareToQq = rootView.findViewById(id);
      if (shareToQq == null) {
        break missingId;
      }

      id = R.id.share_to_wechat;
      TextView shareToWechat = rootView.findViewById(id);
      if (shareToWechat == null) {
        break missingId;
      }

      id = R.id.tips_remove;
      TextView tipsRemove = rootView.findViewById(id);
      if (tipsRemove == null) {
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

      id = R.id.vip_tip;
      ConstraintLayout vipTip = rootView.findViewById(id);
      if (vipTip == null) {
        break missingId;
      }

      // The cast needs the passed-in root to be a LinearLayout, or a ClassCastException is thrown
      // after all lookups have succeeded.
      return new ActPiiicLayoutBinding((LinearLayout) rootView, appBarContainer, bottomBar,
          clToolBar, ctlContainer, images, ivBack, saveToPhotoAlbum, shareBar, shareToDingding,
          shareToMore, shareToQq, shareToWechat, tipsRemove, tlToolBar, tvPaperName, vipTip);
    }
    // Turns the failing integer ID into its resource name, so the error message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
