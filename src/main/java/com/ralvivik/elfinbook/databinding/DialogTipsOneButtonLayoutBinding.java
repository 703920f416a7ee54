/*
 * Binds the dialog_tips_one_button_layout view tree to two TextView fields, dialogTipsInfo and
 * dialogTipsOk, under a LinearLayout root. inflate builds the layout and hands its root to bind,
 * which requires both views and otherwise throws a NullPointerException naming the first one
 * absent.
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

public final class DialogTipsOneButtonLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTipsInfo;

  @NonNull
  public final TextView dialogTipsOk;

  private DialogTipsOneButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTipsInfo, @NonNull TextView dialogTipsOk) {
    this.rootView = rootView;
    this.dialogTipsInfo = dialogTipsInfo;
    this.dialogTipsOk = dialogTipsOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsOneButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsOneButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own root; parent only lends layout
    // params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tips_one_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsOneButtonLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // dialog_tips_info is checked first, so a layout missing both views reports only
      // dialog_tips_info.
      id = R.id.dialog_tips_info;
      TextView dialogTipsInfo = rootView.findViewById(id);
      if (dialogTipsInfo == null) {
        break missingId;
      }

      id = R.id.dialog_tips_ok;
      TextView dialogTipsOk = rootView.findViewById(id);
      if (dialogTipsOk == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires a LinearLayout root element.
      return new DialogTipsOneButtonLayoutBinding((LinearLayout) rootView, dialogTipsInfo,
          dialogTipsOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
