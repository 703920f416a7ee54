/*
 * Shows and edits app settings: the capture and insert mode labels, the gesture password state,
 * the fingerprint unlock switch and the app version, plus rows that open other screens. Views are
 * bound once in onCreate, while initViews reruns on every onResume to refresh the labels from
 * PreferencesHelper and to reattach the switch listener that onStop removes. Fingerprint toggling
 * goes through a dialog from FingerprintHelper, whose callbacks onDialogDismissed and onCancelled
 * write the stored flag and set the switch to match it. A version check through UserPresenter
 * answers in onNewVersion, which may show an update dialog that leads to a download after a
 * storage permission check.
 */
package com.ralvivik.elfinbook.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.Update.UpdateDownloader;
import com.ralvivik.elfinbook.data.PreferencesHelper;
import com.ralvivik.elfinbook.util.AccountUtils;
import com.ralvivik.elfinbook.util.JsonUtils;
import com.ralvivik.elfinbook.util.StringUtils;
import com.ralvivik.elfinbook.ui.DataSave.BackUpActivity;
import com.ralvivik.elfinbook.ui.DataSave.UploadThridAccountActivity;
import com.ralvivik.elfinbook.ui.ShareToPc.SendToPcActivity;
import com.ralvivik.elfinbook.ui.User.AdviceActivity;
import com.ralvivik.elfinbook.ui.User.ChooseModelActivity;
import com.ralvivik.elfinbook.ui.User.FingerprintAuthenticationDialogFragment;
import com.ralvivik.elfinbook.ui.User.Model.CodeModel;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.Model.ImageTokenInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.User.Model.MsgListModel;
import com.ralvivik.elfinbook.ui.User.Model.NewVersion;
import com.ralvivik.elfinbook.ui.User.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareFileInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareToFriendTokenModel;
import com.ralvivik.elfinbook.ui.User.Model.UserCourseModel;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.presenter.FingerprintHelper;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.User.UserView;
import com.ralvivik.elfinbook.ui.Widgets.ActionPopup;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;

/**
 * Of the UserView callbacks, only onNewVersion does any work here; the others have empty bodies.
 */
