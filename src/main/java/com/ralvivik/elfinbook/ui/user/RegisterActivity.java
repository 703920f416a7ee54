/*
 * Runs the sign-up screen: the user enters a phone number or email, asks for a verification code,
 * then submits account, password and code. AccountUtils.isPhoneAccount picks the mode each time it
 * is asked. In phone mode the SMS code comes through SMSSDK and its result arrives on
 * smsEventHandler; in email mode UserPresenter sends the code. A code request starts a 60-second
 * countdown that disables the code button. Registration goes through UserPresenter, and its
 * outcome returns through the UserView callbacks showMessage or onError.
 */
package com.ralvivik.elfinbook.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.store.SessionStore;
import com.ralvivik.elfinbook.util.AccountUtils;
import com.ralvivik.elfinbook.util.EncryptUtils;
import com.ralvivik.elfinbook.util.LogUtils;
import com.ralvivik.elfinbook.util.StringUtils;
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
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity implements UserView{


    @Bind(R.id.act_register_num)
    EditText actRegisterNum;
    @Bind(R.id.act_register_psd)
    EditText actRegisterPsd;
    @Bind(R.id.act_register_code)
    EditText actRegisterCode;
    @Bind(R.id.act_register_getcode)
    TextView actRegisterGetcode;
    /**
     * Created once in init and shared by every code request and by onDestroy, which cancels it.
     */
    private CodeCountDownTimer countDownTimer;
    private UserPresenter userPresenter;
    private SessionStore userDataStore;
    /**
     * Dialing prefix passed to SMSSDK and to register; it stays "86" until onActivityResult
     * replaces it with the chosen country's code.
     */
    private String countryCode = "86";
    @Bind(R.id.act_register_area_code)
    TextView actRegisterAreaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_layout);
        // Binding must come after setContentView so the required views exist, and before init or
        // any click handler touches the fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // 60000 ms in total with 1000 ms ticks, so onTick runs about once a second and the button
        // label counts down in whole seconds.
        countDownTimer = new CodeCountDownTimer(60000,1000);
        userPresenter = new UserPresenter(this);
        // This registration is paired with the same check in onDestroy, so both depend on
        // isPhoneAccount giving the same answer at both times.
        if (AccountUtils.isPhoneAccount(this)){
            SMSSDK.registerEventHandler(smsEventHandler);
        }
        userDataStore = SessionStore.getInstance(this);
    }

    /**
     * Validates the input for the current mode and requests the code, then starts the countdown.
     * Each failed check returns early with a toast, so the button stays usable.
     */
    @OnClick(R.id.act_register_getcode)
    public void getCode(){
        String phone = actRegisterNum.getText().toString();
        if (AccountUtils.isPhoneAccount(this)){

            if(StringUtils.isEmpty(phone)){
                if (AccountUtils.isPhoneAccount(this)){
                    showToast(getResString(R.string.input_num_tips));
                }else {
                    showToast(getResString(R.string.input_email_tips));
                }
                return;
            }

            if (StringUtils.isEmpty(countryCode)){
                showToast(getResString(R.string.country_area_tips));
                return;
            }
            // The outcome of this request arrives later in smsEventHandler; the countdown below
            // starts without waiting for it.
            SMSSDK.getVerificationCode(countryCode, phone);

        }else {
            if (!StringUtils.isEmail(phone)){
                showToast(getResString(R.string.email_is_error));
                return;
            }
            userPresenter.sendEmailCode(this,phone);
        }

        // Reached only after a code request was issued in either mode.
        countDownTimer.start();
    }

    /**
     * Checks run in order: account present, a valid email in email mode, password present, trimmed
     * password at least 6 characters, then code present. For example, " abc12 " trims to 5
     * characters and is rejected. Only the first failing check shows a toast.
     */
    @OnClick(R.id.to_register)
    public void toRegister(){
        String phone = actRegisterNum.getText().toString();
        String psd = actRegisterPsd.getText().toString();
        String code = actRegisterCode.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            if (AccountUtils.isPhoneAccount(this)){
                showToast(getResString(R.string.input_num_tips));

            }else {
                showToast(getResString(R.string.input_email_tips));
            }
        }else  if (AccountUtils.isPhoneAccount(this) == false && !StringUtils.isEmail(phone)){
            showToast(getResString(R.string.email_is_error));
        }else {

            if (StringUtils.isEmpty(psd)){
                showToast(getResString(R.string.input_psd_tips));

            }else if (psd.trim().length() < 6){
                showToast(getResString(R.string.old_psd_length_6));

            }else {

                if (StringUtils.isEmpty(code)){
                    showToast(getResString(R.string.register_code_tips));

                }else {
                    // The loading indicator shown here is hidden again in showMessage or onError.
                    // The password is passed through EncryptUtils.encrypt, not as typed.
                    showLoading();
                    userPresenter.register(RegisterActivity.this,phone, EncryptUtils.encrypt(psd),code,countryCode);
                }
            }
        }


    }

    //事件接收
    EventHandler smsEventHandler = new EventHandler(){
        // Only a completed get-verification-code event shows the success toast. Other completed
        // events are ignored, and any other result code shows the failure toast. runOnUiThread
        // puts the toast on the main thread whichever thread delivers the event.
        @Override
        public void afterEvent(int event, int resultCode, Object data) {
            RegisterActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultCode == SMSSDK.RESULT_COMPLETE){
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){//获取验证码成功
                            showToast(getResString(R.string.code_send_sucesss));
                        }
                    }else {
                        showToast(getResString(R.string.code_send_fail));
                    }
                }
            });
        }
    };

    /**
     * Opens WebActivity, passing the title and the protocol URL as the web_title and web_url
     * extras.
     */
    @OnClick(R.id.act_user_protocol)
    public void userProtocol(){
        Intent intent = new Intent(this,WebActivity.class);
        intent.putExtra("web_title",getResString(R.string.user_protocol));
        intent.putExtra("web_url", AppConstants.USER_PROTOCOL_URL);
        startActivity(intent);
    }

    /**
     * Any non-empty string is taken as the new session: the typed account is saved, the session is
     * stored, LoginActivity.resultFinishCode is returned to the caller and the screen closes. An
     * empty string counts as failure. hideLoading runs in both cases.
     */
    @Override
    public void showMessage(String loginAccountModel) {
        LogUtils.debug("-----","--------");
        if (!StringUtils.isEmpty(loginAccountModel)){
            SessionStore.getInstance(this).saveAccount(actRegisterNum.getText().toString());
            userDataStore.setSession(loginAccountModel);
            showToast(getResString(R.string.register_success));
            setResult(LoginActivity.resultFinishCode);
            finish();
        }else {
            showToast(getResString(R.string.register_fail));
        }

        hideLoading();
    }

    /**
     * Shows the presenter's error text as given and ends the loading state started in toRegister.
     */
    @Override
    public void onError(String error) {
        showToast(error);
        hideLoading();
    }

    /**
     * Drives the code button's label and clickability while a code request is pending.
     */
    class CodeCountDownTimer extends CountDownTimer{
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *    is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button with the re-get label so a new code can be requested.
            if (actRegisterGetcode != null){
                actRegisterGetcode.setText(getResString(R.string.re_get_code));
                actRegisterGetcode.setClickable(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The null check skips the update if the bound field is not set.
            if (actRegisterGetcode != null){
                actRegisterGetcode.setClickable(false);
                // Whole seconds come from integer division: with 42500 ms left the label shows 42
                // followed by the seconds string.
                actRegisterGetcode.setText((millisUntilFinished/1000)+getResString(R.string.second));
            }

        }
    }

    @OnClick({R.id.register_back,R.id.btn_go_register})
    public void back(){
        finish();
    }

    /**
     * Cancelling stops further ticks once the screen is gone, and unregistering matches the
     * conditional registration in init.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        if (AccountUtils.isPhoneAccount(this)){
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        super.onDestroy();
    }

    @OnClick(R.id.choice_country)
    public void choiceCountryCode(){
        Intent intent = new Intent(this,CountryCodeActivity.class);
        startActivityForResult(intent,292);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is applied only when the request code is 292 and the result code is 578.
        // The label shows the country name, " +" and its code, and countryCode takes the same code
        // for later requests.
        if (requestCode == 292 && resultCode == 578){
            if (data != null){
                CountryBean bean = (CountryBean) data.getSerializableExtra("choice_country_code");
                if (bean != null){
                    actRegisterAreaCode.setText(bean.getName() + " +" + bean.getCode());
                    countryCode = bean.getCode();
                }

            }
        }
    }

    /**
     * This screen acts only on showMessage and onError; the remaining UserView callbacks are left
     * empty.
     */
    @Override
    public void onLoginSuccess(String loginAccountModel) {

    }

    @Override
    public void onBindMessage(String message) {

    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onSuccessMessage(String message) {

    }

    @Override
    public void onCodeResult(CodeModel codeModel) {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCodeFailed() {

    }

    @Override
    public void onCodeTimeout() {

    }

    @Override
    public void onErrorMessage(String message) {

    }

    @Override
    public void onWxLoginResult(WxUserModel wxUserModel) {

    }

    @Override
    public void onCourseResult(UserCourseModel res) {

    }

    @Override
    public void onVersionResult(NewVersion newVersion) {

    }

    @Override
    public void onMsgListResult(ArrayList<MsgListModel> array) {

    }

    @Override
    public void onMsgResult(MsgListModel msgListModel) {

    }

    @Override
    public void onCountryListResult(ArrayList<CountryBean> array) {

    }

    @Override
    public void onImageTokenResult(ImageTokenInfoModel imageTokenInfoModel) {

    }

    @Override
    public void onTokenMessage(String message) {

    }

    @Override
    public void onShareTokenResult(ShareToFriendTokenModel res) {

    }

    @Override
    public void onShareFileResult(ShareFileInfoModel res) {

    }

    @Override
    public void onIndexAdResult(IndexAdModel res) {

    }

    @Override
    public void onPayParamsResult(PayParamsModel payParamsModel) {

    }

    @Override
    public void onExtraMessage(String message) {

    }
}
