/*
 * Wraps the dialog_continuous_shooting layout, whose root is a QMUIRoundLinearLayout, and exposes
 * only that root. inflate creates the tree and bind wraps it without finding any child views.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.Objects;

public final class DialogContinuousShootingBinding implements ViewBinding {
  private final QMUIRoundLinearLayout rootView;

  private DialogContinuousShootingBinding(QMUIRoundLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public QMUIRoundLinearLayout getRoot() {
    return rootView;
  }

  public static DialogContinuousShootingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogContinuousShootingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_continuous_shooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogContinuousShootingBinding bind(View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView", since no
    // child lookup would dereference it first.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other type fails this cast with ClassCastException.
    return new DialogContinuousShootingBinding((QMUIRoundLinearLayout) rootView);
  }
}
