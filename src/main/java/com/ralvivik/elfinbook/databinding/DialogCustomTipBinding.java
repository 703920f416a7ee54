/*
 * Binds the dialog_custom_tip layout: a FrameLayout content area, a content text, a positive text
 * and a split view under a ConstraintLayout root. inflate builds the tree and hands it to bind,
 * which looks up the four IDs in a fixed order and throws on the first one missing; only then does
 * the private constructor store the references.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogCustomTipBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flContent;

  public final TextView tvContent;

  public final TextView tvPositive;

  /**
   * Typed as a plain View, so any view kind with the v_split ID satisfies the lookup.
   */
  public final View vSplit;

  private DialogCustomTipBinding(ConstraintLayout rootView, FrameLayout flContent,
      TextView tvContent, TextView tvPositive, View vSplit) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.tvContent = tvContent;
    this.tvPositive = tvPositive;
    this.vSplit = vSplit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogCustomTipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomTipBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCustomTipBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fl_content;
      // Each assignment casts to the declared type; a view that has the ID but the wrong class
      // throws ClassCastException rather than being reported as missing.
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = rootView.findViewById(id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.v_split;
      View vSplit = rootView.findViewById(id);
      if (vSplit == null) {
        break missingId;
      }

      return new DialogCustomTipBinding((ConstraintLayout) rootView, flContent, tvContent,
          tvPositive, vSplit);
    }
    // Worked case: if fl_content and tv_content exist but tv_positive does not, id equals
    // R.id.tv_positive here and v_split is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
