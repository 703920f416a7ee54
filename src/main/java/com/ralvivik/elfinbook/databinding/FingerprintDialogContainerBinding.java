/*
 * Binds fingerprint_dialog_container, a LinearLayout root with an inner LinearLayout (buttonPanel)
 * and a Button (cancel_button). bind resolves both by id, buttonPanel first, and throws a
 * NullPointerException carrying the missing view's resource name.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FingerprintDialogContainerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout buttonPanel;

  public final Button cancelButton;

  private FingerprintDialogContainerBinding(LinearLayout rootView, LinearLayout buttonPanel,
      Button cancelButton) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.cancelButton = cancelButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FingerprintDialogContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; attaching is a separate addView, which throws if
   * parent is null while attachToParent is true.
   */
  public static FingerprintDialogContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fingerprint_dialog_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A cancel_button nested inside buttonPanel is still found, since each lookup searches the full
   * subtree of rootView; a null rootView throws at the first lookup.
   */
  public static FingerprintDialogContainerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.buttonPanel;
      LinearLayout buttonPanel = rootView.findViewById(id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      return new FingerprintDialogContainerBinding((LinearLayout) rootView, buttonPanel,
          cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
