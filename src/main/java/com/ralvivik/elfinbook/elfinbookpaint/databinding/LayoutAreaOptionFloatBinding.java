/*
 * Binds the layout_area_option_float layout. bind collects two ImageViews and three TextViews from
 * a LinearLayout root in a fixed order and builds the binding only when all five exist. Callers
 * then reach these views through final public fields instead of searching the tree again, and
 * getRoot hands back the root typed as LinearLayout.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class LayoutAreaOptionFloatBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout.
   */
  private final LinearLayout rootView;

  public final ImageView ivTriangleBottom;

  public final ImageView ivTriangleTop;

  public final TextView tvCopy;

  public final TextView tvCreateSticker;

  public final TextView tvDelete;

  private LayoutAreaOptionFloatBinding(LinearLayout rootView, ImageView ivTriangleBottom,
      ImageView ivTriangleTop, TextView tvCopy, TextView tvCreateSticker, TextView tvDelete) {
    this.rootView = rootView;
    this.ivTriangleBottom = ivTriangleBottom;
    this.ivTriangleTop = ivTriangleTop;
    this.tvCopy = tvCopy;
    this.tvCreateSticker = tvCreateSticker;
    this.tvDelete = tvDelete;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutAreaOptionFloatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only for layout params, so the returned root is the new LinearLayout;
   * when attachToParent is true, parent must be non-null and receives the root through addView.
   */
  public static LayoutAreaOptionFloatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.layout_area_option_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAreaOptionFloatBinding bind(View rootView) {
    // id holds the view id being looked up, so a failed lookup can report it by name.
    int id;
    // The order of lookups decides which id is reported: if both tv_copy and tv_delete are absent,
    // the block is left at tv_copy and the message names that view, not tv_delete.
    missingId: {
      id = ViewIds.iv_triangle_bottom;
      ImageView ivTriangleBottom = rootView.findViewById(id);
      if (ivTriangleBottom == null) {
        break missingId;
      }

      id = ViewIds.iv_triangle_top;
      ImageView ivTriangleTop = rootView.findViewById(id);
      if (ivTriangleTop == null) {
        break missingId;
      }

      id = ViewIds.tv_copy;
      TextView tvCopy = rootView.findViewById(id);
      if (tvCopy == null) {
        break missingId;
      }

      id = ViewIds.tv_create_sticker;
      TextView tvCreateSticker = rootView.findViewById(id);
      if (tvCreateSticker == null) {
        break missingId;
      }

      id = ViewIds.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the cast to LinearLayout is the last
      // check and throws ClassCastException for a root of another type.
      return new LayoutAreaOptionFloatBinding((LinearLayout) rootView, ivTriangleBottom,
          ivTriangleTop, tvCopy, tvCreateSticker, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
