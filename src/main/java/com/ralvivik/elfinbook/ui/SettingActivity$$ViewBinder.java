/*
 * Connects SettingActivity's layout to the activity. bind looks up each required view in the
 * source by id, stores eight of them in the target's fields, and attaches click handlers that
 * forward to ten of the target's methods. The back button view is both stored and wired to a click
 * handler, while the other clickable rows are only wired to methods and never kept. unbind clears
 * the eight stored fields but leaves the click listeners on the views. bind must run before the
 * activity reads any of these fields, which is why the activity binds right after setting its
 * content view.
 */
package com.ralvivik.elfinbook.ui;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in the source passed by the caller, which for an activity is its inflated
   * content. Each lookup is required, so a layout without one of these ids stops binding with an
   * error instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error message when the id is missing, so it names
    // every use the view has.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    // The view already found is cast rather than looked up again, so the field and the click
    // handler share one view.
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener drops extra taps that arrive while an earlier one is still being
    // handled, so back runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Each stored field follows the same look-up-then-cast pattern, with no click handler.
    target.normalToolbarTitle = finder.castView(finder.<View>findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.multiShotTxt = finder.castView(finder.<View>findRequiredView(source, R.id.multi_shot_txt, "field 'multiShotTxt'"), R.id.multi_shot_txt, "field 'multiShotTxt'");
    target.multiInsertTxt = finder.castView(finder.<View>findRequiredView(source, R.id.multi_insert_txt, "field 'multiInsertTxt'"), R.id.multi_insert_txt, "field 'multiInsertTxt'");
    target.gesturePsdTxt = finder.castView(finder.<View>findRequiredView(source, R.id.gesture_psd_txt, "field 'gesturePsdTxt'"), R.id.gesture_psd_txt, "field 'gesturePsdTxt'");
    target.settingFinger = finder.castView(finder.<View>findRequiredView(source, R.id.setting_finger, "field 'settingFinger'"), R.id.setting_finger, "field 'settingFinger'");
    target.settingFingerSwitch = finder.castView(finder.<View>findRequiredView(source, R.id.setting_finger_switch, "field 'settingFingerSwitch'"), R.id.setting_finger_switch, "field 'settingFingerSwitch'");
    target.nowVersion = finder.castView(finder.<View>findRequiredView(source, R.id.now_version, "field 'nowVersion'"), R.id.now_version, "field 'nowVersion'");
    // From here on, views are only wired to methods; the local variable is reused and nothing is
    // kept on the target.
    view = finder.findRequiredView(source, R.id.setting_photo_model, "method 'toChoosePhotoModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toChoosePhotoModel();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_insert_model, "method 'toChooseInsertModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toChooseInsertModel();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_gesturelock, "method 'showPsdWindow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPsdWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareToFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.to_backup_restore, "method 'toBackupOrRestore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBackupOrRestore();
      }
    });
    view = finder.findRequiredView(source, R.id.to_send_to_pc, "method 'toSendPc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSendPc();
      }
    });
    view = finder.findRequiredView(source, R.id.to_save_to_net, "method 'toSendNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSendNet();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us, "method 'toContactUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toContactUs();
      }
    });
    view = finder.findRequiredView(source, R.id.check_new_version, "method 'toCheckNewVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toCheckNewVersion();
      }
    });
  }

  /**
   * Only the stored fields are reset, which lets the activity's views be released; the listeners
   * attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.multiShotTxt = null;
    target.multiInsertTxt = null;
    target.gesturePsdTxt = null;
    target.settingFinger = null;
    target.settingFingerSwitch = null;
    target.nowVersion = null;
  }
}
