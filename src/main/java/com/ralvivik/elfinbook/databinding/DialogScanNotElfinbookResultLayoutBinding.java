/*
 * Gives typed access to the two TextViews of the dialog_scan_not_elfinbook_result_layout layout
 * under a LinearLayout root. Callers inflate it or bind an existing tree; bind checks
 * dialog_input_input then dialog_input_ok and returns a holder only if both exist.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogScanNotElfinbookResultLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so a view with this id must be a TextView or a subclass of it, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TextView dialogInputInput;

  @NonNull
  public final TextView dialogInputOk;

  private DialogScanNotElfinbookResultLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogInputInput, @NonNull TextView dialogInputOk) {
    this.rootView = rootView;
    this.dialogInputInput = dialogInputInput;
    this.dialogInputOk = dialogInputOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanNotElfinbookResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanNotElfinbookResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the LinearLayout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_scan_not_elfinbook_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanNotElfinbookResultLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_input_input;
      TextView dialogInputInput = rootView.findViewById(id);
      if (dialogInputInput == null) {
        break missingId;
      }

      id = R.id.dialog_input_ok;
      TextView dialogInputOk = rootView.findViewById(id);
      if (dialogInputOk == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout for this cast.
      return new DialogScanNotElfinbookResultLayoutBinding((LinearLayout) rootView, dialogInputInput,
          dialogInputOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If dialog_input_input is absent, dialog_input_ok is never looked up and the message names
    // dialog_input_input.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
