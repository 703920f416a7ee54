/*
 * Connects SetUpGestureLockActivity fields to views in source by id: toolbar pieces, nine
 * indicator images, the warning text and the lock view. Clicks on the back icon are sent to
 * back(). unbind() clears every one of those fields and removes the back icon's listener, and it
 * may be called only once.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CustomLockView;

public class SetUpGestureLockActivity_ViewBinding implements Unbinder {
  private SetUpGestureLockActivity target;

  private View normalToolbarLeftView;

  public SetUpGestureLockActivity_ViewBinding(final SetUpGestureLockActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    // Kept only so unbind() can reach the view and remove its listener after the activity's field
    // is nulled.
    normalToolbarLeftView = view;
    // Debouncing listener, so a double tap posts the cancel result and calls finish() once rather
    // than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    // The nine indicators are bound to iva through ivi. The activity lists them in that order,
    // which maps pattern values 0 to 8 onto them.
    target.iva = Utils.findRequiredViewAsType(source, R.id.iva, "field 'iva'", ImageView.class);
    target.ivb = Utils.findRequiredViewAsType(source, R.id.ivb, "field 'ivb'", ImageView.class);
    target.ivc = Utils.findRequiredViewAsType(source, R.id.ivc, "field 'ivc'", ImageView.class);
    target.ivd = Utils.findRequiredViewAsType(source, R.id.ivd, "field 'ivd'", ImageView.class);
    target.ive = Utils.findRequiredViewAsType(source, R.id.ive, "field 'ive'", ImageView.class);
    target.ivf = Utils.findRequiredViewAsType(source, R.id.ivf, "field 'ivf'", ImageView.class);
    target.ivg = Utils.findRequiredViewAsType(source, R.id.ivg, "field 'ivg'", ImageView.class);
    target.ivh = Utils.findRequiredViewAsType(source, R.id.ivh, "field 'ivh'", ImageView.class);
    target.ivi = Utils.findRequiredViewAsType(source, R.id.ivi, "field 'ivi'", ImageView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", CustomLockView.class);
  }

  @Override
  public void unbind() {
    SetUpGestureLockActivity target = this.target;
    // A second unbind() finds target null and throws IllegalStateException instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.iva = null;
    target.ivb = null;
    target.ivc = null;
    target.ivd = null;
    target.ive = null;
    target.ivf = null;
    target.ivg = null;
    target.ivh = null;
    target.ivi = null;
    target.tvWarn = null;
    target.cl = null;

    // Removing the listener drops the anonymous class's reference to the activity, which it holds
    // through the final target parameter.
    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
  }
}
