/*
 * Binds the dialog_sync_failed_reason view tree to typed fields: a Barrier, two QMUIRoundButton
 * widgets, four TextViews and a plain View, under a ConstraintLayout root. inflate builds the
 * layout and passes its root to bind, which finds the eight required views in order and only then
 * calls the private constructor. The first missing view stops binding with a NullPointerException
 * naming its resource, and a root that is not a ConstraintLayout fails the cast in bind.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class DialogSyncFailedReasonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Its view ID is R.id.b_bottom, which does not match the field name; use that ID when changing
   * the layout.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final QMUIRoundButton btnRetry;

  @NonNull
  public final QMUIRoundButton btnSee;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvReasonTitle;

  @NonNull
  public final TextView tvSuggest;

  @NonNull
  public final TextView tvSuggestTitle;

  /**
   * Typed as plain View, so any widget with this ID satisfies bind.
   */
  @NonNull
  public final View vSplitBottom;

  private DialogSyncFailedReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomBarrier, @NonNull QMUIRoundButton btnRetry,
      @NonNull QMUIRoundButton btnSee, @NonNull TextView tvReason, @NonNull TextView tvReasonTitle,
      @NonNull TextView tvSuggest, @NonNull TextView tvSuggestTitle, @NonNull View vSplitBottom) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.btnRetry = btnRetry;
    this.btnSee = btnSee;
    this.tvReason = tvReason;
    this.tvReasonTitle = tvReasonTitle;
    this.tvSuggest = tvSuggest;
    this.tvSuggestTitle = tvSuggestTitle;
    this.vSplitBottom = vSplitBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSyncFailedReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncFailedReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root; parent, if given, only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sync_failed_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSyncFailedReasonBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // First lookup; because checks stop at the first failure, a layout lacking both b_bottom and
      // btn_retry reports only b_bottom.
      id = R.id.b_bottom;
      // Barrier is a ConstraintLayout helper class, so a view with this ID of another class throws
      // ClassCastException here rather than returning null.
      Barrier bottomBarrier = rootView.findViewById(id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      QMUIRoundButton btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_see;
      QMUIRoundButton btnSee = rootView.findViewById(id);
      if (btnSee == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_reason_title;
      TextView tvReasonTitle = rootView.findViewById(id);
      if (tvReasonTitle == null) {
        break missingId;
      }

      id = R.id.tv_suggest;
      TextView tvSuggest = rootView.findViewById(id);
      if (tvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_suggest_title;
      TextView tvSuggestTitle = rootView.findViewById(id);
      if (tvSuggestTitle == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      View vSplitBottom = rootView.findViewById(id);
      if (vSplitBottom == null) {
        break missingId;
      }

      return new DialogSyncFailedReasonBinding((ConstraintLayout) rootView, bottomBarrier, btnRetry,
          btnSee, tvReason, tvReasonTitle, tvSuggest, tvSuggestTitle, vSplitBottom);
    }
    // id holds the failing ID at this point, and getResourceName turns it into the readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
