/*
 * Exposes the LinearLayout root of layout_alertview_actionsheet with a ListView, a LinearLayout
 * and three TextViews as typed fields. Both inflate overloads end in bind, which looks the five
 * ids up in a fixed order and builds the binding only when all are present.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class LayoutAlertviewActionsheetBinding implements ViewBinding {
  /**
   * Narrowed to LinearLayout from the view bind received; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView alertButtonListView;

  @NonNull
  public final LinearLayout loAlertHeader;

  @NonNull
  public final TextView tvAlertCancel;

  @NonNull
  public final TextView tvAlertMsg;

  @NonNull
  public final TextView tvAlertTitle;

  private LayoutAlertviewActionsheetBinding(@NonNull LinearLayout rootView,
      @NonNull ListView alertButtonListView, @NonNull LinearLayout loAlertHeader,
      @NonNull TextView tvAlertCancel, @NonNull TextView tvAlertMsg,
      @NonNull TextView tvAlertTitle) {
    this.rootView = rootView;
    this.alertButtonListView = alertButtonListView;
    this.loAlertHeader = loAlertHeader;
    this.tvAlertCancel = tvAlertCancel;
    this.tvAlertMsg = tvAlertMsg;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertviewActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from its XML and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertviewActionsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching is left to addView
    // below, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_alertview_actionsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertviewActionsheetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.alertButtonListView;
      // A view with this id that is not a ListView makes the assignment throw ClassCastException
      // rather than break out.
      ListView alertButtonListView = rootView.findViewById(id);
      if (alertButtonListView == null) {
        break missingId;
      }

      id = R.id.loAlertHeader;
      LinearLayout loAlertHeader = rootView.findViewById(id);
      if (loAlertHeader == null) {
        break missingId;
      }

      id = R.id.tvAlertCancel;
      TextView tvAlertCancel = rootView.findViewById(id);
      if (tvAlertCancel == null) {
        break missingId;
      }

      id = R.id.tvAlertMsg;
      TextView tvAlertMsg = rootView.findViewById(id);
      if (tvAlertMsg == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = rootView.findViewById(id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout makes this
      // cast throw ClassCastException.
      return new LayoutAlertviewActionsheetBinding((LinearLayout) rootView, alertButtonListView,
          loAlertHeader, tvAlertCancel, tvAlertMsg, tvAlertTitle);
    }
    // Example: when tvAlertCancel is absent, id is R.id.tvAlertCancel, the message ends in
    // "id/tvAlertCancel", and tvAlertMsg and tvAlertTitle are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
