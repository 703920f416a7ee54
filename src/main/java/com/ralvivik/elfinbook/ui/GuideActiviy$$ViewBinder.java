/*
 * Wires GuideActiviy's views from the layout by id. It stores the pager, the next view and the
 * go_courses view in the activity, and attaches debounced click listeners: next and go_courses
 * both call toMain, and teaching calls toTeaching. unbind nulls only the three stored fields,
 * because the teaching view is never stored.
 */
package com.ralvivik.elfinbook.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class GuideActiviy$$ViewBinder<T extends GuideActiviy>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in act_guide_layout.
    view = finder.findRequiredView(source, R.id.guide_vp, "field 'guideVp'");
    target.guideVp = finder.castView(view, R.id.guide_vp, "field 'guideVp'");
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'toMain'");
    target.next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMain();
      }
    });
    view = finder.findRequiredView(source, R.id.go_courses, "field 'goCourse' and method 'toMain'");
    target.goCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMain();
      }
    });
    view = finder.findRequiredView(source, R.id.teaching, "method 'toTeaching'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toTeaching();
      }
    });
  }

  @Override public void unbind(T target) {
    target.guideVp = null;
    target.next = null;
    target.goCourse = null;
  }
}
