/*
 * Binds the dialog_custom_tip_has_title layout: a ConstraintLayout root with a FrameLayout content
 * area, confirm, content and title text views, and a split view. inflate creates the tree,
 * optionally adds it to a parent and always returns bind's result. bind checks the five IDs in a
 * fixed order and constructs the holder only once each is found, throwing on the first gap.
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

public final class DialogCustomTipHasTitleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flContent;

  public final TextView tvConfirm;

  public final TextView tvContent;

  public final TextView tvTitle;

  public final View vSplit;

  private DialogCustomTipHasTitleBinding(ConstraintLayout rootView, FrameLayout flContent,
      TextView tvConfirm, TextView tvContent, TextView tvTitle, View vSplit) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.vSplit = vSplit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogCustomTipHasTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomTipHasTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself; the parent, when given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_custom_tip_has_title, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation, so a null parent with attachToParent true fails on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCustomTipHasTitleBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_split;
      View vSplit = rootView.findViewById(id);
      if (vSplit == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new DialogCustomTipHasTitleBinding((ConstraintLayout) rootView, flContent, tvConfirm,
          tvContent, tvTitle, vSplit);
    }
    // The ID stored by the last assignment, such as R.id.tv_title if only that view is absent, is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
