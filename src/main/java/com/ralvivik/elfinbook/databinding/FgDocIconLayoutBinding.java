/*
 * Binds fg_doc_icon_layout, a FrameLayout containing a SubsamplingScaleImageView, an ImageView and
 * an ImageProgressBar. The inflate overloads build the view tree and bind resolves the three
 * children in a fixed order, so callers get either a fully populated binding or a
 * NullPointerException naming the first absent id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar;

import androidx.viewbinding.ViewBinding;

public final class FgDocIconLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SubsamplingScaleImageView docImage;

  public final ImageView retryIcon;

  public final ImageProgressBar progressBar;

  private FgDocIconLayoutBinding(FrameLayout rootView, SubsamplingScaleImageView docImage,
      ImageView retryIcon, ImageProgressBar progressBar) {
    this.rootView = rootView;
    this.docImage = docImage;
    this.retryIcon = retryIcon;
    this.progressBar = progressBar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FgDocIconLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; attaching, when asked for, is a separate addView, which
   * requires parent to be non-null.
   */
  public static FgDocIconLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fg_doc_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FgDocIconLayoutBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup so that after a break it names the view not found; for
    // example, if pb_progress is absent, doc_img and iv_retry succeed and the message carries
    // pb_progress's resource name.
    missingId: {
      id = R.id.doc_img;
      SubsamplingScaleImageView docImage = rootView.findViewById(id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.iv_retry;
      ImageView retryIcon = rootView.findViewById(id);
      if (retryIcon == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ImageProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a FrameLayout; otherwise this throws
      // ClassCastException.
      return new FgDocIconLayoutBinding((FrameLayout) rootView, docImage, retryIcon, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
