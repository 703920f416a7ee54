/*
 * Binds the dialog_skip_layout view tree to three typed TextView fields. inflate builds the layout
 * and passes its root to bind, which looks up dialog_tips_cancle, dialog_tips_info and
 * dialog_tips_ok in that order and constructs the binding only if all three exist. The root must
 * be a LinearLayout, since bind casts it to one, and a missing view raises a NullPointerException
 * naming its resource.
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

public final class DialogSkipLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTipsCancle;

  @NonNull
  public final TextView dialogTipsInfo;

  @NonNull
  public final TextView dialogTipsOk;

  private DialogSkipLayoutBinding(@NonNull LinearLayout rootView,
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
  public static DialogSkipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSkipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not parent; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_skip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkipLayoutBinding bind(@NonNull View rootView) {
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

      // Reached only after all three lookups succeed; if the root element is not a LinearLayout,
      // this cast throws ClassCastException.
      return new DialogSkipLayoutBinding((LinearLayout) rootView, dialogTipsCancle, dialogTipsInfo,
          dialogTipsOk);
    }
    // After a break, id still holds the ID that failed, e.g. dialog_tips_info when only the info
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
