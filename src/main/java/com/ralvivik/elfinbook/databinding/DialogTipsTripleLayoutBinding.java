/*
 * Binds the dialog_tips_triple_layout view tree, a LinearLayout root holding five TextViews, to
 * typed fields. inflate builds the layout and passes its root to bind, which looks up
 * dialog_tips_cancle, dialog_tips_info, dialog_tips_ok, dialog_tips_triple_first and tv_title in
 * that order. Only when all five exist does it call the private constructor; the first missing one
 * ends binding with a NullPointerException naming its resource.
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

public final class DialogTipsTripleLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTipsCancle;

  @NonNull
  public final TextView dialogTipsInfo;

  @NonNull
  public final TextView dialogTipsOk;

  @NonNull
  public final TextView dialogTipsTripleFirst;

  /**
   * Bound from R.id.tv_title, the only ID here without the dialog_tips prefix, and required just
   * like the others.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * All five parameters are TextView, so the order must match the call in bind; a swapped pair
   * compiles but binds the wrong view.
   */
  private DialogTipsTripleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTipsCancle, @NonNull TextView dialogTipsInfo,
      @NonNull TextView dialogTipsOk, @NonNull TextView dialogTipsTripleFirst,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogTipsCancle = dialogTipsCancle;
    this.dialogTipsInfo = dialogTipsInfo;
    this.dialogTipsOk = dialogTipsOk;
    this.dialogTipsTripleFirst = dialogTipsTripleFirst;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsTripleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsTripleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tips_triple_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsTripleLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.dialog_tips_triple_first;
      TextView dialogTipsTripleFirst = rootView.findViewById(id);
      if (dialogTipsTripleFirst == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogTipsTripleLayoutBinding((LinearLayout) rootView, dialogTipsCancle,
          dialogTipsInfo, dialogTipsOk, dialogTipsTripleFirst, tvTitle);
    }
    // E.g. when only tv_title is missing, the four earlier lookups pass, id is left at
    // R.id.tv_title, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
