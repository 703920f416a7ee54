/*
 * Binds the dialog_tips_layout view tree to three TextView fields under a LinearLayout root.
 * inflate builds the layout and passes its root to bind, which finds dialog_tips_cancle,
 * dialog_tips_info and dialog_tips_ok in turn and calls the private constructor only when all
 * three are found; otherwise it throws a NullPointerException naming the first one missing.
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

public final class DialogTipsLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTipsCancle;

  @NonNull
  public final TextView dialogTipsInfo;

  @NonNull
  public final TextView dialogTipsOk;

  /**
   * Called only from bind; the three TextView parameters must stay in the order bind passes them,
   * since a swap would compile yet misassign views.
   */
  private DialogTipsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTipsCancle, @NonNull TextView dialogTipsInfo,
      @NonNull TextView dialogTipsOk) {
    this.rootView = rootView;
    this.dialogTipsCancle = dialogTipsCancle;
    this.dialogTipsInfo = dialogTipsInfo;
    this.dialogTipsOk = dialogTipsOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated layout itself rather than parent; parent must
    // be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.dialog_tips_cancle;
      TextView dialogTipsCancle = rootView.findViewById(id);
      if (dialogTipsCancle == null) {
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

      // The cast needs the layout's root element to be a LinearLayout; it runs only after all
      // three lookups succeed.
      return new DialogTipsLayoutBinding((LinearLayout) rootView, dialogTipsCancle, dialogTipsInfo,
          dialogTipsOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
