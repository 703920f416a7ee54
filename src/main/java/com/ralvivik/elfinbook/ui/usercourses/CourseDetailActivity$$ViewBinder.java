/*
 * Wires a CourseDetailActivity to its views. bind finds the required act_course_detail view, casts
 * it into the target's actCourseDetail field, and then gives course_back a debouncing click
 * listener that calls back(). unbind clears the stored field.
 */
package com.ralvivik.elfinbook.ui.usercourses;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class CourseDetailActivity$$ViewBinder<T extends CourseDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.act_course_detail, "field 'actCourseDetail'");
        target.actCourseDetail = finder.castView(view, R.id.act_course_detail, "field 'actCourseDetail'");
        // course_back is never stored on the target, and only the listener keeps a reference to
        // it. That is why unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.course_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override public void unbind(T target) {
        target.actCourseDetail = null;
    }
}
