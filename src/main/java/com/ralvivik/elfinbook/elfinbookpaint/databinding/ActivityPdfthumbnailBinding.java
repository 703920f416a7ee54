/*
 * Binds the PDF thumbnail screen: a project IOSIndicator for paging, a close icon, an androidx
 * Toolbar, a title TextView and a ViewPager2 of thumbnails. The inflate overloads inflate
 * LayoutRes.activity_pdfthumbnail unattached, optionally add it to the parent, and pass it to
 * bind. bind resolves the five ids in order, throws a NullPointerException naming the first
 * missing one, and otherwise builds the binding whose getRoot returns the ConstraintLayout root.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.widget.IOSIndicator;

public final class ActivityPdfthumbnailBinding implements ViewBinding {
  /**
   * A project widget type, so the element with id ii_indicator must be this class or a subclass
   * for the lookup cast to succeed.
   */
  public final IOSIndicator pageIndicator;

  public final ImageView closeIcon;

  public final Toolbar toolbar;

  public final TextView titleText;

  public final ViewPager2 thumbnailPager;

  private final ConstraintLayout rootView;

  private ActivityPdfthumbnailBinding(ConstraintLayout rootView, IOSIndicator pageIndicator,
      ImageView closeIcon, Toolbar toolbar, TextView titleText, ViewPager2 thumbnailPager) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.closeIcon = closeIcon;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.thumbnailPager = thumbnailPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPdfthumbnailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPdfthumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is left to addView below so that bind always gets the inflated root and not the
    // parent. Passing attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_pdfthumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPdfthumbnailBinding bind(View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order, and id is reassigned before each one so that a break
      // reports the id that just failed.
      id = ViewIds.ii_indicator;
      IOSIndicator pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      // Must be the androidx Toolbar class; a platform Toolbar with this id would fail the cast.
      id = ViewIds.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.vp2_container;
      ViewPager2 thumbnailPager = rootView.findViewById(id);
      if (thumbnailPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches field declaration order.
      // The root cast runs only after all five lookups succeed.
      return new ActivityPdfthumbnailBinding((ConstraintLayout) rootView, pageIndicator, closeIcon,
          toolbar, titleText, thumbnailPager);
    }
    // Only reached when a lookup returned null; the resource name of that id goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