public class SettingActivity extends BaseActivity implements FingerprintAuthenticationDialogFragment.Callback, UserView {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.multi_shot_txt)
    TextView multiShotTxt;
    @Bind(R.id.multi_insert_txt)
    TextView multiInsertTxt;
    @Bind(R.id.gesture_psd_txt)
    TextView gesturePsdTxt;
    @Bind(R.id.setting_finger)
    LinearLayout settingFinger;
    @Bind(R.id.setting_finger_switch)
    SwitchCompat settingFingerSwitch;
    @Bind(R.id.now_version)
    TextView nowVersion;
    //指纹识别
    private FingerprintHelper fingerprintHelper;
    /**
     * The popup for the gesture password actions is built on first use and dismissed in onResume
     * when the user returns from a screen it opened.
     */
    private ActionPopup sharePopup;
    /**
     * Compared with 291 in onActivityResult to choose between the gesture setup branch and
     * enabling fingerprint unlock.
     */
    private int requestCode;
    /**
     * Rebuilt in every initViews call, so it exists before the version row can be tapped.
     */
    private UserPresenter updateChecker;
    /**
     * Built once by showUpdateDialog and reused for later version responses.
     */
    private ConfirmDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_layout);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        // Registers the app keys for the three sharing platforms with PlatformConfig each time the
        // activity is created.
        configurePlatform();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the labels pick up preference values that may have changed
        // while another screen was in front.
        initViews();
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    private void configurePlatform() {
        PlatformConfig.setWeixin(AppConstants.WX_APP_ID, AppConstants.WX_APP_SECRET);

        PlatformConfig.setQQZone(AppConstants.QQ_APP_ID, AppConstants.QQ_APP_KEY);

        PlatformConfig.setSinaWeibo(AppConstants.SINA_APP_KEY, AppConstants.SINA_APP_SECRET, "http://sns.whalecloud.com");
    }

    private void initViews() {
        updateChecker = new UserPresenter(this);
        nowVersion.setText("" + AccountUtils.getVersionName(this,""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fingerprintHelper = new FingerprintHelper(this);
        }
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getResString(R.string.menu_alter_psd));
        // Modes are stored as strings and turned into labels by setBackupModeText.
        setBackupModeText(PreferencesHelper.getInstance(this).getShotMode(),multiShotTxt);
        setBackupModeText(PreferencesHelper.getInstance(this).getInsertMode(),multiInsertTxt);

        if (StringUtils.isEmpty(PreferencesHelper.getInstance(this).getGesturePassword())) {
            gesturePsdTxt.setText(getResString(R.string.gesture_none));
        } else {
            gesturePsdTxt.setText(getResString(R.string.gesture_has));
        }
        // Below N the fingerprint row is hidden and fingerprintHelper is null, so only the else
        // branch dereferences it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            settingFinger.setVisibility(View.GONE);
        } else {
            if (!fingerprintHelper.isFingerprintSupported()) {
                settingFinger.setVisibility(View.GONE);
            }
            // These setChecked calls run before the listener is attached below, and onStop has
            // already cleared the old one, so restoring the stored state does not open a
            // fingerprint dialog.
            if (PreferencesHelper.getInstance(this).isFingerprintEnabled()) {
                settingFingerSwitch.setChecked(true);
            } else {
                settingFingerSwitch.setChecked(false);
            }
        }


        // Turning the switch on never leaves it checked directly. With no gesture password it
        // shows a hint and unchecks. Otherwise it opens the fingerprint dialog and unchecks until
        // onDialogDismissed confirms. Example: the flag is off, a password is set, and the user
        // checks the switch; the dialog opens and the switch drops back to off, which re-enters
        // this listener with b false and does nothing because the flag is still off.
        settingFingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!PreferencesHelper.getInstance(SettingActivity.this).isFingerprintEnabled()) {
                        if (StringUtils.isEmpty(PreferencesHelper.getInstance(SettingActivity.this).getGesturePassword())) {//没手势密码
                            showToast(getResString(R.string.to_start_gesturelock));
                            settingFingerSwitch.setChecked(false);
                        } else {//有手势密码
                            if (fingerprintHelper != null) {
                                fingerprintHelper.showFingerprintDialog();
                                settingFingerSwitch.setChecked(false);
                            }
                        }
                    }
                } else {
                    // The resets to unchecked above land here too; only turning off an enabled setting asks again
                    if (fingerprintHelper != null && PreferencesHelper.getInstance(SettingActivity.this).isFingerprintEnabled()) {
                        fingerprintHelper.showFingerprintDialog();
                    }
                }


            }
        });
    }

    /**
     * Both mode rows open ChooseModelActivity; only the value of the choose_type extra differs
     * between them.
     */
    @OnClick(R.id.setting_photo_model)
    public void toChoosePhotoModel() {
        Intent intent = new Intent(this, ChooseModelActivity.class);
        intent.putExtra("choose_type", "choose_type_take");
        startActivity(intent);
    }

    @OnClick(R.id.setting_insert_model)
    public void toChooseInsertModel() {
        Intent intent = new Intent(this, ChooseModelActivity.class);
        intent.putExtra("choose_type", "choose_type_insert");
        startActivity(intent);
    }

    /**
     * With no stored gesture password the user goes straight to setup; otherwise the popup offers
     * the two actions handled by takePhotoForPsd and pickImageForPsd.
     */
    @OnClick(R.id.setting_gesturelock)
    public void showPsdWindow() {
        if (StringUtils.isEmpty(PreferencesHelper.getInstance(this).getGesturePassword())) {//没手势密码
            startActivity(new Intent(this, SetUpGestureLockActivity.class));
        } else {//有手势密码
            showPopup();
        }
    }

    @OnClick(R.id.share_to_friend)
    public void shareToFriend() {
        startActivity(new Intent(this, ShareToFriendActivity.class));
    }

    private void showPopup() {
        // Only the first call builds the popup and its listener; later calls reuse it and show it
        // again.
        if (sharePopup == null) {
            sharePopup = new ActionPopup(SettingActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.take_photo:
                            takePhotoForPsd();
                            break;
                        case R.id.get_image:
                            pickImageForPsd();
                            break;
                        // Any other view in the popup that reports a click closes it.
                        default:
                            sharePopup.dismiss();
                            break;
                    }
                }
            });
        }
        // The title view only provides the window to attach to; the popup is placed at the bottom
        // centre with no offset.
        sharePopup.showAtLocation(normalToolbarTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A null result from parsing the stored user JSON counts as logged out and leads to login.
     * Otherwise the lock screen opens with alter_psd set to true.
     */
    public void takePhotoForPsd() {
        UserModel user = JsonUtils.fromJson(PreferencesHelper.getInstance(this).getUserJson(), UserModel.class);
        if (user == null) {
            toLogin();
        } else {
            Intent intent = new Intent(this, InvalidateGestureLockActivity.class);
            intent.putExtra("alter_psd",true);
            startActivity(intent);
        }
    }

    /**
     * Uses the same login check as takePhotoForPsd but passes no alter_psd extra, and falls back
     * to gesture setup when no password is stored.
     */
    public void pickImageForPsd() {
        UserModel user = JsonUtils.fromJson(PreferencesHelper.getInstance(this).getUserJson(), UserModel.class);
        if (user == null) {
            toLogin();
        } else {
            if (StringUtils.isEmpty(PreferencesHelper.getInstance(this).getGesturePassword())) {
                startActivity(new Intent(this, SetUpGestureLockActivity.class));
            } else {
                startActivity(new Intent(this, InvalidateGestureLockActivity.class));
            }
        }
    }

    /**
     * Delegates to the helper when one exists; below N the call has no effect.
     */
    @Override
    public void saveKeyPreference(String key, boolean isEnable) {
        if (fingerprintHelper != null) {
            fingerprintHelper.saveKeyPreference(key, isEnable);
        }
    }

    /**
     * Toggles the stored flag and then sets the switch to match. The setChecked call re-enters the
     * switch listener, but by then the flag already equals the new state, so no second dialog
     * opens. Example: the flag is on, the user unchecks, and the dialog succeeds; the flag becomes
     * off, setChecked(false) fires the listener, and it finds the flag off and stops.
     */
    @Override
    public void onDialogDismissed(boolean isEnable) {

        if (!PreferencesHelper.getInstance(this).isFingerprintEnabled()) {
            PreferencesHelper.getInstance(this).setFingerprintEnabled(true);
            settingFingerSwitch.setChecked(true);
        } else {
            PreferencesHelper.getInstance(this).setFingerprintEnabled(false);
            settingFingerSwitch.setChecked(false);
        }


    }

    /**
     * Puts the switch back to the stored flag, undoing the user's tap. Example: cancelling a
     * turn-off leaves the flag on and rechecks the switch, which the listener ignores because the
     * flag is on.
     */
    @Override
    public void onCancelled() {

        if (PreferencesHelper.getInstance(this).isFingerprintEnabled()) {
            settingFingerSwitch.setChecked(true);
        } else {
            settingFingerSwitch.setChecked(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 850 with result 851. It then either opens gesture setup when
        // no password is stored, or enables fingerprint unlock and checks the switch.
        if (requestCode == 850 && resultCode == 851) {
            if (this.requestCode == 291) {
                if (StringUtils.isEmpty(PreferencesHelper.getInstance(this).getGesturePassword())) {
                    startActivity(new Intent(this, SetUpGestureLockActivity.class));
                }
            } else {

                PreferencesHelper.getInstance(this).setFingerprintEnabled(true);
                settingFingerSwitch.setChecked(true);

            }
        }
    }

    /**
     * number must not be null, since a switch on a null String throws NullPointerException.
     */
    private void setBackupModeText(String number,TextView tv)
    {
        switch (number)
        {
            case "1":
                tv.setText(getString(R.string.special_auto));
                break;
            case "2":
                tv.setText(getString(R.string.special_enhance));
                break;
            case "3":
                tv.setText(getString(R.string.special_bw));
                break;
            case "4":
                tv.setText(getString(R.string.special_self));
                break;
            // Any value other than "1" to "4" shows the same label as "1".
            default:
                tv.setText(getString(R.string.special_auto));
                break;
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.to_backup_restore)
    public void toBackupOrRestore()
    {
        // Backup needs a logged-in user; otherwise the login screen opens instead.
        if(isLogin())
        {
            startActivity(new Intent(this,BackUpActivity.class));
        }
        else
        {
            toLogin();
        }


    }

    @OnClick(R.id.to_send_to_pc)
    public void toSendPc()
    {
        startActivity(new Intent(this,SendToPcActivity.class));
    }

    @OnClick(R.id.to_save_to_net)
    public void toSendNet()
    {
        startActivity(new Intent(this,UploadThridAccountActivity.class));
    }

    @OnClick(R.id.contact_us)
    public void toContactUs()
    {
        startActivity(new Intent(this,AdviceActivity.class));
    }

    @OnClick(R.id.check_new_version)
    public void toCheckNewVersion()
    {
        // Sends the numeric version code as a string; the answer arrives in onNewVersion.
        updateChecker.checkNewVersion(this,""+AccountUtils.getVersionCode(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detached here so the setChecked calls in the next initViews do not trigger it; initViews
        // attaches a fresh listener after restoring the state.
        settingFingerSwitch.setOnCheckedChangeListener(null);
    }

    @Override
    public void onWxUserInfo(WxUserModel code) {

    }

    @Override
    public void onUserCourse(UserCourseModel code) {

    }

    @Override
    public void onMessageList(ArrayList<MsgListModel> code) {

    }

    @Override
    public void onMessageDetail(MsgListModel code) {

    }

    @Override
    public void onCountryList(ArrayList<CountryBean> code) {

    }

    @Override
    public void onImageToken(ImageTokenInfoModel code) {

    }

    @Override
    public void onAvatarUploaded(String code) {

    }

    @Override
    public void onShareToken(ShareToFriendTokenModel code) {

    }

    @Override
    public void onShareFileInfo(ShareFileInfoModel code) {

    }

    @Override
    public void onIndexAd(IndexAdModel code) {

    }

    @Override
    public void onPayParams(PayParamsModel code) {

    }

    @Override
    public void onLoginSuccess(String code) {

    }

    @Override
    public void onRegisterSuccess(String code) {

    }

    @Override
    public void onPasswordReset(String code) {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onPhoneBound(String code) {

    }

    @Override
    public void onCodeReceived(CodeModel code) {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onNeedLogin() {

    }

    @Override
    public void onFeedbackSent(String code) {

    }

    @Override
    public void onNewVersion(NewVersion code) {
        // A null response is ignored. A code of "0" with data shows the update dialog, and any
        // other response shows the no-new-version toast.
        if(code!=null)
        {
            if("0".equals(code.getCode()) && code.getData()!=null)
            {
                showUpdateDialog(code);
            }
            else
            {
                showToast(getResString(R.string.no_new_version));
            }
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onPaySuccess(String code) {

    }

    /**
     * The dialog and its confirm handler are created on the first call and keep that first
     * response, so later calls show its description and use its URL.
     */
    private void showUpdateDialog(NewVersion code) {
        if (updateDialog == null) {
            updateDialog = new ConfirmDialog(this, 23, code.getData().getDesc(), new ConfirmDialog.DialogListener() {
                @Override
                public void onConfirm(String msg) {
                    // When the URL is empty, confirming starts no download.
                    if (!StringUtils.isEmpty(code.getData().getUrl())) {
                        startDownloadIfPermitted(code.getData().getUrl());
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        updateDialog.show();
    }


    private void startDownloadIfPermitted(String url) {
        // On API levels above 21 without external storage write access, only the permission
        // request (code 204) is made and no download starts here; otherwise the download begins at
        // once. Example: on API 21 the check is skipped entirely.
        if (Build.VERSION.SDK_INT>21&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 204);
        } else {
            downloadUpdate(url);
        }
    }

    /**
     * Shows a short downloading toast, then hands the URL to a new UpdateDownloader.
     */
    private void downloadUpdate(String url)
    {
        Toast.makeText(this,getResString(R.string.downloading),Toast.LENGTH_SHORT).show();
        UpdateDownloader downloadService = new UpdateDownloader(this);
        downloadService.download(url);
    }


}
