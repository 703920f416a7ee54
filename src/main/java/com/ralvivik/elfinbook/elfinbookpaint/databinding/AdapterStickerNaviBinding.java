/*
 * Binds the sticker navigation item layout: a ConstraintLayout root holding a selection-state
 * ImageView and an icon ImageView. inflate routes through bind, which throws on the first missing
 * child and names it by resource name. The constructor is private and called only after both
 * checks pass, so a constructed binding never holds a null field.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class AdapterStickerNaviBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * Identical to root, since bind passes the same cast view for both.
   */
  public final ConstraintLayout container;

  public final ImageView selectStateIcon;

  public final ImageView naviIcon;

  private AdapterStickerNaviBinding(ConstraintLayout root, ConstraintLayout container,
      ImageView selectStateIcon, ImageView naviIcon) {
    this.root = root;
    this.container = container;
    this.selectStateIcon = selectStateIcon;
    this.naviIcon = naviIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static AdapterStickerNaviBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added afterwards, so parent must be non-null whenever
   * attachToParent is true.
   */
  public static AdapterStickerNaviBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.adapter_sticker_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdapterStickerNaviBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root of another type throws ClassCastException
      // even when both ids exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // iv_select_state is checked first, so if both ids are absent only iv_select_state is
      // reported.
      id = ViewIds.iv_select_state;
      ImageView selectStateIcon = rootView.findViewById(id);
      if (selectStateIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_sticker_navi_icon;
      ImageView naviIcon = rootView.findViewById(id);
      if (naviIcon == null) {
        break missingId;
      }

      return new AdapterStickerNaviBinding((ConstraintLayout) rootView, container,
          selectStateIcon, naviIcon);
    }
    // id holds the constant whose lookup returned null; getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
