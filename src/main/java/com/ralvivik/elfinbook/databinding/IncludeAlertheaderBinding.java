/*
 * Binds the include_alertheader layout, a LinearLayout holding a title text and a message text, to
 * typed fields. inflate produces the view tree and passes it to bind. bind takes the root as
 * containerLayout without a lookup, then finds the message and title views, throwing a
 * NullPointerException naming the first of them that is absent.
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

public final class IncludeAlertheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView alertMsgText;

  @NonNull
  public final TextView alertTitleText;

  private IncludeAlertheaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull TextView alertMsgText,
      @NonNull TextView alertTitleText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.alertMsgText = alertMsgText;
    this.alertTitleText = alertTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAlertheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAlertheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.include_alertheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAlertheaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The container is the root view itself, so containerLayout and getRoot always return the
      // same LinearLayout; no id is recorded for this step.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.tvAlertMsg;
      TextView alertMsgText = rootView.findViewById(id);
      if (alertMsgText == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView alertTitleText = rootView.findViewById(id);
      if (alertTitleText == null) {
        break missingId;
      }

      // Stored only after both text lookups returned views.
      return new IncludeAlertheaderBinding((LinearLayout) rootView, containerLayout, alertMsgText,
          alertTitleText);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
