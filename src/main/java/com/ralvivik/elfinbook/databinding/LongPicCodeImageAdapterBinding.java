/*
 * Wraps the long_pic_code_image_adapter view tree under a ConstraintLayout root and exposes two
 * ImageViews plus the root again as layout. Both inflate overloads hand the new view to bind,
 * which can also be called directly. bind looks up close and then code_image, and builds the
 * object only when both exist.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class LongPicCodeImageAdapterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView close;

  public final ImageView codeImage;

  /**
   * The same object that getRoot returns; since it is not found by id, it adds no check to bind.
   */
  public final ConstraintLayout layout;

  private LongPicCodeImageAdapterBinding(ConstraintLayout rootView, ImageView close,
      ImageView codeImage, ConstraintLayout layout) {
    this.rootView = rootView;
    this.close = close;
    this.codeImage = codeImage;
    this.layout = layout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LongPicCodeImageAdapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LongPicCodeImageAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is created without attachment and added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.long_pic_code_image_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If close is missing, code_image is not looked up and the exception names close. If only
   * code_image is missing, it names code_image.
   */
  public static LongPicCodeImageAdapterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.code_image;
      ImageView codeImage = rootView.findViewById(id);
      if (codeImage == null) {
        break missingId;
      }

      // The root view is also exposed as the "layout" field.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // The root is cast twice here, once for the constructor argument and once for layout, so
      // both fields refer to the same ConstraintLayout.
      return new LongPicCodeImageAdapterBinding((ConstraintLayout) rootView, close, codeImage,
          layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
