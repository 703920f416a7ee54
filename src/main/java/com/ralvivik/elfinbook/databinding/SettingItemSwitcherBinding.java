/*
 * Gives typed access to a settings row made of a switch and a title text under a ConstraintLayout
 * root, laid out by setting_item_switcher. Both inflate overloads end in bind, which looks up each
 * child by id and throws if one is absent, so a built instance never holds a null view.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class SettingItemSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat scToggle;

  @NonNull
  public final TextView tvTitle;

  private SettingItemSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat scToggle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.scToggle = scToggle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from its XML and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it; attaching stays false
    // here and is done by addView below, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.setting_item_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemSwitcherBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.sc_toggle;
      SwitchCompat scToggle = rootView.findViewById(id);
      if (scToggle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when both children were found.
      return new SettingItemSwitcherBinding((ConstraintLayout) rootView, scToggle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
