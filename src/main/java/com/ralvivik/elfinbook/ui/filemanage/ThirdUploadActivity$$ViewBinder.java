/*
 * Connects ThirdUploadActivity's four view fields to its layout and wires two debounced click
 * handlers: the toolbar left view calls back, and the to_upload view calls toUpload. unbind clears
 * the four fields that bind assigned.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class ThirdUploadActivity$$ViewBinder<T extends ThirdUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the normalToolbarLeft field and the click listener that calls back.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // thirdName and thirdSize receive the document name and the formatted size from showFileInfo
    // and the PDF callback.
    view = finder.findRequiredView(source, R.id.third_name, "field 'thirdName'");
    target.thirdName = finder.castView(view, R.id.third_name, "field 'thirdName'");
    view = finder.findRequiredView(source, R.id.third_size, "field 'thirdSize'");
    target.thirdSize = finder.castView(view, R.id.third_size, "field 'thirdSize'");
    // to_upload is only clicked, never stored, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.to_upload, "method 'toUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUpload();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to their views.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.thirdName = null;
    target.thirdSize = null;
  }
}
