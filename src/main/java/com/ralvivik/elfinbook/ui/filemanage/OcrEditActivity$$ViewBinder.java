/*
 * Connects OcrEditActivity's layout views to its fields and sends clicks on the toolbar back icon
 * and the right text button to back() and ok(). bind has to run before the activity reads any of
 * these fields, and unbind sets them back to null once the views are no longer in use.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class OcrEditActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.FileManage.OcrEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails if the id is missing. The description string names both the field and the
    // click method, so that failure says what depends on this view.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a quick double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.ocrEditEdittext = finder.castView(finder.findRequiredView(source, R.id.ocr_edit_edittext, "field 'ocrEditEdittext'"), R.id.ocr_edit_edittext, "field 'ocrEditEdittext'");
    target.normalToolbarRightTxt = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'"), R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // The OK click goes to the container id normal_toolbar_right_txt_btn, not the text view bound
    // above. This button is not stored in a field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.ocrEditEdittext = null;
    target.normalToolbarRightTxt = null;
  }
}
