/*
 * Connects DocDetailMoreActivity's toolbar views to the activity's fields and its three buttons to
 * its back, toUpload and toSaveToGallery methods through debouncing click listeners. A missing id
 * makes bind fail with the quoted description. unbind clears only the two fields.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class DocDetailMoreActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.FileManage.DocDetailMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The left toolbar view is both a field and the back button.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // The upload and gallery buttons have no fields; they only get click listeners.
    view = finder.findRequiredView(source, R.id.act_upload, "method 'toUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUpload();
      }
    });
    view = finder.findRequiredView(source, R.id.act_save_to_gallery, "method 'toSaveToGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSaveToGallery();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners stay attached to the views; only the references are dropped.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
  }
}
