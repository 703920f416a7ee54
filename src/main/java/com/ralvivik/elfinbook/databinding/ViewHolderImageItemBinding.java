/*
 * Binds the view_holder_image_item layout to a square root, its picture, an index label and a mask
 * view. inflate builds the tree, and bind finds the three children by id. bind returns a holder
 * only when all three exist and otherwise throws with the first missing id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.img.multi_image_selector.view.SquareFrameLayout;
import com.img.multi_image_selector.view.SquaredImageView;
import com.ralvivik.elfinbook.R;

public final class ViewHolderImageItemBinding implements ViewBinding {
  private final SquareFrameLayout root;

  public final SquaredImageView picture;

  public final TextView index;

  /**
   * Plain View: any view class under v_mask passes the lookup.
   */
  public final View mask;

  private ViewHolderImageItemBinding(SquareFrameLayout root, SquaredImageView picture,
      TextView index, View mask) {
    this.root = root;
    this.picture = picture;
    this.index = index;
    this.mask = mask;
  }

  @Override
  public SquareFrameLayout getRoot() {
    return root;
  }

  public static ViewHolderImageItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHolderImageItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed so the LayoutParams fit it, but attaching is handled by the addView below.
    View root = inflater.inflate(R.layout.view_holder_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderImageItemBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // The lookup order iv_picture, tv_index, v_mask decides which id is reported when several
      // are absent.
      id = R.id.iv_picture;
      SquaredImageView picture = rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      // The root must be a SquareFrameLayout, or the cast throws ClassCastException after all
      // three lookups succeed.
      return new ViewHolderImageItemBinding((SquareFrameLayout) rootView, picture, index, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
