/*
 * Binds the effects adjust layout's views to typed fields, including a nested
 * IncludeColorsBarBinding for an included sub-layout, a constraint Barrier, two plain View fields,
 * a RecyclerView and a Toolbar. bind performs sixteen lookups in order. It finds the included
 * layout by its include id and hands that view to IncludeColorsBarBinding.bind, so this binding
 * stores the nested binding object rather than the raw view. Any missing id ends the lookups and
 * throws with that id's resource name; the root must be a ConstraintLayout.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Viewbinding of layout fragment_effects_adjust.
 */
@SuppressWarnings("all")
public final class FragmentEffectsAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Found under the id b_bottom, which does not follow the field name as the other ids do.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final QMUIRoundButton btnComplete;

  @NonNull
  public final ConstraintLayout clBottomBar;

  /**
   * Stores the nested binding, so the included views are reached through this object's own fields
   * instead of through this class.
   */
  @NonNull
  public final IncludeColorsBarBinding includeColorsBar;

  @NonNull
  public final ImageView ivActionColors;

  /**
   * Declared as plain View, so any view class under this id satisfies the lookup; the same holds
   * for ivActionEffectsBridge.
   */
  @NonNull
  public final View ivActionColorsBridge;

  @NonNull
  public final ImageView ivActionEffects;

  @NonNull
  public final View ivActionEffectsBridge;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PinchImageView ivPicture;

  @NonNull
  public final ImageView ivPortal;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivScannerMask;

  @NonNull
  public final RecyclerView rvEffects;

  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after every view and the nested binding were obtained.
   */
  private FragmentEffectsAdjustBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Barrier bottomBarrier, @NonNull QMUIRoundButton btnComplete,
      @NonNull ConstraintLayout clBottomBar, @NonNull IncludeColorsBarBinding includeColorsBar,
      @NonNull ImageView ivActionColors, @NonNull View ivActionColorsBridge,
      @NonNull ImageView ivActionEffects, @NonNull View ivActionEffectsBridge,
      @NonNull ImageView ivBack, @NonNull PinchImageView ivPicture, @NonNull ImageView ivPortal,
      @NonNull ImageView ivRotate, @NonNull ImageView ivScannerMask,
      @NonNull RecyclerView rvEffects, @NonNull Toolbar tlToolBar, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.bottomBarrier = bottomBarrier;
    this.btnComplete = btnComplete;
    this.clBottomBar = clBottomBar;
    this.includeColorsBar = includeColorsBar;
    this.ivActionColors = ivActionColors;
    this.ivActionColorsBridge = ivActionColorsBridge;
    this.ivActionEffects = ivActionEffects;
    this.ivActionEffectsBridge = ivActionEffectsBridge;
    this.ivBack = ivBack;
    this.ivPicture = ivPicture;
    this.ivPortal = ivPortal;
    this.ivRotate = ivRotate;
    this.ivScannerMask = ivScannerMask;
    this.rvEffects = rvEffects;
    this.tlToolBar = tlToolBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout root, never the parent given to inflate, since inflation always uses
    // attachToRoot false.
    return rootLayout;
  }

  @NonNull
  public static FragmentEffectsAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEffectsAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_effects_adjust, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEffectsAdjustBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if iv_rotate is absent, the eleven lookups before it pass and the exception names
    // iv_rotate, even if later ids are also missing.
    missingId: {
      id = R.id.b_bottom;
      Barrier bottomBarrier = rootView.findViewById(id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      QMUIRoundButton btnComplete = rootView.findViewById(id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.include_colors_bar;
      // Taken as a plain View because only the included layout's root is needed; findViewById
      // matches the id set on the include tag.
      View includeColorsBar = rootView.findViewById(id);
      if (includeColorsBar == null) {
        break missingId;
      }
      // Bound before the remaining lookups; anything thrown inside IncludeColorsBarBinding.bind is
      // not caught here and leaves this method unchanged.
      IncludeColorsBarBinding binding_includeColorsBar = IncludeColorsBarBinding.bind(includeColorsBar);

      id = R.id.iv_action_colors;
      ImageView ivActionColors = rootView.findViewById(id);
      if (ivActionColors == null) {
        break missingId;
      }

      id = R.id.iv_action_colors_bridge;
      View ivActionColorsBridge = rootView.findViewById(id);
      if (ivActionColorsBridge == null) {
        break missingId;
      }

      id = R.id.iv_action_effects;
      ImageView ivActionEffects = rootView.findViewById(id);
      if (ivActionEffects == null) {
        break missingId;
      }

      id = R.id.iv_action_effects_bridge;
      View ivActionEffectsBridge = rootView.findViewById(id);
      if (ivActionEffectsBridge == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      PinchImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_portal;
      ImageView ivPortal = rootView.findViewById(id);
      if (ivPortal == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = rootView.findViewById(id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_scanner_mask;
      ImageView ivScannerMask = rootView.findViewById(id);
      if (ivScannerMask == null) {
        break missingId;
      }

      id = R.id.rv_effects;
      RecyclerView rvEffects = rootView.findViewById(id);
      if (rvEffects == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All sixteen lookups passed; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentEffectsAdjustBinding((ConstraintLayout) rootView, bottomBarrier,
          btnComplete, clBottomBar, binding_includeColorsBar, ivActionColors, ivActionColorsBridge,
          ivActionEffects, ivActionEffectsBridge, ivBack, ivPicture, ivPortal, ivRotate,
          ivScannerMask, rvEffects, tlToolBar, tvTitle);
    }
    // Only a break reaches this line; the id's resource name makes the message point at the
    // missing element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
