/*
 * Binds UseCourseListActivity's toolbar title, right text, left icon and recycler view into its
 * fields, and makes the left icon call back(). Each view is found with findRequiredView and then
 * cast to its field's type. unbind nulls all four fields.
 */
package com.ralvivik.elfinbook.ui.UserCourses;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class UseCourseListActivity$$ViewBinder<T extends UseCourseListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
        target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
        // The left icon is both a field and a click target, so the view found here is stored first
        // and then given the listener. The description string names both uses for the error
        // report.
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
        target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
        // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to doClick.
        // doClick reaches the activity through the final target parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
        target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    }

    /**
     * Clears only the fields set in bind; the listener on the left icon stays attached to that
     * view.
     */
    @Override public void unbind(T target) {
        target.normalToolbarTitle = null;
        target.normalToolbarRightTxt = null;
        target.normalToolbarLeft = null;
        target.actRecycleview = null;
    }
}
