/*
 * Connects the third-party account screen's layout to its activity. Four views go into the
 * activity's fields. The toolbar back view calls back and the authorization view calls everNote,
 * both through debounced listeners. unbind nulls the four fields.
 */
package com.ralvivik.elfinbook.ui.DataSave;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class UploadThridAccountActivity$$ViewBinder<T extends UploadThridAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is both stored and clicked, so one lookup serves both purposes.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.evernoteUsername = finder.castView(finder.findRequiredView(source, R.id.evernote_username, "field 'evernoteUsername'"), R.id.evernote_username, "field 'evernoteUsername'");
    target.evernoteStatus = finder.castView(finder.findRequiredView(source, R.id.evernote_status, "field 'evernoteStatus'"), R.id.evernote_status, "field 'evernoteStatus'");
    // The authorization view is looked up only to attach its handler and is kept in no field.
    view = finder.findRequiredView(source, R.id.thir_account_oauth, "method 'everNote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.everNote();
      }
    });
  }

  /**
   * Listeners attached in bind are not removed here; only the four view fields are cleared.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.evernoteUsername = null;
    target.evernoteStatus = null;
  }
}
