/*
 * Binds the single-page PDF preview layout: close and save icons, a ViewPager2 for the pages and a
 * page-number TextView. The inflate overloads inflate LayoutRes.activity_pdfsingle_preview and
 * delegate to bind. bind checks the four ids in order and throws a NullPointerException naming the
 * first missing one. The root is kept privately as a ConstraintLayout and returned by getRoot.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ActivityPdfsinglePreviewBinding implements ViewBinding {
  public final ImageView closeIcon;

  public final ViewPager2 pageViewPager;

  public final TextView pageNumText;

  public final ImageView saveIcon;

  private final ConstraintLayout rootView;

  /**
   * Parameter order (close, save, pager, text) differs from field declaration order; the call in
   * bind follows this parameter order.
   */
  private ActivityPdfsinglePreviewBinding(ConstraintLayout rootView, ImageView closeIcon,
      ImageView saveIcon, ViewPager2 pageViewPager, TextView pageNumText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.saveIcon = saveIcon;
    this.pageViewPager = pageViewPager;
    this.pageNumText = pageNumText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPdfsinglePreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPdfsinglePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added to parent separately, so bind gets the root view itself.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_pdfsingle_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPdfsinglePreviewBinding bind(View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // The lookup order here (close, save, pager, page number) decides which id is reported when
    // more than one is missing.
    missingId: {
      id = ViewIds.iv_close;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_save;
      ImageView saveIcon = rootView.findViewById(id);
      if (saveIcon == null) {
        break missingId;
      }

      // ViewPager2 is final in androidx, so this element must be exactly that class for the cast
      // to succeed.
      id = ViewIds.pdf_view_pager;
      ViewPager2 pageViewPager = rootView.findViewById(id);
      if (pageViewPager == null) {
        break missingId;
      }

      id = ViewIds.tv_page_num;
      TextView pageNumText = rootView.findViewById(id);
      if (pageNumText == null) {
        break missingId;
      }

      // The ConstraintLayout cast is only attempted once all four views are found. A root of
      // another type then throws a ClassCastException.
      return new ActivityPdfsinglePreviewBinding((ConstraintLayout) rootView, closeIcon, saveIcon,
          pageViewPager, pageNumText);
    }
    // Converts the failing id to its resource name so the exception message identifies the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
