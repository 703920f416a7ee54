/*
 * Binds the view_holder_cloud_space_product layout, a buy button and a size label in a
 * ConstraintLayout root, through an inflate-then-bind path that throws if either child is missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ViewHolderCloudSpaceProductBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final QMUIRoundButton buyButton;

  public final TextView spaceSize;

  /**
   * Private: reachable only from bind, once both children were found.
   */
  private ViewHolderCloudSpaceProductBinding(ConstraintLayout root,
      QMUIRoundButton buyButton, TextView spaceSize) {
    this.root = root;
    this.buyButton = buyButton;
    this.spaceSize = spaceSize;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ViewHolderCloudSpaceProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHolderCloudSpaceProductBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here. Attaching is done separately with addView, so the
    // return value stays the item's own root.
    View root = inflater.inflate(R.layout.view_holder_cloud_space_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderCloudSpaceProductBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // btn_buy is checked before tv_space_size, so when both are missing the error names btn_buy.
    missingId: {
      id = R.id.btn_buy;
      QMUIRoundButton buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.tv_space_size;
      TextView spaceSize = rootView.findViewById(id);
      if (spaceSize == null) {
        break missingId;
      }

      return new ViewHolderCloudSpaceProductBinding((ConstraintLayout) rootView, buyButton,
          spaceSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package, type and entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
