/*
 * Maps the ecode_share_item layout onto fields. The ConstraintLayout root is stored both as
 * rootView and as the layout field, and bind looks up the download, title and top_split children
 * in that order. A missing child ends bind with a NullPointerException naming its id; otherwise
 * all references go into the final fields.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class EcodeShareItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout layout;

  public final ImageView ivDownload;

  public final TextView tvTitle;

  public final View topSplit;

  private EcodeShareItemBinding(ConstraintLayout rootView, ConstraintLayout layout,
      ImageView ivDownload, TextView tvTitle, View topSplit) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivDownload = ivDownload;
    this.tvTitle = tvTitle;
    this.topSplit = topSplit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EcodeShareItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EcodeShareItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ecode_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EcodeShareItemBinding bind(View rootView) {
    // Casting up front makes a root of the wrong type fail immediately with ClassCastException,
    // before any findViewById call. layout and rootView end up holding the same object.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // The field names carry iv and tv prefixes but the ids do not: download fills ivDownload,
      // and title fills tvTitle.
      id = R.id.download;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.top_split;
      View topSplit = rootView.findViewById(id);
      if (topSplit == null) {
        break missingId;
      }

      return new EcodeShareItemBinding((ConstraintLayout) rootView, layout, ivDownload, tvTitle,
          topSplit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
