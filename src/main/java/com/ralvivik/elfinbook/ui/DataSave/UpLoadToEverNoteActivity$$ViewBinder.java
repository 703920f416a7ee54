/*
 * Connects the upload screen's layout to its activity. bind looks up five views by id and stores
 * them in the activity's fields, and attaches debounced click handlers that call back, uploadNow
 * and choiceNote. unbind clears the same five fields.
 */
package com.ralvivik.elfinbook.ui.DataSave;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class UpLoadToEverNoteActivity$$ViewBinder<T extends UpLoadToEverNoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, for the error raised when this
    // view is missing. The one lookup serves as the stored field and as the click target.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // The debouncing listener keeps a fast double tap from calling back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarRightTxt = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'"), R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.actUploadEvernoteEdit = finder.castView(finder.findRequiredView(source, R.id.act_upload_evernote_edit, "field 'actUploadEvernoteEdit'"), R.id.act_upload_evernote_edit, "field 'actUploadEvernoteEdit'");
    target.choiceNotebookName = finder.castView(finder.findRequiredView(source, R.id.choice_notebook_name, "field 'choiceNotebookName'"), R.id.choice_notebook_name, "field 'choiceNotebookName'");
    // This button is looked up only to attach its click handler and is stored in no field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'uploadNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.uploadNow();
      }
    });
    view = finder.findRequiredView(source, R.id.act_upload_evernote_choice_note, "method 'choiceNote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.choiceNote();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are nulled; the listeners attached in bind stay on their views.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.actUploadEvernoteEdit = null;
    target.choiceNotebookName = null;
  }
}
