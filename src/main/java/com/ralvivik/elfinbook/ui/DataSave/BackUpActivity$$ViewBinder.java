/*
 * Binds the backup screen's views to fields of a BackUpActivity instance and hooks its clickable
 * views to the activity's handler methods, then clears those fields again. bind looks up each view
 * by resource id in the given source through the Finder, casts it to the field's type and stores
 * it on the target. For the five clickable views it also installs a DebouncingOnClickListener that
 * calls the matching activity method. unbind nulls the same nineteen fields, so the target stops
 * holding the views; bind must run before any activity code reads them.
 */
package com.ralvivik.elfinbook.ui.DataSave;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

/**
 * Typed on T extends BackUpActivity so the assignments and calls compile against the activity's
 * default-access fields and methods, which is why it has to live in the activity's package.
 */
public class BackUpActivity$$ViewBinder<T extends BackUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the found view for bindings that need both a field and a listener, so the listener is
    // set on the same object that was cast into the field.
    View view;
    // The last argument describes the binding and is only used in ButterKnife's error message when
    // no view with this id exists in the source, in which case binding fails.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // The debouncing listener ignores a second tap that arrives right after the first, so a quick
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Views with no click method are found and cast in one expression without going through view.
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.to_backup_data, "field 'toBackupData' and method 'toBackUpData'");
    target.toBackupData = finder.castView(view, R.id.to_backup_data, "field 'toBackupData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBackUpData();
      }
    });
    view = finder.findRequiredView(source, R.id.to_restore_data, "field 'toRestoreData' and method 'toRestoreData'");
    target.toRestoreData = finder.castView(view, R.id.to_restore_data, "field 'toRestoreData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRestoreData();
      }
    });
    // The remaining display-only views are bound the same way; each id must exist in the layout,
    // or bind fails on the first missing one.
    target.backupBegin = finder.castView(finder.findRequiredView(source, R.id.backup_begin, "field 'backupBegin'"), R.id.backup_begin, "field 'backupBegin'");
    target.backupUpload = finder.castView(finder.findRequiredView(source, R.id.backup_upload, "field 'backupUpload'"), R.id.backup_upload, "field 'backupUpload'");
    target.backupLoading = finder.castView(finder.findRequiredView(source, R.id.backup_loading, "field 'backupLoading'"), R.id.backup_loading, "field 'backupLoading'");
    target.icUploadView = finder.castView(finder.findRequiredView(source, R.id.ic_upload_view, "field 'icUploadView'"), R.id.ic_upload_view, "field 'icUploadView'");
    target.backupBottomMenuView = finder.castView(finder.findRequiredView(source, R.id.backup_bottom_menu_view, "field 'backupBottomMenuView'"), R.id.backup_bottom_menu_view, "field 'backupBottomMenuView'");
    target.backupBottomBackupView = finder.castView(finder.findRequiredView(source, R.id.backup_bottom_backup_view, "field 'backupBottomBackupView'"), R.id.backup_bottom_backup_view, "field 'backupBottomBackupView'");
    target.backupPercentValue = finder.castView(finder.findRequiredView(source, R.id.backup_percent_value, "field 'backupPercentValue'"), R.id.backup_percent_value, "field 'backupPercentValue'");
    target.backupTextProgress = finder.castView(finder.findRequiredView(source, R.id.backup_text_progress, "field 'backupTextProgress'"), R.id.backup_text_progress, "field 'backupTextProgress'");
    // The start button feeds startBackUp, which either begins an upload or closes the screen,
    // depending on the activity's state.
    view = finder.findRequiredView(source, R.id.start_backup_data, "field 'startBackupData' and method 'startBackUp'");
    target.startBackupData = finder.castView(view, R.id.start_backup_data, "field 'startBackupData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startBackUp();
      }
    });
    target.backupBottomDownloadView = finder.castView(finder.findRequiredView(source, R.id.backup_bottom_download_view, "field 'backupBottomDownloadView'"), R.id.backup_bottom_download_view, "field 'backupBottomDownloadView'");
    view = finder.findRequiredView(source, R.id.start_backup_dowload_data, "field 'startBackupDowloadData' and method 'toDownloadData'");
    target.startBackupDowloadData = finder.castView(view, R.id.start_backup_dowload_data, "field 'startBackupDowloadData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDownloadData();
      }
    });
    target.backupTime = finder.castView(finder.findRequiredView(source, R.id.backup_time, "field 'backupTime'"), R.id.backup_time, "field 'backupTime'");
    target.backupFileSize = finder.castView(finder.findRequiredView(source, R.id.backup_file_size, "field 'backupFileSize'"), R.id.backup_file_size, "field 'backupFileSize'");
    target.downloadProressTips = finder.castView(finder.findRequiredView(source, R.id.download_proress_tips, "field 'downloadProressTips'"), R.id.download_proress_tips, "field 'downloadProressTips'");
    target.progressTxt = finder.castView(finder.findRequiredView(source, R.id.progress_txt, "field 'progressTxt'"), R.id.progress_txt, "field 'progressTxt'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field bound above, including the five with listeners; the listeners stay
    // attached to the views themselves.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.toBackupData = null;
    target.toRestoreData = null;
    target.backupBegin = null;
    target.backupUpload = null;
    target.backupLoading = null;
    target.icUploadView = null;
    target.backupBottomMenuView = null;
    target.backupBottomBackupView = null;
    target.backupPercentValue = null;
    target.backupTextProgress = null;
    target.startBackupData = null;
    target.backupBottomDownloadView = null;
    target.startBackupDowloadData = null;
    target.backupTime = null;
    target.backupFileSize = null;
    target.downloadProressTips = null;
    target.progressTxt = null;
  }
}
