/*
 * Binds PortalIntroActivity's toolbar with Butter Knife: the constructor finds three views in the
 * source view, stores them in the activity's fields and makes the back icon call back(). unbind()
 * clears those fields and the back icon's listener, and can run only once per binding.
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

public class PortalIntroActivity_ViewBinding implements Unbinder {
  private PortalIntroActivity target;

  /**
   * Kept only so unbind() can remove the back icon's click listener.
   */
  private View viewNormalToolbarLeft;

  public PortalIntroActivity_ViewBinding(final PortalIntroActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view. This single lookup serves both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PortalIntroActivity target = this.target;
    // target doubles as the "still bound" flag, so a second unbind() fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;

    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
  }
}
