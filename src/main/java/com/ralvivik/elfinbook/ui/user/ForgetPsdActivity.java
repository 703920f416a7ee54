/*
 * Runs a forgotten-password flow by phone or by email, chosen by the "reset_psd_way" extra held in
 * resetWay. The user requests a code through a confirm dialog, then submits the account and the
 * code. The phone path sends an SMS through the user repository; the email path first checks the
 * account there and then has UserPresenter send the email code. ResendCountDown locks the send
 * button for 60 seconds after each request, and onCodeVerified passes the returned CodeModel on to
 * ResetPsdActivity. The listeners read resetWay, countryCode and countDownTimer, so initView must
 * run before bindListeners.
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

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActForgetPsdLayoutBinding;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.network.glide.AppException;
import com.ralvivik.elfinbook.tools.CountDownHelper;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.repository.UserRepositoryKt;

import androidx.core.view.ViewKt;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;

public class ForgetPsdActivity extends BaseActivity implements ResetPsdView {
    private ActForgetPsdLayoutBinding binding;

    private UserPresenter presenter;
    /**
     * Created in initView. The text watchers query isRunning, so it must exist before any text
     * changes.
     */
    private ResendCountDown countDownTimer;

    /**
     * Either "by_phone" or "by_email". Every check except initView's switch treats any value other
     * than "by_phone" as the email way.
     */
    private String resetWay;
    /**
     * Numeric dialling prefix without "+". It starts as "86" and is replaced in initView by the
     * stored prefix. Later it changes only to a picked country whose code is neither blank nor
     * "0". Every code request parses it with Integer.parseInt, so a non-numeric value throws
     * there.
     */
    private String countryCode = "86";

    private Unit applyIconSize(ViewGroup.LayoutParams p) {
        int size = DisplayUtils.dpToPx(this, 32f);
        p.width = size;
        p.height = size;
        return Unit.INSTANCE;
    }

    /**
     * The confirm button is enabled only when the active way's field is non-empty and the code has
     * at least 4 characters. For example, phone "13800" with code "123" stays disabled, and typing
     * a fourth digit enables it. Email format is not checked here but in submit.
     */
    private void updateSubmitState() {
        boolean inputStateIllegal = "by_phone".equals(resetWay)
                ? TextUtils.isEmpty(binding.phoneInput.getEditableText())
                : TextUtils.isEmpty(binding.emailInput.getEditableText());
        boolean codeIllegal = binding.verifyCodeInput.length() < 4;
        binding.confirmButton.setEnabled(!inputStateIllegal && !codeIllegal);
    }

    /**
     * Reads only the field that belongs to the current way; text in the other field is ignored
     * even if it is filled.
     */
    private String getInputAccount() {
        return "by_phone".equals(resetWay)
                ? ViewExtensionsKt.getTextString(binding.phoneInput)
                : ViewExtensionsKt.getTextString(binding.emailInput);
    }

    private void bindListeners() {
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
                if ("by_phone".equals(resetWay)) {
                    // While the countdown runs it controls the send button, so typing must not
                    // re-enable the button early.
                    if (countDownTimer.isRunning()) {
                        return;
                    }
                    // Outside a countdown, the send button is enabled exactly when the phone field
                    // is non-empty.
                    binding.sendCodeText.setEnabled(!TextUtils.isEmpty(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
                // On the email way only the email field drives the send button, mirroring the
                // phone watcher.
                if ("by_email".equals(resetWay)) {
                    if (countDownTimer.isRunning()) {
                        return;
                    }
                    binding.sendCodeText.setEnabled(!TextUtils.isEmpty(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Code edits affect only the confirm button, never the send button.
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.sendCodeText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getCode();
            }
        });
        binding.confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This is a second guard on top of the debouncing listener. When DoubleClickGuard
                // reports a fast repeat on this button's id within 500 ms, the tap is ignored.
                if (DoubleClickGuard.checkFastDoubleClick(binding.confirmButton.getId(), 500L)) {
                    return;
                }
                submit();
            }
        });
        binding.toolbar.normalToolbarLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });
        binding.areaCodeText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Intent intent = new Intent(ForgetPsdActivity.this, CountryCodeActivity.class);
                // Request code 292 pairs with result 578 in onActivityResult, which reads the
                // chosen country from the returned intent.
                startActivityForResult(intent, 292);
            }
        });
    }

    private void initView() throws Exception {
        // The stored prefix replaces the "86" default before the area-code label is built from it
        // below.
        countryCode = PreferManager.getInstance(this).getSelectedCountryPrefix();

        resetWay = getIntent().getStringExtra("reset_psd_way");

        binding.toolbar.normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        ViewKt.updateLayoutParams(binding.toolbar.normalToolbarLeft, this::applyIconSize);
        binding.toolbar.normalToolbarRight.setVisibility(View.INVISIBLE);

        // 60000 ms in 1000 ms steps, so the send button counts down for one minute after each
        // request.
        countDownTimer = new ResendCountDown(60000L, 1000L);

        presenter = new UserPresenter(this);

        // A missing extra leaves resetWay null, and switching on a null String throws; onCreate
        // catches that, so bindListeners is then skipped. Any other string leaves both groups as
        // the layout declares them.
        switch (resetWay) {
            case "by_phone":
                ViewKt.setVisible(binding.emailGroup, false);
                ViewKt.setVisible(binding.phoneGroup, true);
                // The label shows "+" followed by the prefix, e.g. "+86". getCode later reads the
                // prefix back from this label.
                binding.areaCodeText.setText("+" + countryCode);
                binding.titleText.setText(getLocalizedString(R.string.CheckPhone));
                break;
            case "by_email":
                ViewKt.setVisible(binding.emailGroup, true);
                ViewKt.setVisible(binding.phoneGroup, false);
                binding.titleText.setText(getLocalizedString(R.string.CheckEmail));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActForgetPsdLayoutBinding.inflate(LayoutInflater.from(this));

        setContentView(binding.getRoot());
        // Exceptions from initView are caught and only printed. The screen still appears, but
        // without listeners.
        try {
            initView();
            bindListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops pending ticks once the activity is gone. countDownTimer is null if initView
            // threw before creating it, and any exception from stop is ignored.
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.choice_country)
    public void choiceCountryCode() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, 292);
    }

    /**
     * On the phone way, a blank number shows a toast and a blank or "0" prefix returns without a
     * message. Otherwise a confirm dialog shows the prefix and number and sends the SMS on
     * confirm. On the email way, a blank or malformed address shows a toast; otherwise the account
     * is checked first and onVerifyCallback continues.
     */
    public void getCode() {
        String userName = getInputAccount();
        if ("by_phone".equals(resetWay)) {
            if (StringUtils.isBlank(userName)) {
                String msg = getLocalizedString(R.string.EnterPhone);
                showToast2(msg);
            } else {
                if (StringUtils.isBlank(countryCode) || countryCode.equals("0")) {
                    return;
                }

                String choiceCode = binding.areaCodeText.getText().toString();
                // The dialog's prefix comes from the label with "+" removed, e.g. "+44" becomes
                // "44". It falls back to "86" only when the label is empty. The SMS itself uses
                // countryCode.
                showVerifyCodeConfirm(TextUtils.isEmpty(choiceCode) ? "86" : choiceCode.replace("+", ""), userName,
                        verifyCodeView -> requestPhoneCode(userName, verifyCodeView));
            }
        } else {
            if (StringUtils.isBlank(userName) || !StringUtils.isValidEmail(userName)) {
                String msg = getLocalizedString(R.string.TipErrorEmail);
                showToast2(msg);
            } else {
                String choiceCode = binding.areaCodeText.getText().toString();
                // The repository reports back through the lambda, which carries the account along
                // so the follow-up dialog can show it.
                UserRepositoryKt.getUserRepository().checkAccountExistsForJava(userName, Integer.parseInt(countryCode),
                        (result, error) -> onVerifyCallback(userName, result, error));
            }
        }
    }

    // Starts the countdown and asks the server to send the code by SMS
    private void requestPhoneCode(String userName, View v) {
        // The countdown starts before the request, so the button is locked even if sending later
        // fails.
        countDownTimer.start();
        // handleSendResult receives the response code and message.
        UserRepositoryKt.getUserRepository().sendSmsForJava(userName, Integer.parseInt(countryCode), 5, this::handleSendResult);
    }

    /**
     * A callback with both result and error null is treated as having no network. Otherwise
     * showSendError runs with whichever value is set. UI work is posted through runOnUiThread
     * instead of running on the callback's own thread.
     */
    Unit onVerifyCallback(String userName, Pair<Boolean, String> result, AppException error) {
        if (result == null && error == null) {
            // 处理没有网络的情况
            showLoading(false);
            runOnUiThread(ForgetPsdActivity.this::showNoNetwork);
            return null;
        }
        // 如果有错误，展示错误信息
        runOnUiThread(() -> showSendError(error, result, userName));
        return null;
    }

    Unit handleSendResult(String code, String message) {
        // A result that arrives after the activity is destroyed is dropped, so no tip is shown on
        // a dead activity.
        if (isDestroyed()) {
            return null;
        }
        runOnUiThread(() -> showSendCodeResult(code, message));
        return null;
    }

    private void showSendCodeResult(String code, String message) {
        showLoading(false);
        // Code "0" shows the localized success text; any other code shows the message as received.
        if ("0".equals(code)) {
            showWechatNotInstalledTip(getString(R.string.SendSuccess));
        } else {
            showWechatNotInstalledTip(message);
        }
    }

    private void showSendError(AppException error, Pair<Boolean, String> result, String userName) {
        dismissLoading();
        // error takes precedence. When it is null, result is non-null here, because
        // onVerifyCallback already handled the case where both are null.
        if (error != null) {
            showWechatNotInstalledTip(String.valueOf(error.getMsg()));
        } else {
            boolean success = result.getFirst();
            String message = result.getSecond();
            // The first value chooses between asking the user to confirm sending the email code
            // and showing the second value as the message.
            if (success) {
                // 显示确认框
                showVerifyCodeConfirm(null, userName, verifyCodeView -> {
                    // 用户点击确认按钮，重新发送验证码
                    resendCode(userName,verifyCodeView);
                });
            } else {
                // 处理其他类型的错误
                showWechatNotInstalledTip(message);
            }
        }
    }
    private void resendCode(String userName,View v) {
        // Unlike the phone path, the request is made before the countdown starts.
        presenter.sendEmailCode(this,userName);
        countDownTimer.start();

    }

    /**
     * Shows the localized no-network text in the same tip used for send results.
     */
    private void showNoNetwork() {
        String noWifi = getLocalizedString(R.string.NetworkUnavailable);
        showWechatNotInstalledTip(noWifi);
    }

    /**
     * Drives the send button during the lockout. Both callbacks return early once the activity is
     * finishing, and they check binding before touching views.
     */
    class ResendCountDown extends CountDownHelper {

        @Override
        public void onTick2(long millisUntilFinished) {
            if (isFinishing()) {
                return;
            }
            if (binding != null) {
                binding.sendCodeText.setEnabled(false);
                // Integer division drops the remainder, e.g. 45300 ms reads "45s".
                binding.sendCodeText.setText(millisUntilFinished / 1000L + "s");
            }
        }

        @Override
        public void onFinish() {
            if (isFinishing()) {
                return;
            }
            if (binding != null) {
                // When the countdown ends the button is re-enabled with the resend label, whatever
                // the input field holds.
                binding.sendCodeText.setText(getLocalizedString(R.string.ReSend));
                binding.sendCodeText.setEnabled(true);
            }
        }

        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

    /**
     * Checks run in order, and each failing check shows its own toast and stops: blank account,
     * then email format on the email way, then blank code. When countryCode is blank or "0"
     * nothing happens. Otherwise a loading indicator stays up while the presenter handles the
     * account, the code and countryCode, which is sent on both ways.
     */
    public void submit() {
        String userName = getInputAccount();
        String verificationCode = ViewExtensionsKt.getTextString(binding.verifyCodeInput);

        if (StringUtils.isBlank(userName)) {
            if ("by_phone".equals(resetWay)) {
                String msg = getLocalizedString(R.string.EnterPhone);
                showToast2(msg);
            } else {
                String msg = getLocalizedString(R.string.EnterEmail);
                showToast2(msg);
            }
        } else if (!"by_phone".equals(resetWay) && !StringUtils.isValidEmail(userName)){
            String msg = getLocalizedString(R.string.TipErrorEmail);
            showToast2(msg);
        } else {
            if (!"by_phone".equals(resetWay) && !StringUtils.isValidEmail(userName)) {
                String msg = getLocalizedString(R.string.TipErrorEmail);
                showToast2(msg);
            } else if (StringUtils.isBlank(verificationCode)) {
                String msg = getLocalizedString(R.string.VCode);
                showToast2(msg);
            } else if (StringUtils.isBlank(countryCode) || countryCode.equals("0")) {

            } else {
                showLoadingIndefinitely();
                presenter.requestSmsCode(this, userName, verificationCode, countryCode);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 52 is the request used for ResetPsdActivity. Its result 69 is passed on to this
        // activity's caller, and this screen closes.
        if (requestCode == 52 && resultCode == 69) {
            setResult(69);
            finish();
        }
        if (requestCode == 292 && resultCode == 578) {
            if (data != null) {
                CountryBean bean = (CountryBean) data.getSerializableExtra("choice_country_code");
                if (bean != null) {
                    // The label always shows the picked code, but countryCode takes it only when
                    // it is neither blank nor "0". A bean with code "0" shows "+0" while requests
                    // keep the previous prefix.
                    binding.areaCodeText.setText("+" + bean.getCode());
                    if (!StringUtils.isBlank(bean.getCode()) && !bean.getCode().equals("0"))
                        countryCode = bean.getCode();
                }
            }
        }
    }

    @Override
    public void onCodeVerified(CodeModel codeModel) {
        // Ends the loading shown by submit. A null model shows the error-code toast; otherwise the
        // model goes to ResetPsdActivity as "code_info" under request 52.
        dismissLoading();
        if (codeModel != null) {
            Intent intent = new Intent(this, ResetPsdActivity.class);
            intent.putExtra("code_info", codeModel);
            startActivityForResult(intent, 52);
        } else {
            String msg = getLocalizedString(R.string.TipErrorCode);
            showToast2(msg);
        }
    }

    @Override
    public void onError(String error) {
        dismissLoading();
        // Shows the error text exactly as given, with no localized wrapper.
        showToast2(error);
    }

    @Override
    public void onCodeSent() {
        // This and the following callbacks, including onNewVersion and onCountriesLoaded, hand the
        // event, together with this activity, to ResetPsdViewNotifier.
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onFoldersLoaded(this, recycleBin);
    }

    @Override
    public void onPapersLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onPapersLoaded(this, recycleBin);
    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUserModel) {
        ResetPsdViewNotifier.onWxUserLoaded(this, wxUserModel);
    }

    @Override
    public void onAdLoaded(IndexAdModel indexAdModel) {
        ResetPsdViewNotifier.onAdLoaded(this, indexAdModel);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel token) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, token);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel payParamsModel) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, payParamsModel);
    }

    @Override
    public void onNewVersion(NewVersion newVersion) {
        ResetPsdViewNotifier.onNewVersion(this, newVersion);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, recycleBin);
    }

    @Override
    public void onStringMessage(String message) {
        ResetPsdViewNotifier.onStringMessage(this, message);
    }

    @Override
    public void onStringReceived(String data) {
        ResetPsdViewNotifier.onStringReceived(this, data);
    }

    @Override
    public void onStringResult(String result) {
        ResetPsdViewNotifier.onStringResult(this, result);
    }

    @Override
    public void onSubmitted(String data) {
        ResetPsdViewNotifier.onSubmitted(this, data);
    }

    @Override
    public void onFailure(int code, String msg) {
        ResetPsdViewNotifier.onFailure(this, code, msg);
    }

    @Override
    public void onToast(String msg) {
        ResetPsdViewNotifier.onToast(this, msg);
    }

    @Override
    public void onErrorCode(int code, String errorMessage) {
        ResetPsdViewNotifier.onErrorCode(this, code, errorMessage);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onNameChecked(String message) {

    }
}
