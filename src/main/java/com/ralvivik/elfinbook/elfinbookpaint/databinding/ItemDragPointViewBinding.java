/*
 * Wraps the item_drag_point_view layout, whose root is itself the ImageView, so bind does no child
 * lookup and rootView and pointView refer to the same object.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;

public final class ItemDragPointViewBinding implements ViewBinding {
  private final ImageView rootView;

  public final ImageView pointView;

  private ItemDragPointViewBinding(ImageView rootView, ImageView pointView) {
    this.rootView = rootView;
    this.pointView = pointView;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static ItemDragPointViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDragPointViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_drag_point_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDragPointViewBinding bind(View rootView) {
    // The explicit check gives a named NullPointerException for a null root; a root that is not an
    // ImageView instead fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView pointView = (ImageView) rootView;

    return new ItemDragPointViewBinding((ImageView) rootView, pointView);
  }
}
