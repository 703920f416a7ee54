/*
 * Binds the edit item layout with a LinearLayout root. It holds a SmoothCheckBox, a
 * QMUIRadiusImageView icon, the name and last-updated text views, a top image and a number text
 * view. inflate creates the tree and passes it to bind, which resolves the six children in order
 * into final fields. The constructor is private, so every instance comes from bind with all
 * children present.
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
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ItemEdit1LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmoothCheckBox itemEditCb;

  /**
   * Typed as QMUIRadiusImageView rather than a plain ImageView, so the item_edit_icon view in this
   * layout must be that widget class.
   */
  @NonNull
  public final QMUIRadiusImageView itemEditIcon;

  @NonNull
  public final TextView itemEditName;

  @NonNull
  public final TextView itemLastUpdatedAt;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvNum;

  private ItemEdit1LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SmoothCheckBox itemEditCb, @NonNull QMUIRadiusImageView itemEditIcon,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEdit1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEdit1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value the inflated LinearLayout. addView afterwards needs a
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_edit1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEdit1LayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    missingId: {
      SmoothCheckBox itemEditCb = rootView.findViewById(R.id.item_edit_cb);
      if (itemEditCb == null) {
        id = R.id.item_edit_cb;
        break missingId;
      }
      // The generic findViewById casts on assignment. A view with this id of another class throws
      // ClassCastException here instead of being reported as missing.
      QMUIRadiusImageView itemEditIcon = rootView.findViewById(R.id.item_edit_icon);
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
      // The root cast happens only after all six lookups succeed, so a root that is not a
      // LinearLayout fails after the checks, not during them.
      return new ItemEdit1LayoutBinding((LinearLayout) rootView, itemEditCb, itemEditIcon,
          itemEditName, itemLastUpdatedAt, ivTop, tvNum);
    }
    // Reached only through a break, so id names the first child found missing, for example tv_num
    // when the other five exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
