/*
 * Gives typed access to the dialog_custom_content layout: a close image plus title, content and
 * action text views under a ConstraintLayout root. Both inflate overloads create the tree and
 * delegate to bind, which checks the four IDs in turn and builds the holder through the private
 * constructor. Because bind throws on the first missing view, a returned holder always has every
 * field set.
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

public final class DialogCustomContentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivClose;

  public final TextView tvAction;

  public final TextView tvContent;

  public final TextView tvTitle;

  private DialogCustomContentBinding(ConstraintLayout rootView, ImageView ivClose,
      TextView tvAction, TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAction = tvAction;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogCustomContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated detached so this method returns the layout root; attaching, when asked,
    // happens on the next step.
    View root = inflater.inflate(R.layout.dialog_custom_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCustomContentBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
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

      // The unchecked cast requires the root to be a ConstraintLayout.
      return new DialogCustomContentBinding((ConstraintLayout) rootView, ivClose, tvAction,
          tvContent, tvTitle);
    }
    // If the root's resources do not know the stored ID, getResourceName itself throws
    // Resources.NotFoundException instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
