/*
 * Binds the dialog_share_list layout, a ConstraintLayout root with a close image, a title, a
 * NestedScrollView, a LinearLayout, two RecyclerViews and a plain View, to typed fields. inflate
 * builds the tree and calls bind; bind looks up the seven ids in order and throws on the first one
 * absent, so a returned holder has all seven.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogShareListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout lvContainer;

  @NonNull
  public final RecyclerView rvCommonComponents;

  @NonNull
  public final RecyclerView rvComponents;

  @NonNull
  public final NestedScrollView svContainer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any widget class may carry v_split; its lookup can fail only by
   * absence, never by a wrong type.
   */
  @NonNull
  public final View vSplit;

  private DialogShareListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout lvContainer, @NonNull RecyclerView rvCommonComponents,
      @NonNull RecyclerView rvComponents, @NonNull NestedScrollView svContainer,
      @NonNull TextView tvTitle, @NonNull View vSplit) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.lvContainer = lvContainer;
    this.rvCommonComponents = rvCommonComponents;
    this.rvComponents = rvComponents;
    this.svContainer = svContainer;
    this.tvTitle = tvTitle;
    this.vSplit = vSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller can add getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the ConstraintLayout as the returned view for bind; parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_share_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lv_container;
      LinearLayout lvContainer = rootView.findViewById(id);
      if (lvContainer == null) {
        break missingId;
      }

      id = R.id.rv_common_components;
      // Each RecyclerView id is looked up separately; a missing rv_common_components stops bind
      // before rv_components is checked.
      RecyclerView rvCommonComponents = rootView.findViewById(id);
      if (rvCommonComponents == null) {
        break missingId;
      }

      id = R.id.rv_components;
      RecyclerView rvComponents = rootView.findViewById(id);
      if (rvComponents == null) {
        break missingId;
      }

      id = R.id.sv_container;
      NestedScrollView svContainer = rootView.findViewById(id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_split;
      View vSplit = rootView.findViewById(id);
      if (vSplit == null) {
        break missingId;
      }

      // Reached only with all seven views found; the cast then requires a ConstraintLayout root.
      return new DialogShareListBinding((ConstraintLayout) rootView, ivClose, lvContainer,
          rvCommonComponents, rvComponents, svContainer, tvTitle, vSplit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name from getResourceName makes the message point at the exact missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
