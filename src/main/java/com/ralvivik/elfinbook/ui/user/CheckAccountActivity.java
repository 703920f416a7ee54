/*
 * Lets a signed-in user bind or change a phone number or an email address by entering the value
 * and a verification code. The static userActionType, read from the launching intent, picks the
 * phone or email branch in nearly every method: which field is shown and read, how the code is
 * requested, and which type string goes to the presenter. getCode requests a code and starts the
 * 60-second SendCodeCountDown, which keeps the send button disabled. Text watchers enable the
 * confirm button once the value and at least four code characters are present. submit sends the
 * change through UserPresenter, and onStringMessage stores the returned user info and closes the
 * screen.
 */
package com.ralvivik.elfinbook.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActCheckAccountLayoutBinding;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.CountDownHelper;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.repository.UserRepositoryKt;

import androidx.core.view.ViewKt;

import java.util.ArrayList;

import kotlin.Unit;

public class CheckAccountActivity extends BaseActivity implements ResetPsdView {

    private ActCheckAccountLayoutBinding binding;

    /**
     * Static, so it holds whatever the most recently initialized instance read; initViews
     * overwrites it from the "user_action_type" intent extra.
     */
    public static String userActionType = "";

    private UserPresenter presenter;
    private UserModel userModel;
    private SendCodeCountDown countDownTimer;

    /**
     * Dialing prefix sent with phone requests; initViews replaces it with the stored user's
     * prefix, and onActivityResult replaces it with a picked country.
     */
    private String countryCode = "86";


    /**
     * Drives the send-code button during the resend wait: each tick shows the remaining whole
     * seconds and keeps the button disabled, and the finish re-enables it with the resend label.
     */
    class SendCodeCountDown extends CountDownHelper {

        public SendCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millis) {
            // Views of a finishing activity are left alone; onDestroy stops the timer afterwards.
            if (CheckAccountActivity.this.isFinishing()){
                return;
            }
            if (CheckAccountActivity.this.binding != null) {
                CheckAccountActivity.this.binding.tvSendCode.setEnabled(false);
                // Integer division truncates, so 59999 ms left shows "59s".
                CheckAccountActivity.this.binding.tvSendCode.setText(
                        (millis / 1000L) + "s");
            }
        }

