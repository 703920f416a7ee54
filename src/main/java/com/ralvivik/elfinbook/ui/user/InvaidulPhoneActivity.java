/*
 * Asks a signed-in user to re-verify their stored phone number or email with a one-time code.
 * initViews fills in the account and country prefix from the session's user JSON, and it builds
 * the 60 s resend timer and the presenter. getCode sends the code through SMSSDK in phone mode or
 * through the presenter in email mode, and toInvailPhone passes the typed code to
 * presenter.checkCode. The presenter answers through the UserView callbacks, where onCodeChecked
 * either returns to the caller or clears the stored user info and closes.
 */
package com.ralvivik.elfinbook.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.AccountUtils;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.SplashActivity;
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
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

public class InvaidulPhoneActivity extends BaseActivity implements UserView {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.act_bind_phone_area_code)
    TextView actBindPhoneAreaCode;
    @Bind(R.id.forget_psd_num)
    TextView forgetPsdNum;
    @Bind(R.id.forget_psd_code)
    EditText forgetPsdCode;
    @Bind(R.id.forget_psd_getcode)
    TextView forgetPsdGetcode;

    private UserPresenter presenter;
    private InvaidulPhoneCodeTimer countTimer;
    /**
     * In email mode this holds the email or account text, not a phone number. It stays empty when
     * no user info parses, which makes getCode show the input tip.
     */
    private String phoneNumber = "";
    private String countryPrefix = "";
    /**
     * Read from the check_psd extra; when true, a successful check returns result 851 to the
     * caller instead of clearing the session.
     */
    private boolean checkPsdFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invail_phone_layout);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getResString(R.string.verfiy_phone));
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        checkPsdFlag = getIntent().getBooleanExtra("check_psd", false);
        String info = SessionStore.getInstance(this).getUserInfo();
        // A null model leaves phoneNumber and countryPrefix at their empty defaults and leaves the
        // number and prefix views untouched.
        UserModel model = JsonUtils.fromJson(info, UserModel.class);
        if (model != null) {
            if (AccountUtils.isPhoneMode(this)) {
                forgetPsdNum.setText(model.getUsername());
                phoneNumber = model.getUsername();
            } else {
                if (!StringUtils.isEmpty(model.getEmail())) {
                    forgetPsdNum.setText(model.getEmail());
                } else {
                    // Fallback when no email is set: the session account, turned into a String by
                    // the + "".
                    forgetPsdNum.setText(SessionStore.getInstance(this).getAccount() + "");
                }
                // In email mode the value used for sending and checking is read back from the
                // view, so it is whichever of email or account was shown.
                phoneNumber = forgetPsdNum.getText().toString();
            }
            actBindPhoneAreaCode.setText("+" + model.getPrefix());
            countryPrefix = model.getPrefix() + "";
        }
        // 60000 ms in total with a tick every 1000 ms, so the get-code text counts down about once
        // a second for a minute.
        countTimer = new InvaidulPhoneCodeTimer(60 * 1000, 1000);
        presenter = new UserPresenter(this);
    }

    @OnClick(R.id.invail_ok)
    public void toInvailPhone() {
        // Loading is shown before validation, so the empty-code branch hides it again itself
        // because no request is made.
        showLoading();
        String code = forgetPsdCode.getText().toString();
        if (StringUtils.isEmpty(code)) {
            showToast(getResString(R.string.register_code_tips));
            hideLoading();
        } else {
            // Only phone mode sends the country prefix; email mode passes null.
            if (AccountUtils.isPhoneMode(this)) {
                presenter.checkCode(InvaidulPhoneActivity.this, phoneNumber, code, countryPrefix);
            } else {
                presenter.checkCode(InvaidulPhoneActivity.this, phoneNumber, code, null);
            }
        }
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.forget_psd_getcode)
    public void getCode() {
        // Checks run in order: empty target, then missing prefix in phone mode, then malformed
        // email in email mode. For example, email mode with "abc" passes the first two checks and
        // stops at email_is_error.
        if (StringUtils.isEmpty(phoneNumber)) {
            if (AccountUtils.isPhoneMode(this)) {
                showToast(getResString(R.string.input_num_tips));
            } else {
                showToast(getResString(R.string.input_email_tips));
            }
        } else if (StringUtils.isEmpty(countryPrefix) && AccountUtils.isPhoneMode(this)) {
            showToast(getResString(R.string.country_area_tips));
        } else if (!AccountUtils.isPhoneMode(this) && !StringUtils.isEmail(phoneNumber)) {
            showToast(getResString(R.string.email_is_error));
        } else {
            // The countdown starts as soon as validation passes, before the send result is known,
            // so the button stays disabled for the whole minute even if sending fails.
            countTimer.start();
            if (AccountUtils.isPhoneMode(this)) {
                SMSSDK.getVerificationCode(countryPrefix, phoneNumber);
                // smsEventHandler is registered after the request is issued and reports the SMS
                // send outcome.
                SMSSDK.registerEventHandler(smsEventHandler);
            } else {
                presenter.sendEmailCode(this, phoneNumber);
            }
        }
    }

    @Override
    public void onError(String s) {
        // Any presenter failure hides loading and shows the same check_fail text; the message s is
        // not shown.
        hideLoading();
        showToast(getResString(R.string.check_fail));
    }

    /**
     * Like this one, every UserView callback here other than onError and onCodeChecked has an
     * empty body, so those presenter results are ignored on this screen.
     */
    @Override
    public void onLogin(String msg) {

    }

    @Override
    public void onRegister(String msg) {

    }

    @Override
    public void onBindPhone(String msg) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onResetPassword(String msg) {

    }

    /**
     * 验证码校验结果
     */
    @Override
    public void onCodeChecked(CodeModel model) {
        // A null model does nothing and leaves the screen open. With checkPsdFlag the session is
        // kept and result 851 goes to the caller. Otherwise the stored user info is cleared to an
        // empty string, and with first_open_touch_lock SplashActivity is started before this
        // screen finishes.
        if (model != null) {
            if (checkPsdFlag) {
                setResult(851);
                finish();
            } else {
                if (getIntent().getBooleanExtra("first_open_touch_lock", false)) {
                    startActivity(new Intent(this, SplashActivity.class));
                    SessionStore.getInstance(this).setUserInfo("");
                    finish();
                } else {
                    SessionStore.getInstance(this).setUserInfo("");
                    finish();
                }
            }
        }
    }

    @Override
    public void onUserInfoUpdated() {

    }

    @Override
    public void onFeedbackSubmitted() {

    }

    @Override
    public void onUnbind() {

    }

    @Override
    public void onWxLogin(String code) {

    }

    @Override
    public void onWxUser(WxUserModel model) {

    }

    @Override
    public void onUserCourse(UserCourseModel model) {

    }

    @Override
    public void onNewVersion(NewVersion model) {

    }

    @Override
    public void onMsgList(ArrayList<MsgListModel> msgs) {

    }

    @Override
    public void onMsgDetail(MsgListModel msgs) {

    }

    @Override
    public void onCountryList(ArrayList<CountryBean> name) {

    }

    @Override
    public void onImageTokenInfo(ImageTokenInfoModel model) {

    }

    @Override
    public void onImageUploaded(String result) {

    }

    @Override
    public void onShareToFriendToken(ShareToFriendTokenModel model) {

    }

    @Override
    public void onShareFileInfo(ShareFileInfoModel model) {

    }

    @Override
    public void onIndexAd(IndexAdModel model) {

    }

    @Override
    public void onPayParams(PayParamsModel model) {

    }

    @Override
    public void onPaySuccess(String msg) {

    }

    class InvaidulPhoneCodeTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public InvaidulPhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the get-code text once the minute is up; the null check skips the update
            // if the field has been cleared.
            if (forgetPsdGetcode != null) {
                forgetPsdGetcode.setText(getResString(R.string.re_get_code));
                forgetPsdGetcode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (forgetPsdGetcode != null) {
                forgetPsdGetcode.setClickable(false);
                // Integer division drops the remainder, so 42500 ms left shows 42 followed by the
                // seconds string; clickable is set to false on every tick.
                forgetPsdGetcode.setText((millisUntilFinished / 1000) + getResString(R.string.second));
            }
        }
    }

    /**
     * 短信验证码发送结果
     */
    EventHandler smsEventHandler = new EventHandler() {
        // The toasts are posted to the UI thread with runOnUiThread. A completed event other than
        // EVENT_GET_VERIFICATION_CODE shows nothing, and any incomplete result shows
        // code_send_fail.
        public void afterEvent(final int event, final int result, Object data) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            showToast(getResString(R.string.code_send_sucesss));
                        }
                    } else {
                        showToast(getResString(R.string.code_send_fail));
                    }
                }
            });
        }
    };

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // With the background_locak extra, back broadcasts exit_app instead of finishing only this
        // screen, leaving any receiver of that action to act on it.
        if (getIntent().getBooleanExtra("background_locak", false)) {
            Intent intent = new Intent();
            intent.setAction("exit_app");
            sendBroadcast(intent);
        } else {
            finish();
        }
    }

    // 返回键与标题栏返回按钮行为一致
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 4 is KeyEvent.KEYCODE_BACK, which takes the same branch as back(). Every key, back
        // included, returns false, and super.onKeyDown is not called.
        if (keyCode == 4) {
            if (getIntent().getBooleanExtra("background_locak", false)) {
                Intent intent = new Intent();
                intent.setAction("exit_app");
                sendBroadcast(intent);
            } else {
                finish();
            }
        }
        return false;
    }
}
