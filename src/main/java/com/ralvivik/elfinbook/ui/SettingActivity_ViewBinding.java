/*
 * Binds SettingActivity to its layout in two groups. Typed lookups store labels, switches and the
 * fingerprint row on the activity, and untyped lookups cover rows that only need a tap handler.
 * Each tapped row gets a debounced listener that forwards to one activity method, from back and
 * toLanguageSetting through toCheckNewVersion. Ten views carry listeners, and each is also held in
 * a field here, because only the back button is stored on the activity as well. unbind first nulls
 * the eleven activity fields, then detaches and drops the ten listeners; it may run once per
 * binding.
 */
package com.ralvivik.elfinbook.ui;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The view references below exist only for unbind; nine of them are never stored on the
   * activity, so dropping one would leave its listener attached.
   */
  private View viewNormalToolbarLeft;

  private View viewSettingLanguage;

  private View viewSettingOcrLanguage;

  private View viewSettingPhotoModel;

  private View viewSettingInsertModel;

  private View viewSettingGestureLock;

  private View viewShareToFriend;

  private View viewContactUs;

  private View viewCheckNewVersion;

  private View viewToSendToPc;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The back button is looked up untyped for its listener and then cast to ImageView for the
    // activity field; a missing id or a wrong type throws IllegalStateException naming the field
    // and method.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // These lookups only assign fields and attach nothing; each throws if its id is missing or
    // holds another widget type.
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.multiShotTxt = Utils.findRequiredViewAsType(source, R.id.multi_shot_txt, "field 'multiShotTxt'", TextView.class);
    target.multiInsertTxt = Utils.findRequiredViewAsType(source, R.id.multi_insert_txt, "field 'multiInsertTxt'", TextView.class);
    target.gesturePsdTxt = Utils.findRequiredViewAsType(source, R.id.gesture_psd_txt, "field 'gesturePsdTxt'", TextView.class);
    target.settingFinger = Utils.findRequiredViewAsType(source, R.id.setting_finger, "field 'settingFinger'", LinearLayout.class);
    // Neither SwitchCompat gets a listener from this binding, so toggles are not routed through
    // this class.
    target.settingFingerSwitch = Utils.findRequiredViewAsType(source, R.id.setting_finger_switch, "field 'settingFingerSwitch'", SwitchCompat.class);
    target.nowVersion = Utils.findRequiredViewAsType(source, R.id.now_version, "field 'nowVersion'", TextView.class);
    target.languageShotTxt = Utils.findRequiredViewAsType(source, R.id.language_shot_txt, "field 'languageShotTxt'", TextView.class);
    target.ocrlanguageShotTxt = Utils.findRequiredViewAsType(source, R.id.ocr_language_shot_txt, "field 'ocrlanguageShotTxt'", TextView.class);
    target.settingSynSwitch = Utils.findRequiredViewAsType(source, R.id.setting_syn_switch, "field 'settingSynSwitch'", SwitchCompat.class);
    // From here on each row is bound by method only: the description names just the handler, and
    // the row itself is kept solely in a field of this class.
    view = Utils.findRequiredView(source, R.id.setting_language, "method 'toLanguageSetting'");
    viewSettingLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLanguageSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ocr_language, "method 'toOCrLanguageSetting'");
    viewSettingOcrLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOCrLanguageSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_photo_model, "method 'toChoosePhotoModel'");
    viewSettingPhotoModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChoosePhotoModel();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_insert_model, "method 'toChooseInsertModel'");
    viewSettingInsertModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChooseInsertModel();
      }
    });
    // setting_gesturelock opens showPsdWindow; gesturePsdTxt, bound above, is a separate view and
    // has no listener of its own.
    view = Utils.findRequiredView(source, R.id.setting_gesturelock, "method 'showPsdWindow'");
    viewSettingGestureLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPsdWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_friend, "method 'shareToFriend'");
    viewShareToFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFriend();
      }
    });
    // The binding order here follows the layout calls, not the field declarations, where
    // viewToSendToPc comes last; the order only decides which missing id throws first.
    view = Utils.findRequiredView(source, R.id.to_send_to_pc, "method 'toSendPc'");
    viewToSendToPc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSendPc();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'toContactUs'");
    viewContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toContactUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_new_version, "method 'toCheckNewVersion'");
    viewCheckNewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCheckNewVersion();
      }
    });
  }

  /**
   * The null check makes a second unbind throw IllegalStateException instead of dereferencing the
   * cleared view fields below.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.multiShotTxt = null;
    target.multiInsertTxt = null;
    target.gesturePsdTxt = null;
    target.settingFinger = null;
    target.settingFingerSwitch = null;
    target.nowVersion = null;
    target.languageShotTxt = null;
    target.ocrlanguageShotTxt = null;
    target.settingSynSwitch = null;

    // Every listener is removed through this class's own references, since nine of the rows have
    // no activity field to reach them through.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewSettingLanguage.setOnClickListener(null);
    viewSettingLanguage = null;
    viewSettingOcrLanguage.setOnClickListener(null);
    viewSettingOcrLanguage = null;
    viewSettingPhotoModel.setOnClickListener(null);
    viewSettingPhotoModel = null;
    viewSettingInsertModel.setOnClickListener(null);
    viewSettingInsertModel = null;
    viewSettingGestureLock.setOnClickListener(null);
    viewSettingGestureLock = null;
    viewShareToFriend.setOnClickListener(null);
    viewShareToFriend = null;
    viewToSendToPc.setOnClickListener(null);
    viewToSendToPc = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
    viewCheckNewVersion.setOnClickListener(null);
    viewCheckNewVersion = null;
  }
}
