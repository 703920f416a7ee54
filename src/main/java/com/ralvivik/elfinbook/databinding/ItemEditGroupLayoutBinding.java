/*
 * Binds the group edit item whose root is the project's SquareFrameLayout. The root holds a
 * SmoothCheckBox, an icon, a name text view, a top image and a number text view. inflate builds
 * the tree and hands it to bind, which resolves the five children in order and stores them with
 * the root in final fields.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.ui.filemanage.view.SquareFrameLayout;

public final class ItemEditGroupLayoutBinding implements ViewBinding {
  /**
   * Typed as SquareFrameLayout, so getRoot returns that class and bind's cast needs the layout's
   * root element to be one.
   */
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final SmoothCheckBox itemEditCb;

  @NonNull
  public final ImageView itemEditIcon;

  @NonNull
  public final TextView itemEditName;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvNum;

  private ItemEditGroupLayoutBinding(@NonNull SquareFrameLayout rootView,
      @NonNull SmoothCheckBox itemEditCb, @NonNull ImageView itemEditIcon,
      @NonNull TextView itemEditName, @NonNull ImageView ivTop, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.itemEditCb = itemEditCb;
    this.itemEditIcon = itemEditIcon;
    this.itemEditName = itemEditName;
    this.ivTop = ivTop;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the SquareFrameLayout itself. Attaching afterwards
    // with addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_edit_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditGroupLayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    // The five lookups stop at the first null. A layout missing both item_edit_name and tv_num
    // reports only item_edit_name.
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
      // The SquareFrameLayout cast comes after every lookup, so a root of another class throws
      // ClassCastException rather than the missing-view message.
      return new ItemEditGroupLayoutBinding((SquareFrameLayout) rootView, itemEditCb, itemEditIcon,
          itemEditName, ivTop, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
