/*
 * Collects typed references to the four required children of the LayoutRes.view_image_controller
 * layout under its LinearLayout root. inflate builds the tree unattached and delegates to bind.
 * bind checks ivRemoveTis, triangleDown, triangleUp and tvTipsText in that order and builds the
 * binding only when all four resolve. The first child that is absent ends the search, and its
 * resource name goes into a NullPointerException message.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ViewImageControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRemoveTis;

  /**
   * Typed as AppCompatImageView, so the layout must create that class or a subclass at this id for
   * the cast in bind to pass; triangleUp has the same requirement.
   */
  @NonNull
  public final AppCompatImageView triangleDown;

  @NonNull
  public final AppCompatImageView triangleUp;

  @NonNull
  public final TextView tvTipsText;

  private ViewImageControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRemoveTis, @NonNull AppCompatImageView triangleDown,
      @NonNull AppCompatImageView triangleUp, @NonNull TextView tvTipsText) {
    this.rootView = rootView;
    this.ivRemoveTis = ivRemoveTis;
    this.triangleDown = triangleDown;
    this.triangleUp = triangleUp;
    this.tvTipsText = tvTipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflating instead of being passed to the
    // inflater, so the view handed to bind is always the layout root.
    View root = inflater.inflate(LayoutRes.view_image_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageControllerBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the failed lookup, and children found earlier are dropped; for
    // example, if only triangleUp is missing, the message names ViewIds.triangle_up even though
    // two views were already found.
    missingId: {
      id = ViewIds.iv_remove_tis;
      ImageView ivRemoveTis = (ImageView) rootView.findViewById(id);
      if (ivRemoveTis == null) {
        break missingId;
      }

      id = ViewIds.triangle_down;
      AppCompatImageView triangleDown = (AppCompatImageView) rootView.findViewById(id);
      if (triangleDown == null) {
        break missingId;
      }

      id = ViewIds.triangle_up;
      AppCompatImageView triangleUp = (AppCompatImageView) rootView.findViewById(id);
      if (triangleUp == null) {
        break missingId;
      }

      id = ViewIds.tv_tips_text;
      TextView tvTipsText = (TextView) rootView.findViewById(id);
      if (tvTipsText == null) {
        break missingId;
      }

      // The root cast comes after all four lookups, so a wrong root type throws ClassCastException
      // only once every child has been found.
      return new ViewImageControllerBinding((LinearLayout) rootView, ivRemoveTis, triangleDown,
          triangleUp, tvTipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
