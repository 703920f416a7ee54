/*
 * Connects CountryCodeActivity to its layout. The constructor looks up the three toolbar views in
 * source, assigns them to the activity's fields and makes the back icon call back() through a
 * debouncing click listener. unbind reverses all of this.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class CountryCodeActivity_ViewBinding implements Unbinder {
  private CountryCodeActivity target;

  private View toolbarLeftView;

  public CountryCodeActivity_ViewBinding(final CountryCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    // The back icon is kept in its own field so unbind can remove its click listener after the
    // activity's field is cleared.
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CountryCodeActivity target = this.target;
    // unbind may run only once. The first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
