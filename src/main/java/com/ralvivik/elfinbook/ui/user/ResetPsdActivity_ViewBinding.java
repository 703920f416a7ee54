/*
 * Butter Knife binding that finds the required normal_toolbar_left view and attaches a debouncing
 * click listener that calls ResetPsdActivity.back.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ResetPsdActivity_ViewBinding implements Unbinder {
  private ResetPsdActivity target;

  private View toolbarLeftView;

  public ResetPsdActivity_ViewBinding(final ResetPsdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  /**
   * Works once: a second call finds target null and throws. It removes the click listener and
   * drops the view and target references.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