        @Override
        public void onFinish() {
            if (CheckAccountActivity.this.isFinishing()){
                return;
            }
            if (CheckAccountActivity.this.binding != null) {
                CheckAccountActivity.this.binding.tvSendCode.setText(
                        CheckAccountActivity.this.getString(R.string.ReSend));
                CheckAccountActivity.this.binding.tvSendCode.setEnabled(true);
            }
        }
    }

    /**
     * Confirm is enabled only when the field for the current action type is non-empty and the code
     * has at least four characters. For example, a filled phone field with code "123" keeps it
     * disabled. Any action type other than the two phone types checks the email field.
     */
    private void updateConfirmButton() {
        boolean textEmpty = "is_bind_num".equals(userActionType) || "is_check_num".equals(userActionType)
                ? TextUtils.isEmpty(binding.etPhone.getEditableText())
                : TextUtils.isEmpty(binding.etEmail.getEditableText());

        boolean enoughDigits = binding.etVerifyCode.length() >= 4;

        binding.btnConfirm.setEnabled(!textEmpty && enoughDigits);
    }

    /**
     * Returns true when the phone input must be rejected, so callers stop on true. A blank phone
     * or code shows a toast, while a blank countryCode rejects with no message.
     */
    private boolean checkInputs(String phone, String code) {
        if (StringUtils.isBlank(phone)) {
            showToast2(getLocalizedString(R.string.EnterPhone));
            return true;
        } else if (StringUtils.isBlank(countryCode)) {
            return true;
        } else if (StringUtils.isBlank(code)) {
            showToast2(getLocalizedString(R.string.VCode));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both phone types read etPhone; every other type, including an unknown one, reads etEmail.
     */
    private String getInputValue() {
        return ("is_bind_num".equals(userActionType) || "is_check_num".equals(userActionType))
                ? ViewExtensionsKt.getTextString(binding.etPhone)
                : ViewExtensionsKt.getTextString(binding.etEmail);
    }

    /**
     * The watchers call countDownTimer.isRunning(), so this must run after initViews has created
     * the timer, as onCreate does.
     */
    private void bindListeners() {
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
                if ("is_bind_num".equals(userActionType) || "is_check_num".equals(userActionType)) {
                    // While the countdown runs, typing must not re-enable the send button the
                    // countdown keeps disabled.
                    if (countDownTimer.isRunning()) return;
                    binding.tvSendCode.setEnabled(!TextUtils.isEmpty(s));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
                if ("is_bind_email".equals(userActionType) || "is_check_email".equals(userActionType)) {
                    // Same rule as the phone watcher, applied to the two email action types.
                    if (countDownTimer.isRunning()) return;
                    binding.tvSendCode.setEnabled(!TextUtils.isEmpty(s));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Each click handler uses DebouncingOnClickListener, which drops rapid repeat taps.
        binding.toolbar.normalToolbarLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });

        binding.tvAreaCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                choiceCountryCode();
            }
        });

        binding.btnConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submit();
            }
        });

        binding.tvSendCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getCode();
            }
        });
    }

    private void initViews() {
        // Parsed from the stored user info; the prefix lookup below treats a null result as having
        // no stored prefix.
        this.userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        presenter = new UserPresenter(this);
        // A 60-second wait with one tick per second.
        countDownTimer = new SendCodeCountDown(60000L, 1000L);

        userActionType = getIntent().getStringExtra("user_action_type");

        ViewKt.updateLayoutParams(binding.toolbar.normalToolbarLeft, v -> setIconSize(v));
        binding.toolbar.normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);

        // Uses the stored prefix unless there is no user or the prefix is 0. For example, a stored
        // 44 gives "44", and a stored 0 gives "86".
        countryCode = (userModel != null && userModel.getPrefix() != 0)
                ? String.valueOf(userModel.getPrefix())
                : "86";

        binding.tvAreaCode.setText("+" + countryCode);

        // Shows only the group for the action type and opens the keyboard on its field; any other
        // value leaves the layout groups as they are.
        switch (userActionType) {
            case "is_bind_num":
            case "is_check_num":
                ViewKt.setVisible(binding.gPhone, true);
                ViewKt.setVisible(binding.gEmail, false);
                binding.tvTitle.setText(getString(R.string.BindNewPhone));
                KeyboardUtils.showSoftInput(binding.etPhone);
                break;
            case "is_bind_email":
            case "is_check_email":
                ViewKt.setVisible(binding.gPhone, false);
                ViewKt.setVisible(binding.gEmail, true);
                binding.tvTitle.setText(getString(R.string.BindNewMail));
                KeyboardUtils.showSoftInput(binding.etEmail);
                break;
            default:
                break;
        }
    }

    /**
     * Runs as the callback of the confirmation shown in getCode. The countdown starts before the
     * request, so the send button stays blocked while the request is pending. The SMS type is 2
     * for is_bind_num and 3 otherwise, so is_check_num sends 3. countryCode must parse as an
     * integer.
     */
    private void sendCodeAfterCaptcha(String phone, View v) {
        countDownTimer.start();
        UserRepositoryKt.getUserRepository().sendSmsForJava(phone,
                Integer.parseInt(countryCode),
                "is_bind_num".equals(userActionType) ? 2 : 3,
                new CheckAccountCallback(this));
    }

    /**
     * Makes the back icon a 32dp square; returns Unit so it can serve as the Kotlin block passed
     * to updateLayoutParams.
     */
    private Unit setIconSize(ViewGroup.LayoutParams v) {
        v.height = v.width = DisplayUtils.dpToPx(this, 32f);
        return Unit.INSTANCE;
    }

    /**
     * A code of "0" means the code was sent; any other result shows the given tip and stops the
     * countdown.
     */
    private void onSendCodeResult(String code, String tip) {
        showLoading(false);
        if ("0".equals(code)) {
            showWechatNotInstalledTip(getString(R.string.SendSuccess));
        } else {
            showWechatNotInstalledTip(tip);
            countDownTimer.stop();
        }
    }

    /**
     * Drops results that arrive after destroy. Otherwise it runs onSendCodeResult on the main
     * thread, whichever thread delivered the result.
     */
    private Unit runOnSendCodeResult(String code, String tip) {
        if (isDestroyed()) {
            return null;
        }

        runOnUiThread(() -> {
            onSendCodeResult(code, tip);
        });

        return null;
    }


    /**
     * Success callback for updateUserDetails: the message is saved as the new user info before the
     * toast and finish.
     */
    @Override
    public void onStringMessage(String message) {
        dismissLoading();
        PreferManager.getInstance(this).setUserInfo(message);
        if ("is_bind_num".equals(userActionType) || "is_bind_email".equals(userActionType)) {
            showToast2(getLocalizedString(R.string.SetSuccess));
        } else {
            showToast2(getLocalizedString(R.string.ModifySuccess));
            String num = "";
            try {
                num = PreferManager.getInstance(EApp.getInstance()).getNum();
                String inputValue = getInputValue();
                // The stored num is replaced only when it is of the kind being changed. A
                // check-phone update overwrites a num that is not a valid email, and a check-email
                // update overwrites one that is. Any exception here is ignored, so finish still
                // runs.
                if ("is_check_num".equals(userActionType)&&(!StringUtils.isValidEmail(num))) {
                    PreferManager.getInstance(EApp.getInstance()).setNum(inputValue);
                } else if ("is_check_email".equals(userActionType)&&(StringUtils.isValidEmail(num))) {
                    PreferManager.getInstance(EApp.getInstance()).setNum(inputValue);
                }
            } catch (Exception e) {
            }
        }
        finish();
    }


    /**
     * The pick comes back in onActivityResult under request code 0x124.
     */
    public void choiceCountryCode() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, 0x124);
    }

    /**
     * Phone types check the phone and countryCode, then show a confirmation whose callback sends
     * the SMS. Email types check the address format, then start the countdown and the email
     * request right away. A failed check starts nothing and shows a toast, except for a blank
     * countryCode.
     */
    public void getCode() {
        String phone = getInputValue();
        if ("is_bind_num".equals(userActionType) || "is_check_num".equals(userActionType)) {
            if (StringUtils.isBlank(phone)) {
                showToast2(getLocalizedString(R.string.EnterPhone));
                return;
            } else if (StringUtils.isBlank(countryCode)) {
                return;
            }
            showVerifyCodeConfirm(countryCode, phone, v -> sendCodeAfterCaptcha(phone, v));
        } else {
            if (StringUtils.isBlank(phone)) {
                showToast2(getLocalizedString(R.string.EnterEmail));
                return;
            } else if (!StringUtils.isValidEmail(phone)) {
                showToast2(getLocalizedString(R.string.TipErrorEmail));
                return;
            }
            countDownTimer.start();
            presenter.sendEmailCode(this, phone);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code, with result code 0x242 and a non-null CountryBean extra, changes
        // countryCode and the label.
        if (requestCode == 0x124) {
            if (resultCode == 0x242) {
                if (data != null) {
                    CountryBean country = (CountryBean) data.getSerializableExtra("choice_country_code");
                    if (country != null) {
                        binding.tvAreaCode.setText("+" + country.getCode());
                        countryCode = country.getCode();
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before initViews and bindListeners, since both read its views.
        binding = ActCheckAccountLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        initViews();
        bindListeners();
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown so no ticks run after the activity is gone; any exception from stop
        // is ignored.
        super.onDestroy();
        try {
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(String msg) {
        showToast2(msg);
        dismissLoading();
    }


    /**
     * The loading indicator shows first, so every validation failure below must dismiss it before
     * returning. Action types map to presenter type strings: is_bind_num "3", is_check_num "4",
     * is_bind_email "5", is_check_email "6". The phone goes in the phone slot and the email in the
     * email slot; code and countryCode are always passed.
     */
    public void submit() {
        showLoadingIndefinitely();
        String acc = getInputValue();
        String code = ViewExtensionsKt.getTextString(binding.etVerifyCode);
        String email = getInputValue();
        if ("is_bind_num".equals(userActionType) || "is_check_num".equals(userActionType) ) {
            if (checkInputs(acc, code)) {
                dismissLoading();
                return;
            }
            if ("is_bind_num".equals(userActionType)) {
                presenter.updateUserDetails(this, userModel.getAccessToken(), "3", null, null, null, acc, null, code, countryCode);
            } else if ("is_check_num".equals(userActionType)) {
                presenter.updateUserDetails(this, userModel.getAccessToken(), "4", null, null, null, acc, null, code, countryCode);
            }
        } else {
            if (StringUtils.isBlank(acc)) {
                showToast2(getLocalizedString(R.string.EnterEmail));
                dismissLoading();
                return;
            } else if (!StringUtils.isValidEmail(acc)) {
                showToast2(getLocalizedString(R.string.TipErrorEmail));
                dismissLoading();
                return;
            } else if (StringUtils.isBlank(code)) {
                showToast2(getLocalizedString(R.string.VCode));
                dismissLoading();
                return;
            } else {
                if("is_bind_email".equals(userActionType)) {
                    presenter.updateUserDetails(this, userModel.getAccessToken(), "5", null, null, null, null, email, code, countryCode);
                } else if("is_check_email".equals(userActionType)) {
                    presenter.updateUserDetails(this, userModel.getAccessToken(), "6", null, null, null, null, email, code, countryCode);
                }
            }
        }
    }

    /**
     * Returns a null Unit for Kotlin callers; the work happens in runOnSendCodeResult.
     */
    public Unit onSendCodeCallback(String code, String tip) {
        runOnSendCodeResult(code, tip);
        return null;
    }

    /**
     * This and the remaining ResetPsdView callbacks are passed unchanged to ResetPsdViewNotifier,
     * together with this activity.
     */
    @Override
    public void onCodeVerified(CodeModel codeModel) {
        ResetPsdViewNotifier.onCodeVerified(this, codeModel);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel params) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, params);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin docs) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, docs);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel tokenParams) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, tokenParams);
    }

    @Override
    public void onNewVersion(NewVersion newVersion) {
        ResetPsdViewNotifier.onNewVersion(this, newVersion);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onErrorCode(int code, String msg) {
        ResetPsdViewNotifier.onErrorCode(this, code, msg);
    }

    @Override
    public void onPapersLoaded(RecycleBin papers) {
        ResetPsdViewNotifier.onPapersLoaded(this, papers);
    }

    @Override
    public void onStringResult(String result) {
        ResetPsdViewNotifier.onStringResult(this, result);
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin folders) {
        ResetPsdViewNotifier.onFoldersLoaded(this, folders);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onFailure(int code, String msg) {
        ResetPsdViewNotifier.onFailure(this, code, msg);
    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUser) {
        ResetPsdViewNotifier.onWxUserLoaded(this, wxUser);
    }

    @Override
    public void onAdLoaded(IndexAdModel ad) {
        ResetPsdViewNotifier.onAdLoaded(this, ad);
    }

    @Override
    public void onStringReceived(String response) {
        ResetPsdViewNotifier.onStringReceived(this, response);
    }

    @Override
    public void onSubmitted(String nameLabel) {
        ResetPsdViewNotifier.onSubmitted(this, nameLabel);
    }

    @Override
    public void onToast(String message) {
        ResetPsdViewNotifier.onToast(this, message);
    }

    @Override
    public void onNameChecked(String nameLabel) {
        ResetPsdViewNotifier.onNameChecked(this, nameLabel);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }
}
