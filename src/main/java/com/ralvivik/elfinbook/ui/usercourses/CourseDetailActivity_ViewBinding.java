/*
 * Connects CourseDetailActivity to its inflated layout: the constructor assigns the ViewPager
 * field and routes clicks on the back view to back(). unbind reverses this and can be called only
 * once.
 */
package com.ralvivik.elfinbook.ui.usercourses;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View courseBackView;

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not a ViewPager.
    target.actCourseDetail = Utils.findRequiredViewAsType(source, R.id.act_course_detail, "field 'actCourseDetail'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.course_back, "method 'back'");
    courseBackView = view;
    // The debouncing listener ignores a second click that arrives too soon after the first, so
    // back() is not called twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actCourseDetail = null;

    // Removing the listener keeps the view from holding a reference to the activity.
    courseBackView.setOnClickListener(null);
    courseBackView = null;
  }
}
