/*
 * Binds the upgrade type item: bind finds an ImageView, a Space and two TextViews under a
 * ConstraintLayout root and stores them in final fields, and both inflate overloads end in bind. A
 * missing id stops the lookups at once and is reported by resource name in a NullPointerException.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ViewHolderUpgradeTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGuide;

  /**
   * A Space draws nothing; it only reserves room in the layout.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvTypeDesc;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private ViewHolderUpgradeTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGuide, @NonNull Space space, @NonNull TextView tvTypeDesc,
      @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.ivGuide = ivGuide;
    this.space = space;
    this.tvTypeDesc = tvTypeDesc;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderUpgradeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderUpgradeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root rather than parent, which bind
    // requires; parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_holder_upgrade_type, parent, false);
    // Needs a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderUpgradeTypeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.iv_guide;
      ImageView ivGuide = (ImageView) rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      // R.id.space is resolved within this root only, so a view with the same id elsewhere is not
      // picked up.
      id = R.id.space;
      Space space = (Space) rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_type_desc;
      TextView tvTypeDesc = (TextView) rootView.findViewById(id);
      if (tvTypeDesc == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = (TextView) rootView.findViewById(id);
      if (tvTypeName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last; a different root type throws ClassCastException
      // after the lookups pass.
      return new ViewHolderUpgradeTypeBinding((ConstraintLayout) rootView, ivGuide, space,
          tvTypeDesc, tvTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
