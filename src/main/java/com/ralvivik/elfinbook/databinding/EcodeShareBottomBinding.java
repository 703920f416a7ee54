/*
 * Gives typed access to the ecode_share_bottom layout. It exposes the ConstraintLayout root twice,
 * through getRoot and through the layout field, plus two required children. bind casts the root
 * first, then looks up hide and top_split, and throws with the resource name of the first missing
 * id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class EcodeShareBottomBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id. bind fills it with the root view itself, so layout and getRoot() return
   * the same object.
   */
  public final ConstraintLayout layout;

  public final TextView tvHide;

  public final View topSplit;

  private EcodeShareBottomBinding(ConstraintLayout rootView, ConstraintLayout layout,
      TextView tvHide, View topSplit) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvHide = tvHide;
    this.topSplit = topSplit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EcodeShareBottomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EcodeShareBottomBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ecode_share_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EcodeShareBottomBinding bind(View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when both children are present.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // The field is tvHide, but the id it is looked up under is R.id.hide.
      id = R.id.hide;
      TextView tvHide = rootView.findViewById(id);
      if (tvHide == null) {
        break missingId;
      }

      id = R.id.top_split;
      View topSplit = rootView.findViewById(id);
      if (topSplit == null) {
        break missingId;
      }

      return new EcodeShareBottomBinding((ConstraintLayout) rootView, layout, tvHide, topSplit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
