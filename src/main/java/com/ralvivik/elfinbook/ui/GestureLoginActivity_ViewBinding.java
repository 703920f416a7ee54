/*
 * Connects a GestureLoginActivity's fields and click handlers to the views in source, and undoes
 * that on unbind. The constructor finds four views by id and assigns them to the activity. Clicks
 * on the forget-password view go to forget(), and clicks on the fingerprint view go to
 * userFinger(). It keeps the two clicked views so that unbind(), which may run only once, can
 * detach their listeners.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CustomLockView;

public class GestureLoginActivity_ViewBinding implements Unbinder {
  private GestureLoginActivity target;

  private View forgetGesturePsdView;

  private View userFingerView;

  public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", CustomLockView.class);
    view = Utils.findRequiredView(source, R.id.forget_gesture_psd, "field 'forgetGesturePsd' and method 'forget'");
    target.forgetGesturePsd = Utils.castView(view, R.id.forget_gesture_psd, "field 'forgetGesturePsd'", TextView.class);
    forgetGesturePsdView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another, so a
    // double tap calls forget() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forget();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_finger, "field 'userFinger' and method 'userFinger'");
    target.userFinger = Utils.castView(view, R.id.user_finger, "field 'userFinger'", TextView.class);
    userFingerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userFinger();
      }
    });
  }

  @Override
  public void unbind() {
    GestureLoginActivity target = this.target;
    // target doubles as the bound flag, so a second call throws before any listener is touched
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWarn = null;
    target.cl = null;
    target.forgetGesturePsd = null;
    target.userFinger = null;

    forgetGesturePsdView.setOnClickListener(null);
    forgetGesturePsdView = null;
    userFingerView.setOnClickListener(null);
    userFingerView = null;
  }
}
