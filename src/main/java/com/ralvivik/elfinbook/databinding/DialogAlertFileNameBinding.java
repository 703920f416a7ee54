/*
 * Binds the dialog_alert_file_name layout: an OK button, a ClearEditText for the name, a close
 * image and a title, all under a ConstraintLayout root. Callers inflate through either overload or
 * pass an existing root to bind; both routes end in bind, which resolves the four IDs in a fixed
 * order and hands them to the private constructor. The holder keeps no state beyond these final
 * references.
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
import com.ralvivik.elfinbook.view.ClearEditText;

public final class DialogAlertFileNameBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnOk;

  public final ClearEditText etAlertName;

  public final ImageView ivClose;

  public final TextView tvTitle;

  private DialogAlertFileNameBinding(ConstraintLayout rootView, Button btnOk,
      ClearEditText etAlertName, ImageView ivClose, TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etAlertName = etAlertName;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogAlertFileNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogAlertFileNameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alert_file_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAlertFileNameBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_alert_name;
      // The assignment casts the found view to ClearEditText, so a view with this ID of another
      // type throws ClassCastException instead of reaching the missing-ID report.
      ClearEditText etAlertName = rootView.findViewById(id);
      if (etAlertName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new DialogAlertFileNameBinding((ConstraintLayout) rootView, btnOk, etAlertName,
          ivClose, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
