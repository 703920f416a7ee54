/*
 * Connects ThirUpload2Activity's views to its layout. bind looks up each required view by id in
 * source, casts it into the matching target field, and attaches debounced click listeners that
 * call back, toUpload and isOk on the target. unbind clears the seven view fields that bind set.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class ThirUpload2Activity$$ViewBinder<T extends ThirUpload2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, because one lookup serves both the
    // stored field and the click listener.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener drops a second tap that arrives while the first is still pending,
    // so a fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // Both Evernote views are stored because loadEvernoteUser changes their text and visibility
    // after the screen opens.
    view = finder.findRequiredView(source, R.id.evernote_username, "field 'evernoteUsername'");
    target.evernoteUsername = finder.castView(view, R.id.evernote_username, "field 'evernoteUsername'");
    view = finder.findRequiredView(source, R.id.evernote_status, "field 'evernoteStatus'");
    target.evernoteStatus = finder.castView(view, R.id.evernote_status, "field 'evernoteStatus'");
    view = finder.findRequiredView(source, R.id.third_data_name, "field 'thirdDataName'");
    target.thirdDataName = finder.castView(view, R.id.third_data_name, "field 'thirdDataName'");
    view = finder.findRequiredView(source, R.id.third_data_size, "field 'thirdDataSize'");
    target.thirdDataSize = finder.castView(view, R.id.third_data_size, "field 'thirdDataSize'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // The account row is only clicked and never stored, so it needs no field and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.third_account_choice, "method 'toUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUpload();
      }
    });
    // The confirm button is separate from normal_toolbar_right_txt, which only holds the label
    // text; only this view carries the isOk listener.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'isOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.isOk();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls exactly the fields that bind assigned. It does not remove the click listeners
    // from the views.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.evernoteUsername = null;
    target.evernoteStatus = null;
    target.thirdDataName = null;
    target.thirdDataSize = null;
    target.normalToolbarRightTxt = null;
  }
}
