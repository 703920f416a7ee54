/*
 * Binds the dialog_custom_tip_doublue_choose layout, which has a FrameLayout content area, a
 * content text, negative and positive texts and a split view under a ConstraintLayout root. Either
 * inflate overload builds the tree and passes it to bind. bind resolves the five IDs in the order
 * content frame, content text, negative, positive, split, and builds the holder only if all are
 * present, otherwise it throws naming the first missing ID.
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

public final class DialogCustomTipDoublueChooseBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flContent;

  public final TextView tvContent;

  public final TextView tvNegative;

  public final TextView tvPositive;

  public final View vSplit;

  private DialogCustomTipDoublueChooseBinding(ConstraintLayout rootView, FrameLayout flContent,
      TextView tvContent, TextView tvNegative, TextView tvPositive, View vSplit) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.tvContent = tvContent;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.vSplit = vSplit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogCustomTipDoublueChooseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomTipDoublueChooseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root; a non-null parent still shapes its layout
    // params.
    View root = inflater.inflate(R.layout.dialog_custom_tip_doublue_choose, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCustomTipDoublueChooseBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = rootView.findViewById(id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = rootView.findViewById(id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.v_split;
      // Only the View type is required here, so any widget carrying v_split passes.
      View vSplit = rootView.findViewById(id);
      if (vSplit == null) {
        break missingId;
      }

      return new DialogCustomTipDoublueChooseBinding((ConstraintLayout) rootView, flContent,
          tvContent, tvNegative, tvPositive, vSplit);
    }
    // For example, a tree lacking tv_negative stops with id set to R.id.tv_negative, so
    // tv_positive and v_split are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
