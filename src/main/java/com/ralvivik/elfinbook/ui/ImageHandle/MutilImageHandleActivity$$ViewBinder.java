/*
 * Connects the views of MutilImageHandleActivity to its fields and click methods: bind looks up
 * each required view by id in the source, casts six of them into the target's fields, and puts
 * debouncing click listeners on seven views that call back, toFinish, toOriginal, before, next,
 * recovery and deletes. unbind clears those six fields again and leaves the listeners on their
 * views. bind must run before the activity reads any of these fields.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class MutilImageHandleActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.ImageHandle.MutilImageHandleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar's left view is both stored in a field and wired to back(). It is looked up once
    // and reused for the cast and the listener, and the description string names both uses for the
    // error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener ignores a second click that arrives before its reset runs, so a
    // double tap does not call back() twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.cropImage = finder.castView(finder.findRequiredView(source, R.id.crop_image, "field 'cropImage'"), R.id.crop_image, "field 'cropImage'");
    target.normalToolbarRightTxt = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'"), R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.phptoNum = finder.castView(finder.findRequiredView(source, R.id.phpto_num, "field 'phptoNum'"), R.id.phpto_num, "field 'phptoNum'");
    target.loading = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'loading'"), R.id.loading, "field 'loading'");
    // The remaining six views are only wired to methods and not stored, so the local view variable
    // is reused for each lookup.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'toFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_original, "method 'toOriginal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOriginal();
      }
    });
    view = finder.findRequiredView(source, R.id.before, "method 'before'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.before();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_recovery, "method 'recovery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recovery();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_deleltes, "method 'deletes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletes();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared; the listeners stay on their views and still hold
    // target.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.cropImage = null;
    target.normalToolbarRightTxt = null;
    target.phptoNum = null;
    target.loading = null;
  }
}
