/*
 * Exposes the views of LayoutRes.view_paper_style: the FrameLayout root, also published as
 * container, and an ImageView child under ViewIds.iv_paper. inflate builds the tree unattached,
 * adds it to the parent if asked, and delegates to bind. bind throws a NullPointerException naming
 * the missing id when the image child is absent.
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

public final class ViewPaperStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since bind passes one cast root for both.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivPaper;

  private ViewPaperStyleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView ivPaper) {
    this.rootView = rootView;
    this.container = container;
    this.ivPaper = ivPaper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaperStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaperStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.view_paper_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaperStyleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the root cast comes first, so a root that is not a FrameLayout fails with
      // ClassCastException before the image lookup runs.
      FrameLayout container = (FrameLayout) rootView;

      id = ViewIds.iv_paper;
      ImageView ivPaper = (ImageView) rootView.findViewById(id);
      if (ivPaper == null) {
        break missingId;
      }

      return new ViewPaperStyleBinding((FrameLayout) rootView, container, ivPaper);
    }
    // id is assigned before the only break, so at this point it always names ViewIds.iv_paper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
