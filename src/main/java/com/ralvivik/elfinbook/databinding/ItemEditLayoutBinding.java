/*
 * Binds the edit item layout with a LinearLayout root and five children: a SmoothCheckBox, an
 * icon, a name text view, a top image and a number text view. inflate creates the tree and passes
 * it to bind. bind resolves the children in order and keeps them in final fields, so every
 * instance has all five.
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

public final class ItemEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private ItemEditLayoutBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, so the inflated LinearLayout is returned.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditLayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    // Only five ids are checked here; item_last_updated_at is never looked up, so this layout need
    // not contain it.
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
      // The LinearLayout cast follows every lookup, so a root of another type fails only after all
      // five children were found.
      return new ItemEditLayoutBinding((LinearLayout) rootView, itemEditCb, itemEditIcon,
          itemEditName, ivTop, tvNum);
    }
    // id is always set on this path, naming the first child that findViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
