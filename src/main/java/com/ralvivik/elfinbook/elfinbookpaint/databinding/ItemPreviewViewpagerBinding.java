/*
 * Binds the item_preview_viewpager layout. bind finds a FrameLayout, an ImageViewEx and a TextView
 * under a LinearLayout root and passes them to the private constructor in that order. The lookup
 * result is assigned to an ImageViewEx variable, so the view with id iv_item must be of that class
 * or the assignment throws ClassCastException.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.ImageViewEx;

public final class ItemPreviewViewpagerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout flItem;

  public final ImageViewEx ivItem;

  public final TextView tvPage;

  /**
   * Stores references only; bind has already made sure all three children are non-null.
   */
  private ItemPreviewViewpagerBinding(LinearLayout rootView, FrameLayout flItem, ImageViewEx ivItem,
      TextView tvPage) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.ivItem = ivItem;
    this.tvPage = tvPage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPreviewViewpagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but attaches separately, so the returned root is the
   * inflated LinearLayout; parent must be non-null when attachToParent is true.
   */
  public static ItemPreviewViewpagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_preview_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPreviewViewpagerBinding bind(View rootView) {
    // id holds the view id being looked up, so a failed lookup can report it by name.
    int id;
    // Lookups run fl_item, iv_item, tv_page, and the first null one is reported. For example, with
    // fl_item present and iv_item absent, the throw names iv_item and tv_page is never searched.
    missingId: {
      id = ViewIds.fl_item;
      FrameLayout flItem = rootView.findViewById(id);
      if (flItem == null) {
        break missingId;
      }

      id = ViewIds.iv_item;
      ImageViewEx ivItem = rootView.findViewById(id);
      if (ivItem == null) {
        break missingId;
      }

      id = ViewIds.tv_page;
      TextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      return new ItemPreviewViewpagerBinding((LinearLayout) rootView, flItem, ivItem, tvPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
