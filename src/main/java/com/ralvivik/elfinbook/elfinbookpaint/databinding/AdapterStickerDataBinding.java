/*
 * Binds the sticker data item layout. inflate builds it from LayoutRes.adapter_sticker_data, and
 * bind fetches the two ImageViews under the LinearLayout root, throwing with the missing id's
 * resource name if either is absent.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class AdapterStickerDataBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Same object as root: it is the root view cast, not a looked-up child.
   */
  public final LinearLayout container;

  public final ImageView addIcon;

  public final ImageView stickerIcon;

  private AdapterStickerDataBinding(LinearLayout root, LinearLayout container, ImageView addIcon,
      ImageView stickerIcon) {
    this.root = root;
    this.container = container;
    this.addIcon = addIcon;
    this.stickerIcon = stickerIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static AdapterStickerDataBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is added to it by hand
   * after inflation.
   */
  public static AdapterStickerDataBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.adapter_sticker_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdapterStickerDataBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Casting a null rootView succeeds here, and the NullPointerException then comes from the
      // first findViewById call. A root that is not a LinearLayout throws ClassCastException
      // before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.iv_add;
      ImageView addIcon = rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_sticker;
      ImageView stickerIcon = rootView.findViewById(id);
      if (stickerIcon == null) {
        break missingId;
      }

      return new AdapterStickerDataBinding((LinearLayout) rootView, container, addIcon, stickerIcon
          );
    }
    // Reached only through break, with id naming whichever of iv_add or iv_sticker was checked
    // last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
