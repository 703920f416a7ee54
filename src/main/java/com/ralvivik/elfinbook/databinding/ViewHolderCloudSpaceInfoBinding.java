/*
 * Binds the view_holder_cloud_space_info layout: a progress bar and eight text views inside a
 * ConstraintLayout root. inflate builds the view tree, optionally adds it to a parent itself, and
 * hands it to bind. bind checks all nine children by id before building the holder. The
 * constructor is private and only bind calls it, so every field of a holder is non-null.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ViewHolderCloudSpaceInfoBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * The only non-text child, and the first one bind requires.
   */
  public final ProgressBar usageBar;

  public final TextView customSpace;

  public final TextView customSpaceLabel;

  public final TextView purchasedSpace;

  public final TextView purchasedSpaceLabel;

  public final TextView spaceUsage;

  public final TextView title;

  public final TextView vipSpace;

  public final TextView vipSpaceLabel;

  private ViewHolderCloudSpaceInfoBinding(ConstraintLayout root, ProgressBar usageBar,
      TextView customSpace, TextView customSpaceLabel, TextView purchasedSpace,
      TextView purchasedSpaceLabel, TextView spaceUsage, TextView title,
      TextView vipSpace, TextView vipSpaceLabel) {
    this.root = root;
    this.usageBar = usageBar;
    this.customSpace = customSpace;
    this.customSpaceLabel = customSpaceLabel;
    this.purchasedSpace = purchasedSpace;
    this.purchasedSpaceLabel = purchasedSpaceLabel;
    this.spaceUsage = spaceUsage;
    this.title = title;
    this.vipSpace = vipSpace;
    this.vipSpaceLabel = vipSpaceLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ViewHolderCloudSpaceInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHolderCloudSpaceInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate, so bind always receives the inflated root.
    // When attaching, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_holder_cloud_space_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderCloudSpaceInfoBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Breaking out of this block is the only way to reach the throw; a full pass returns from
    // inside it.
    missingId: {
      id = R.id.pb_usage;
      ProgressBar usageBar = rootView.findViewById(id);
      if (usageBar == null) {
        break missingId;
      }

      id = R.id.tv_custom_space;
      TextView customSpace = rootView.findViewById(id);
      if (customSpace == null) {
        break missingId;
      }

      id = R.id.tv_custom_space_label;
      TextView customSpaceLabel = rootView.findViewById(id);
      if (customSpaceLabel == null) {
        break missingId;
      }

      id = R.id.tv_purchased_space;
      TextView purchasedSpace = rootView.findViewById(id);
      if (purchasedSpace == null) {
        break missingId;
      }

      id = R.id.tv_purchased_space_label;
      TextView purchasedSpaceLabel = rootView.findViewById(id);
      if (purchasedSpaceLabel == null) {
        break missingId;
      }

      id = R.id.tv_space_usage;
      TextView spaceUsage = rootView.findViewById(id);
      if (spaceUsage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_vip_space;
      TextView vipSpace = rootView.findViewById(id);
      if (vipSpace == null) {
        break missingId;
      }

      id = R.id.tv_vip_space_label;
      TextView vipSpaceLabel = rootView.findViewById(id);
      if (vipSpaceLabel == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all lookups. A root of another type fails
      // with ClassCastException only once every child was found.
      return new ViewHolderCloudSpaceInfoBinding((ConstraintLayout) rootView, usageBar,
          customSpace, customSpaceLabel, purchasedSpace, purchasedSpaceLabel, spaceUsage, title,
          vipSpace, vipSpaceLabel);
    }
    // Example: if pb_usage through tv_space_usage are all found but tv_title is missing, id holds
    // R.id.tv_title and the two vip lookups never run. The message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
