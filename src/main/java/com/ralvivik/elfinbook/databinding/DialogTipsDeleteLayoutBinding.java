/*
 * Binds the dialog_tips_delete_layout view tree, a LinearLayout root with four TextViews, to typed
 * fields. inflate builds the layout and hands its root to bind; bind looks up dialog_tips_cancle,
 * dialog_tips_content, dialog_tips_info and dialog_tips_ok in that order and builds the binding
 * only when all four are present, otherwise it throws a NullPointerException naming the first
 * missing one.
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

public final class DialogTipsDeleteLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTipsCancle;

  /**
   * This field is the only one not also present in DialogTipsLayoutBinding, so this layout needs
   * four views where that one needs three.
   */
  @NonNull
  public final TextView dialogTipsContent;

  @NonNull
  public final TextView dialogTipsInfo;

  @NonNull
  public final TextView dialogTipsOk;

  /**
   * Parameters are all TextView, so their order must match the call in bind; a swap compiles but
   * puts the wrong view in a field.
   */
  private DialogTipsDeleteLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTipsCancle, @NonNull TextView dialogTipsContent,
      @NonNull TextView dialogTipsInfo, @NonNull TextView dialogTipsOk) {
    this.rootView = rootView;
    this.dialogTipsCancle = dialogTipsCancle;
    this.dialogTipsContent = dialogTipsContent;
    this.dialogTipsInfo = dialogTipsInfo;
    this.dialogTipsOk = dialogTipsOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsDeleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsDeleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's root, not parent, reaches bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tips_delete_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsDeleteLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.dialog_tips_cancle;
      TextView dialogTipsCancle = rootView.findViewById(id);
      if (dialogTipsCancle == null) {
        break missingId;
      }

      id = R.id.dialog_tips_content;
      TextView dialogTipsContent = rootView.findViewById(id);
      if (dialogTipsContent == null) {
        break missingId;
      }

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

      return new DialogTipsDeleteLayoutBinding((LinearLayout) rootView, dialogTipsCancle,
          dialogTipsContent, dialogTipsInfo, dialogTipsOk);
    }
    // E.g. if only dialog_tips_info is absent, the first two lookups succeed, id is left at
    // R.id.dialog_tips_info, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
