/*
 * Binds the item_paper_thumbnail layout, a ConstraintLayout root holding one required ImageView
 * that bind looks up and stores as ivItemThumbnail.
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

public final class ItemPaperThumbnailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivItemThumbnail;

  private ItemPaperThumbnailBinding(ConstraintLayout rootView, ImageView ivItemThumbnail) {
    this.rootView = rootView;
    this.ivItemThumbnail = ivItemThumbnail;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemPaperThumbnailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; attaching is done separately so the
   * returned root is the inflated view, and it needs a non-null parent.
   */
  public static ItemPaperThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_paper_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaperThumbnailBinding bind(View rootView) {
    // id holds the view id being looked up, so a failed lookup can report it by name.
    int id;
    // With a single lookup, the throw is reached only when iv_item_thumbnail is missing. The root
    // is cast to ConstraintLayout only after that lookup succeeds, so a wrong root type shows up
    // as ClassCastException instead.
    missingId: {
      id = ViewIds.iv_item_thumbnail;
      ImageView ivItemThumbnail = rootView.findViewById(id);
      if (ivItemThumbnail == null) {
        break missingId;
      }

      return new ItemPaperThumbnailBinding((ConstraintLayout) rootView, ivItemThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
