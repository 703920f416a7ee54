/*
 * Connects MutilPhotoHandleActivity to its layout. bind looks up each required view in source,
 * stores four of them in the activity's fields, and attaches click listeners that forward to the
 * activity's back, before, next, recovery and deletes methods. unbind clears the same four fields
 * so the activity no longer holds those views.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class MutilPhotoHandleActivity$$ViewBinder<T extends MutilPhotoHandleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The left toolbar view is both a field and a click target, so the found view is kept in view
    // for the listener below. The quoted text only feeds the error raised when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has accepted, so a
    // quick double tap runs back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarRightTxtBtn = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'"), R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.actMutilViewpager = finder.castView(finder.findRequiredView(source, R.id.act_mutil_viewpager, "field 'actMutilViewpager'"), R.id.act_mutil_viewpager, "field 'actMutilViewpager'");
    // These four buttons are bound only for their clicks, so no field is set and unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.before, "method 'before'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.before();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_recovery, "method 'recovery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recovery();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_deleltes, "method 'deletes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletes();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actMutilViewpager = null;
  }
}
