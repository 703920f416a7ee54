/*
 * Holds typed references into the dialog_account_caceled layout: a button, a close image and two
 * text views under a ConstraintLayout root. inflate creates the tree and delegates to bind, the
 * only path to the private constructor, which checks that each view exists before building the
 * holder. Any missing ID aborts with an exception naming it, so the public final fields are
 * non-null after construction.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogAccountCaceledBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnCancel;

  public final ImageView ivClose;

  public final TextView tvContent;

  public final TextView tvTitle;

  private DialogAccountCaceledBinding(ConstraintLayout rootView, Button btnCancel, ImageView ivClose,
      TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogAccountCaceledBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogAccountCaceledBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here; the single-argument overload arrives with a null parent and no
    // attaching.
    View root = inflater.inflate(R.layout.dialog_account_caceled, parent, false);
    if (attachToParent) {
      // Adding the root after inflation keeps the return value the inflated root; a null parent
      // with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAccountCaceledBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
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

      return new DialogAccountCaceledBinding((ConstraintLayout) rootView, btnCancel, ivClose,
          tvContent, tvTitle);
    }
    // id still holds the value assigned just before the failed lookup, so the message names the
    // first absent view, for example iv_close when btn_cancel was found but it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
