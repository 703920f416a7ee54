/*
 * Wraps the list_specialeffect_item_layout view tree under a FrameLayout root and exposes two
 * ImageViews and a TextView from it. Both inflate overloads finish in bind, which can also be used
 * on an already built view. bind looks up every required child before it constructs the binding,
 * so a returned instance never has a null field.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ListSpecialeffectItemLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView itemSpecialIcon;

  public final ImageView itemSpecialIconShape;

  public final TextView itemSpecialTxt;

  private ListSpecialeffectItemLayoutBinding(FrameLayout rootView, ImageView itemSpecialIcon,
      ImageView itemSpecialIconShape, TextView itemSpecialTxt) {
    this.rootView = rootView;
    this.itemSpecialIcon = itemSpecialIcon;
    this.itemSpecialIconShape = itemSpecialIconShape;
    this.itemSpecialTxt = itemSpecialTxt;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ListSpecialeffectItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListSpecialeffectItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and, when asked, added to parent afterwards. This means a
    // null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.list_specialeffect_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. For example, if item_special_icon is
   * found but item_special_icon_shape is not, id holds item_special_icon_shape when the block is
   * left, and that name goes into the exception. item_special_txt is then never looked up.
   */
  public static ListSpecialeffectItemLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_special_icon;
      ImageView itemSpecialIcon = rootView.findViewById(id);
      if (itemSpecialIcon == null) {
        break missingId;
      }

      id = R.id.item_special_icon_shape;
      ImageView itemSpecialIconShape = rootView.findViewById(id);
      if (itemSpecialIconShape == null) {
        break missingId;
      }

      id = R.id.item_special_txt;
      TextView itemSpecialTxt = rootView.findViewById(id);
      if (itemSpecialTxt == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // FrameLayout fails with ClassCastException rather than the missing-view message.
      return new ListSpecialeffectItemLayoutBinding((FrameLayout) rootView, itemSpecialIcon,
          itemSpecialIconShape, itemSpecialTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
