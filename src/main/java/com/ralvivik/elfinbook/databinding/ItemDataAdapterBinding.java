/*
 * Binds the data adapter item, whose ConstraintLayout root holds two image views and a text view.
 * inflate produces the tree and bind resolves edit_image, image and text into final fields. Every
 * field is non-null once an instance exists, because the private constructor is reached only after
 * all three lookups succeed.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ItemDataAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private ItemDataAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editImage, @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.editImage = editImage;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root itself. When attachToParent is true the
    // caller must pass a parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_data_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAdapterBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    missingId: {
      ImageView editImage = rootView.findViewById(R.id.edit_image);
      if (editImage == null) {
        id = R.id.edit_image;
        break missingId;
      }
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      return new ItemDataAdapterBinding((ConstraintLayout) rootView, editImage, image, text);
    }
    // For example, a layout that has edit_image but lacks image ends here with id set to
    // R.id.image, and the message is built from that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
