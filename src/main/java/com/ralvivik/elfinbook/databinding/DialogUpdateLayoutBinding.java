/*
 * Exposes the dialog_update_layout layout, whose root is a LinearLayout, as two buttons and two
 * text views. inflate builds the tree and calls bind. bind finds each required child by id and, at
 * the first one missing, throws with that id's resource name.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogUpdateLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This field is filled from R.id.dialog_update_cancle. The field name and the resource id are
   * spelled differently, so searching the layout XML for the field name will not find the view.
   */
  public final Button dialogUpdateCancel;

  public final TextView dialogUpdateContent;

  public final Button dialogUpdateOk;

  public final TextView tvTitle;

  private DialogUpdateLayoutBinding(LinearLayout rootView, Button dialogUpdateCancel,
      TextView dialogUpdateContent, Button dialogUpdateOk, TextView tvTitle) {
    this.rootView = rootView;
    this.dialogUpdateCancel = dialogUpdateCancel;
    this.dialogUpdateContent = dialogUpdateContent;
    this.dialogUpdateOk = dialogUpdateOk;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogUpdateLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogUpdateLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogUpdateLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // This is the first lookup. If the button is missing, the exception names
      // dialog_update_cancle, not dialogUpdateCancel.
      id = R.id.dialog_update_cancle;
      Button dialogUpdateCancel = rootView.findViewById(id);
      if (dialogUpdateCancel == null) {
        break missingId;
      }

      id = R.id.dialog_update_content;
      TextView dialogUpdateContent = rootView.findViewById(id);
      if (dialogUpdateContent == null) {
        break missingId;
      }

      id = R.id.dialog_update_ok;
      Button dialogUpdateOk = rootView.findViewById(id);
      if (dialogUpdateOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views. The cast requires the layout's
      // root to be a LinearLayout.
      return new DialogUpdateLayoutBinding((LinearLayout) rootView, dialogUpdateCancel,
          dialogUpdateContent, dialogUpdateOk, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
