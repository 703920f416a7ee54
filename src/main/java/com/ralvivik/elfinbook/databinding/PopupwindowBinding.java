/*
 * Binds the popupwindow layout: a LinearLayout root with one required LinearLayout child, reached
 * through popuplayout. inflate loads the layout and hands it to bind, which can also be called on
 * a view inflated elsewhere.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class PopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout popuplayout;

  private PopupwindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout popuplayout) {
    this.rootView = rootView;
    this.popuplayout = popuplayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is called only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block; a missing popuplayout id throws at
    // once, with that name in the message.
    LinearLayout popuplayout = rootView.findViewById(R.id.popuplayout);
    if (popuplayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("popuplayout"));
    }
    // The cast requires the root view itself to be a LinearLayout, otherwise ClassCastException is
    // thrown.
    return new PopupwindowBinding((LinearLayout) rootView, popuplayout);
  }
}
