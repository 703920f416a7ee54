/*
 * Binds the views of UseCourseListActivity from a source view into its fields, and makes the left
 * toolbar icon call back() when clicked. The constructor does every lookup at once and throws if a
 * required view is missing. unbind clears those fields and the click listener, and it works only
 * once.
 */
package com.ralvivik.elfinbook.ui.UserCourses;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class UseCourseListActivity_ViewBinding implements Unbinder {
  private UseCourseListActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View normalToolbarLeftView;

  public UseCourseListActivity_ViewBinding(final UseCourseListActivity target, View source) {
    this.target = target;

    View view;
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run back()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UseCourseListActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarLeft = null;
    target.actRecycleview = null;

    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
  }
}
