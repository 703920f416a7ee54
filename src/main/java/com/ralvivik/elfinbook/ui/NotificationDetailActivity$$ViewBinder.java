/*
 * Connects NotificationDetailActivity's six view fields to its inflated layout. bind() looks up
 * each view by id in the source, casts it and stores it on the target. Only the back arrow gets a
 * click listener, which calls back(). unbind() nulls the same six fields.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class NotificationDetailActivity$$ViewBinder<T extends NotificationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required, so if the id is missing the bind fails with an error that names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // Repeat taps that arrive too quickly are dropped, so back() runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarRightTxtBtn = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'"), R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.msgDetailTitle = finder.castView(finder.findRequiredView(source, R.id.msg_detail_title, "field 'msgDetailTitle'"), R.id.msg_detail_title, "field 'msgDetailTitle'");
    target.msgDetailDate = finder.castView(finder.findRequiredView(source, R.id.msg_detail_date, "field 'msgDetailDate'"), R.id.msg_detail_date, "field 'msgDetailDate'");
    target.msgDetailContent = finder.castView(finder.findRequiredView(source, R.id.msg_detail_content, "field 'msgDetailContent'"), R.id.msg_detail_content, "field 'msgDetailContent'");
  }

  /**
   * Clears each field that bind() assigned, so the activity no longer refers to those views.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.msgDetailTitle = null;
    target.msgDetailDate = null;
    target.msgDetailContent = null;
  }
}
