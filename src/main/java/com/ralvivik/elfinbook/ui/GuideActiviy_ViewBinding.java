/*
 * Wires a GuideActiviy to its inflated layout. The constructor looks up the pager and three
 * clickable views, stores the pager and two of those views on the activity, and attaches debounced
 * listeners that forward taps to toMain or toTeaching. Each view with a listener is also kept here
 * so unbind can detach it after the activity's fields are cleared; unbind may run only once.
 */
package com.ralvivik.elfinbook.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class GuideActiviy_ViewBinding implements Unbinder {
  private GuideActiviy target;

  private View viewGoCourses;

  private View viewTeaching;

  private View viewNext;

  public GuideActiviy_ViewBinding(final GuideActiviy target, View source) {
    this.target = target;

    View view;
    target.guideVp = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'guideVp'", ViewPager.class);
    // next and go_courses both forward to toMain, so either tap leaves the guide the same way; a
    // missing id throws IllegalStateException with the quoted text in its message.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'toMain'");
    target.next = view;
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_courses, "field 'goCourse' and method 'toMain'");
    target.goCourse = view;
    viewGoCourses = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.teaching, "method 'toTeaching'");
    viewTeaching = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTeaching();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActiviy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVp = null;
    target.next = null;
    target.goCourse = null;

    // teaching has no activity field, so these kept references are the only way this class can
    // reach its listener.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewGoCourses.setOnClickListener(null);
    viewGoCourses = null;
    viewTeaching.setOnClickListener(null);
    viewTeaching = null;
  }
}
