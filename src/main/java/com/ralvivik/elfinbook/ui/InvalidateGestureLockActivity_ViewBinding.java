/*
 * Binds an InvalidateGestureLockActivity's toolbar, warning text and lock view to views in source,
 * and clears them again on unbind. Only the back icon gets a click handler, which calls back().
 * Its view is kept in normalToolbarLeftView for that reason. All lookups use the required
 * variants, so each id must exist in the layout passed as source.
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

public class InvalidateGestureLockActivity_ViewBinding implements Unbinder {
  private InvalidateGestureLockActivity target;

  private View normalToolbarLeftView;

  public InvalidateGestureLockActivity_ViewBinding(final InvalidateGestureLockActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    // Debounced, so a quick double tap on the back icon calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", CustomLockView.class);
  }

  @Override
  public void unbind() {
    InvalidateGestureLockActivity target = this.target;
    // target is nulled before anything else, so a second unbind() throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.tvWarn = null;
    target.cl = null;

    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
  }
}
