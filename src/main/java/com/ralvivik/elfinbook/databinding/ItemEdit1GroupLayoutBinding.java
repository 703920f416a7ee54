/*
 * Binds the grouped edit item whose root is a FrameLayout. bind resolves a SmoothCheckBox, an
 * icon, the name and last-updated text views, a top image and a number text view into final
 * fields, and inflate builds the tree before delegating to bind. An adapter then reaches each
 * child directly. No instance exists unless all six children were found.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;

public final class ItemEdit1GroupLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmoothCheckBox itemEditCb;

  @NonNull
  public final ImageView itemEditIcon;

  @NonNull
  public final TextView itemEditName;

  @NonNull
  public final TextView itemLastUpdatedAt;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvNum;

  private ItemEdit1GroupLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull SmoothCheckBox itemEditCb, @NonNull ImageView itemEditIcon,
      @NonNull TextView itemEditName, @NonNull TextView itemLastUpdatedAt,
      @NonNull ImageView ivTop, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.itemEditCb = itemEditCb;
    this.itemEditIcon = itemEditIcon;
    this.itemEditName = itemEditName;
    this.itemLastUpdatedAt = itemLastUpdatedAt;
    this.ivTop = ivTop;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEdit1GroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEdit1GroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the FrameLayout root itself. The optional addView
    // afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_edit1_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEdit1GroupLayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    // Six lookups run in field order and the first null stops the chain. A layout missing both
    // iv_top and tv_num reports only iv_top.
    missingId: {
      SmoothCheckBox itemEditCb = rootView.findViewById(R.id.item_edit_cb);
      if (itemEditCb == null) {
        id = R.id.item_edit_cb;
        break missingId;
      }
      ImageView itemEditIcon = rootView.findViewById(R.id.item_edit_icon);
      if (itemEditIcon == null) {
        id = R.id.item_edit_icon;
        break missingId;
      }
      TextView itemEditName = rootView.findViewById(R.id.item_edit_name);
      if (itemEditName == null) {
        id = R.id.item_edit_name;
        break missingId;
      }
      TextView itemLastUpdatedAt = rootView.findViewById(R.id.item_last_updated_at);
      if (itemLastUpdatedAt == null) {
        id = R.id.item_last_updated_at;
        break missingId;
      }
      ImageView ivTop = rootView.findViewById(R.id.iv_top);
      if (ivTop == null) {
        id = R.id.iv_top;
        break missingId;
      }
      TextView tvNum = rootView.findViewById(R.id.tv_num);
      if (tvNum == null) {
        id = R.id.tv_num;
        break missingId;
      }
      // The FrameLayout cast is the last step, so a root of another type throws ClassCastException
      // only after all six children were found.
      return new ItemEdit1GroupLayoutBinding((FrameLayout) rootView, itemEditCb, itemEditIcon,
          itemEditName, itemLastUpdatedAt, ivTop, tvNum);
    }
    // Builds the message from the full resource name of the id left by the break, which is always
    // set on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
