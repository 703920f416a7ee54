/*
 * Binds the fragment_paper_editor layout, whose ConstraintLayout root holds a CropImageView, a
 * FrameLayout, a bottom ConstraintLayout, three QMUIAlphaImageButtons, six TextViews, three plain
 * Views and an included layout. bind looks up sixteen views by ID. One of them is the include's
 * root, which is wrapped at once in a nested IncludeColorsBarBinding instead of being stored as a
 * view. As in the other holders, the first missing ID ends the search and is reported in a
 * NullPointerException, and the constructor runs only after every lookup succeeds.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.CropImageView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public final class FragmentPaperEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final CropImageView cvCropView;

  @NonNull
  public final FrameLayout flTopBar;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view. The included layout's
   * children are reached through this object, not through fields of this class.
   */
  @NonNull
  public final IncludeColorsBarBinding includeColorsBar;

  @NonNull
  public final QMUIAlphaImageButton ivActionColor;

  @NonNull
  public final QMUIAlphaImageButton ivActionCrop;

  @NonNull
  public final QMUIAlphaImageButton ivActionRotate;

  @NonNull
  public final TextView tvActionColor;

  @NonNull
  public final TextView tvActionCrop;

  @NonNull
  public final TextView tvActionRotate;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final View vPointColor;

  @NonNull
  public final View vPointCrop;

  @NonNull
  public final View vPointRotate;

  /**
   * Receives the nested binding already built, so constructing this holder triggers no further
   * lookups.
   */
  private FragmentPaperEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomBar, @NonNull CropImageView cvCropView,
      @NonNull FrameLayout flTopBar, @NonNull IncludeColorsBarBinding includeColorsBar,
      @NonNull QMUIAlphaImageButton ivActionColor, @NonNull QMUIAlphaImageButton ivActionCrop,
      @NonNull QMUIAlphaImageButton ivActionRotate, @NonNull TextView tvActionColor,
      @NonNull TextView tvActionCrop, @NonNull TextView tvActionRotate, @NonNull TextView tvCancel,
      @NonNull TextView tvFinish, @NonNull TextView tvRestore, @NonNull View vPointColor,
      @NonNull View vPointCrop, @NonNull View vPointRotate) {
    this.rootView = rootView;
    this.clBottomBar = clBottomBar;
    this.cvCropView = cvCropView;
    this.flTopBar = flTopBar;
    this.includeColorsBar = includeColorsBar;
    this.ivActionColor = ivActionColor;
    this.ivActionCrop = ivActionCrop;
    this.ivActionRotate = ivActionRotate;
    this.tvActionColor = tvActionColor;
    this.tvActionCrop = tvActionCrop;
    this.tvActionRotate = tvActionRotate;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
    this.tvRestore = tvRestore;
    this.vPointColor = vPointColor;
    this.vPointCrop = vPointCrop;
    this.vPointRotate = vPointRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaperEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaperEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root, since inflating with attaching
    // would return parent. When attachToParent is true, the manual addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_paper_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order of the constructor's parameters, and the include's nested bind
   * runs in the middle of that sequence rather than at the end.
   */
  @NonNull
  public static FragmentPaperEditorBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception below can name the one that failed.
    int id;
    missingId: {
      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.cv_crop_view;
      CropImageView cvCropView = rootView.findViewById(id);
      if (cvCropView == null) {
        break missingId;
      }

      id = R.id.fl_top_bar;
      FrameLayout flTopBar = rootView.findViewById(id);
      if (flTopBar == null) {
        break missingId;
      }

      // An include tag's android:id overrides the ID of the included layout's root, so this lookup
      // finds that root. It is typed only as View because its concrete class comes from the other
      // layout.
      id = R.id.include_colors_bar;
      View includeColorsBar = rootView.findViewById(id);
      if (includeColorsBar == null) {
        break missingId;
      }
      // Called as soon as the include is found and before the remaining lookups. Any exception
      // from it propagates straight out of this method, and the IDs after it are then not checked.
      IncludeColorsBarBinding binding_includeColorsBar = IncludeColorsBarBinding.bind(includeColorsBar);

      id = R.id.iv_action_color;
      QMUIAlphaImageButton ivActionColor = rootView.findViewById(id);
      if (ivActionColor == null) {
        break missingId;
      }

      id = R.id.iv_action_crop;
      QMUIAlphaImageButton ivActionCrop = rootView.findViewById(id);
      if (ivActionCrop == null) {
        break missingId;
      }

      id = R.id.iv_action_rotate;
      QMUIAlphaImageButton ivActionRotate = rootView.findViewById(id);
      if (ivActionRotate == null) {
        break missingId;
      }

      id = R.id.tv_action_color;
      TextView tvActionColor = rootView.findViewById(id);
      if (tvActionColor == null) {
        break missingId;
      }

      id = R.id.tv_action_crop;
      TextView tvActionCrop = rootView.findViewById(id);
      if (tvActionCrop == null) {
        break missingId;
      }

      id = R.id.tv_action_rotate;
      TextView tvActionRotate = rootView.findViewById(id);
      if (tvActionRotate == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = rootView.findViewById(id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.v_point_color;
      View vPointColor = rootView.findViewById(id);
      if (vPointColor == null) {
        break missingId;
      }

      id = R.id.v_point_crop;
      View vPointCrop = rootView.findViewById(id);
      if (vPointCrop == null) {
        break missingId;
      }

      id = R.id.v_point_rotate;
      View vPointRotate = rootView.findViewById(id);
      if (vPointRotate == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups and the nested bind succeeded. A rootView that is
      // not a ConstraintLayout fails here with ClassCastException.
      return new FragmentPaperEditorBinding((ConstraintLayout) rootView, clBottomBar, cvCropView,
          flTopBar, binding_includeColorsBar, ivActionColor, ivActionCrop, ivActionRotate,
          tvActionColor, tvActionCrop, tvActionRotate, tvCancel, tvFinish, tvRestore, vPointColor,
          vPointCrop, vPointRotate);
    }
    // For example, if every view up to tv_restore exists but v_point_color does not, id still
    // holds R.id.v_point_color, and the message names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
