/*
 * Maps the dialog_backup_tips_layout view tree, a LinearLayout root with four text views for
 * title, content and two actions, onto final fields. inflate builds the tree, optionally adds it
 * to a parent, then calls bind. bind looks up the views in the order cancle, content, ok, title
 * and only constructs the holder once all four are found.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogBackupTipsLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView dialogBackupCancle;

  public final TextView dialogBackupContent;

  public final TextView dialogBackupOk;

  public final TextView dialogBackupTitle;

  private DialogBackupTipsLayoutBinding(LinearLayout rootView, TextView dialogBackupCancle,
      TextView dialogBackupContent, TextView dialogBackupOk, TextView dialogBackupTitle) {
    this.rootView = rootView;
    this.dialogBackupCancle = dialogBackupCancle;
    this.dialogBackupContent = dialogBackupContent;
    this.dialogBackupOk = dialogBackupOk;
    this.dialogBackupTitle = dialogBackupTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogBackupTipsLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBackupTipsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate returning the layout root; the parent, if any, is used only for
    // layout params at this point.
    View root = inflater.inflate(R.layout.dialog_backup_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBackupTipsLayoutBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.dialog_backup_cancle;
      // findViewById searches the root and its descendants, and a null result means no view in the
      // tree carries this ID.
      TextView dialogBackupCancle = rootView.findViewById(id);
      if (dialogBackupCancle == null) {
        break missingId;
      }

      id = R.id.dialog_backup_content;
      TextView dialogBackupContent = rootView.findViewById(id);
      if (dialogBackupContent == null) {
        break missingId;
      }

      id = R.id.dialog_backup_ok;
      TextView dialogBackupOk = rootView.findViewById(id);
      if (dialogBackupOk == null) {
        break missingId;
      }

      id = R.id.dialog_backup_title;
      TextView dialogBackupTitle = rootView.findViewById(id);
      if (dialogBackupTitle == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed, so no field of the returned holder is null;
      // the root must be a LinearLayout or the cast throws.
      return new DialogBackupTipsLayoutBinding((LinearLayout) rootView, dialogBackupCancle,
          dialogBackupContent, dialogBackupOk, dialogBackupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
