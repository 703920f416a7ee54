/*
 * Binds a FrameLayout root to four ImageViews for the all, center, left and right paragraph
 * options. inflate creates the tree, adds it to a parent when asked, and hands it to bind. bind
 * looks up the four IDs in order and returns a binding only when all are present. Otherwise it
 * throws, naming the first one that failed.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ViewTextAlignBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivParagraphAll;

  @NonNull
  public final ImageView ivParagraphCenter;

  @NonNull
  public final ImageView ivParagraphLeft;

  @NonNull
  public final ImageView ivParagraphRight;

  /**
   * Private, so a binding comes only from bind, with all four views checked as non-null.
   */
  private ViewTextAlignBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivParagraphAll,
      @NonNull ImageView ivParagraphCenter, @NonNull ImageView ivParagraphLeft,
      @NonNull ImageView ivParagraphRight) {
    this.rootView = rootView;
    this.ivParagraphAll = ivParagraphAll;
    this.ivParagraphCenter = ivParagraphCenter;
    this.ivParagraphLeft = ivParagraphLeft;
    this.ivParagraphRight = ivParagraphRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextAlignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ViewTextAlignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater with attach set to false, so the root's layout params
    // come from the parent while the add is decided on the next line.
    View root = inflater.inflate(LayoutRes.view_text_align, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextAlignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block to the throw, so the return below is reached only
    // when all four lookups succeed.
    missingId: {
      // The order is all, center, left, right. If, for example, both center and right are missing,
      // id is left at iv_paragraph_center and only that ID is reported.
      id = ViewIds.iv_paragraph_all;
      ImageView ivParagraphAll = rootView.findViewById(id);
      if (ivParagraphAll == null) {
        break missingId;
      }

      id = ViewIds.iv_paragraph_center;
      ImageView ivParagraphCenter = rootView.findViewById(id);
      if (ivParagraphCenter == null) {
        break missingId;
      }

      id = ViewIds.iv_paragraph_left;
      ImageView ivParagraphLeft = rootView.findViewById(id);
      if (ivParagraphLeft == null) {
        break missingId;
      }

      id = ViewIds.iv_paragraph_right;
      ImageView ivParagraphRight = rootView.findViewById(id);
      if (ivParagraphRight == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all the
      // lookups have already succeeded.
      return new ViewTextAlignBinding((FrameLayout) rootView, ivParagraphAll, ivParagraphCenter,
          ivParagraphLeft, ivParagraphRight);
    }
    // id holds the ID whose lookup failed, and getResourceName turns it into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
