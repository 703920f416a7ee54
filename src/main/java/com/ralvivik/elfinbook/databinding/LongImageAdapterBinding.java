/*
 * Wraps the long_image_adapter view tree, which has a LinearLayout root, and exposes the ImageView
 * with id image. The inflate overloads create the view and pass it to bind. bind checks for the
 * child and throws if it is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class LongImageAdapterBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView image;

  private LongImageAdapterBinding(LinearLayout rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LongImageAdapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LongImageAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation is always unattached; the flag below decides whether parent receives the view.
    View root = inflater.inflate(R.layout.long_image_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LongImageAdapterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Reached only when image was found; the root cast can still throw if it is not a
      // LinearLayout.
      return new LongImageAdapterBinding((LinearLayout) rootView, image);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
