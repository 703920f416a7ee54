/*
 * Connects a NewRegisterActivity to its layout. It looks up the toolbar, pager and switch label by
 * id and stores them in the activity's fields. It also routes clicks on the back view to back()
 * through a debouncing listener. unbind reverses all of this and may be called only once.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.user.view.NoSwipeViewPager;

public class NewRegisterActivity_ViewBinding implements Unbinder {
  private NewRegisterActivity target;

  private View loginBackView;

  public NewRegisterActivity_ViewBinding(final NewRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actViewpager = Utils.findRequiredViewAsType(source, R.id.vp2_container, "field 'actViewpager'", NoSwipeViewPager.class);
    target.mTvSwitchMode = Utils.findRequiredViewAsType(source, R.id.tv_switch_mode, "field 'mTvSwitchMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_back, "method 'back'");
    loginBackView = view;
    // The debouncing listener drops a click that comes in too soon after the previous one, so a
    // quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NewRegisterActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.actViewpager = null;
    target.mTvSwitchMode = null;

    // Removing the listener drops the anonymous listener that holds a reference to the activity.
    loginBackView.setOnClickListener(null);
    loginBackView = null;
  }
}
