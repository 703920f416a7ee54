/*
 * Fragment form that binds a WeChat login code to either a phone number (bind type "1") or an
 * email address (bind type "2"), chosen by the "wx_bind_type" argument. onCreateView inflates the
 * binding, then initData shows the matching input group and wires the buttons, and
 * addInputWatchers re-checks the form on every edit. getCode sends an SMS code (after a confirm
 * dialog) or an email code and starts the shared 60-second ResendTimer. submit MD5-hashes the
 * password and calls the presenter, whose onStringReceived stores the returned user info and
 * finishes the host activity with result 2343.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.databinding.FragRegisterBinding;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.CountDownHelper;
import com.ralvivik.elfinbook.tools.Md5Utils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.ui.Widgets.ColorURLSpan;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.AbstractWebRoute;
import com.ralvivik.elfinbook.ui.HelpWebRoute;
import com.ralvivik.elfinbook.ui.user.CountryCodeActivity;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;
import com.ralvivik.elfinbook.ui.user.repository.UserRepositoryKt;

import androidx.core.view.ViewKt;

import kotlin.Unit;

public class WxBindFragment extends RegisterFragment implements ResetPsdView {

    private UserPresenter presenter2;
    private String bindType;
    /**
     * 微信登录获取的code
     */
    private String wxCode = "";
    /**
     * Default dialling code, shown as "+86" until a country is picked; sendSmsCode parses it with
     * Integer.parseInt.
     */
    private String countryCode = "86";
    private PreferManager preferManager2;
    /**
     * Shared by both send paths; while it runs, the watchers leave the send button's state to the
     * timer.
     */
    private ResendTimer countDownTimer;
    private FragRegisterBinding binding;

    /**
     * Enables register only when the active account field is non-empty, the password has at least
     * 6 chars, the code has at least 4, and the agreement is checked. Example: phone filled,
     * password "abc12" (5 chars), code "1234", box checked gives disabled. Any bindType other than
     * "1" checks the email field.
     */
    private void updateSubmitButton() {
        boolean isAccountEmpty = "1".equals(bindType)
                ? TextUtils.isEmpty(binding.etPhone.getEditableText())
                : TextUtils.isEmpty(binding.etEmail.getEditableText());
        boolean isPasswordValid = binding.etPassword.length() >= 6;
        boolean isVerificationCodeValid = binding.etVerifyCode.length() >= 4;
        boolean isAgreementChecked = binding.cbUserAgreement.isChecked();

        boolean isFormValid = !isAccountEmpty && isPasswordValid && isVerificationCodeValid && isAgreementChecked;
        binding.btnRegister.setEnabled(isFormValid);
    }

    /**
     * Each span opens its own title and URL in WebActivity when clicked.
     */
    private ColorURLSpan createAgreementSpan(int color, String text, String url) {
        return new ColorURLSpan(color, v -> openWebPage(text, url, v));
    }

    /**
     * Any bindType other than "1" reads the email field, matching updateSubmitButton.
     */
    private String getAccountInput() {
        return "1".equals(bindType)
                ? ViewExtensionsKt.getTextString(binding.etPhone)
                : ViewExtensionsKt.getTextString(binding.etEmail);
    }

    private void addInputWatchers() {
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-evaluates the whole form, including in the mode whose field is
                // hidden.
                updateSubmitButton();
                // Only the phone field drives the send button in phone mode.
                if (!"1".equals(bindType))
                    return;

                // Update the button to SEND state if not in a countdown.
                if (countDownTimer.isRunning())
                    return;
                // Non-empty text enables Send and empty text disables it, so clearing the field
                // after a finished countdown disables Send again.
                binding.tvSendCode.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
                // Mirror of the phone watcher: only the email field drives the send button in
                // email mode.
                if (!"2".equals(bindType))
                    return;

                // Update the button to SEND state if not in a countdown.
                if (countDownTimer.isRunning())
                    return;
                binding.tvSendCode.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.cbUserAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitButton();
            }
        });
    }

    private void openWebPage(String title, String url, View v) {
        // Repeated taps on the same view id are dropped by the guard.
        if (DoubleClickGuard.isFastDoubleClickByKey(v.getId())) {
            return;
        }
        WebActivity.startWebFull(requireContext(), title, url, false, false);
    }

    /**
     * Formats the agreement template with both link labels, then attaches a clickable span over
     * each label.
     */
    private void setupAgreementText() {
        String template = getStringOrEmpty(R.string.TipRegisterAgreement);
        String userAgreement = getStringOrEmpty(R.string.UserAgreement);
        String privacyPolicy = getStringOrEmpty(R.string.PrivacyPolicy);
        String content = String.format(template, userAgreement, privacyPolicy);
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        int linkColor = ContextExtensionsKt.getColorCompat(requireContext(), R.color.black);
        // Offsets come from indexOf on the formatted text, so each label must appear verbatim in
        // it, and only its first occurrence gets a span.
        int userIndex = content.indexOf(userAgreement);
        int privacyIndex = content.indexOf(privacyPolicy);
        AbstractWebRoute route = new HelpWebRoute();
        String userPolicyUrl = route.buildUrl("term_user");
        String privacyUrl = route.buildUrl("term_privacy");
        span.setSpan(createAgreementSpan(linkColor, userAgreement, userPolicyUrl), userIndex, userIndex + userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(createAgreementSpan(linkColor, privacyPolicy, privacyUrl), privacyIndex, privacyIndex + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvUserAgreement.setText(span);
        // Without LinkMovementMethod the spans would render but not receive clicks.
        binding.tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The countdown starts before the request. The reply arrives through WxBindCallback, then
     * onBindResult, then handleSendResult, which stops the timer on failure.
     */
    private void sendSmsCode(String account, View v) {
        countDownTimer.start();
        UserRepositoryKt.getUserRepository().sendSmsForJava(account, Integer.parseInt(countryCode), 2, new WxBindCallback(this));
    }

    private void onGetCodeClicked(View v) {
        getCode();
    }

    private void initData() throws Exception {
        countDownTimer = new ResendTimer(60000, 1000);
        // The code comes from the host activity's intent, not from this fragment's arguments.
        wxCode = getActivity().getIntent().getStringExtra("wx_code");
        Bundle arguments = getArguments();
        bindType = arguments.getString("wx_bind_type");
        // A missing or blank type falls back to phone mode.
        if (StringUtils.isBlank(bindType)) {
            bindType = "1";
        }
        binding.tvAreaCode.setText("+" + countryCode);
        ViewExtensionsKt.setDebouncedClickListener(binding.tvSendCode, this::onGetCodeClicked);
        // Only "1" and "2" change visibility; any other value leaves both groups as the layout
        // defines them.
        switch (bindType) {
            case "1":
                ViewKt.setVisible(binding.gEmail, false);
                ViewKt.setVisible(binding.gPhone, true);
                KeyboardUtils.showSoftInput(binding.etPhone);
                break;
            case "2":
                ViewKt.setVisible(binding.gEmail, true);
                ViewKt.setVisible(binding.gPhone, false);
                KeyboardUtils.showSoftInput(binding.etEmail);
                break;
        }
        countDownTimer = new ResendTimer(60000, 1000);
        presenter2 = new UserPresenter(this);
        preferManager2 = PreferManager.getInstance(getActivity());
        ViewExtensionsKt.setDebouncedClickListener(binding.btnRegister, this::onSubmitClicked);
        setupAgreementText();
    }

    private void onSubmitClicked(View v) {
        submit();
    }

    private void showSendResult(String code, String message) {
        // "0" counts as success; any other code shows the server message and stops the countdown
        // so the user can resend.
        if ("0".equals(code)) {
            showMessage(getString(R.string.SendSuccess));
        } else {
            showMessage(message);
            countDownTimer.stop();
        }
    }

    /**
     * Drops the result when the fragment is detached or has no activity; otherwise runOnUiThread
     * makes sure the views are touched on the UI thread, whichever thread the callback runs on.
     */
    private Unit handleSendResult(String code, String message) {
        FragmentActivity activity = getActivity();
        if (isDetached() || activity == null) {
            return null;
        }
        activity.runOnUiThread(() -> {
            showSendResult(code, message);
        });
        return null;
    }

    private void showLoading() {
        FragmentActivity activity = getActivity();
        // Casts the host to BaseActivity; with no activity attached, nothing happens.
        if (activity != null) {
            ((BaseActivity) activity).showLoadingIndefinitely();
        }
    }

    private void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    @OnClick({R.id.choice_country})
    @Override
    public void choiceCountryCode() {
        Intent intent = new Intent(getActivity(), CountryCodeActivity.class);
        // Request code 292 is matched in onActivityResult.
        startActivityForResult(intent, 292);
    }

    @OnClick({R.id.forget_psd_getcode})
    @Override
    public void getCode() {
        String account = getAccountInput();
        // The phone branch also serves as default, so unknown types are treated as phone.
        switch (bindType) {
            case "1":
            default:
                if (StringUtils.isBlank(account)) {
                    showToast(getStringOrEmpty(R.string.EnterPhone));
                    return;
                }
                // A blank dialling code aborts silently, without a toast.
                if (StringUtils.isBlank(countryCode)) {
                    return;
                }
                BaseActivity activity = (BaseActivity)getActivity();
                // The SMS is sent only after the user confirms the number in BaseActivity's
                // dialog.
                activity.showVerifyCodeConfirm(countryCode, account, v -> {
                    sendSmsCode(account, v);
                });
                break;
            case "2":
                if (!StringUtils.isValidEmail(account)) {
                    showToast(getStringOrEmpty(R.string.TipErrorEmail));
                    return;
                }
                // For email the countdown starts before the presenter request, with no confirm
                // step.
                countDownTimer.start();
                presenter2.sendEmailCode(getActivity(), account);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 292 returning result 578 is handled; the chosen code updates both the label
        // and the value later sent with SMS and bind requests.
        if (requestCode == 292 && resultCode == 578) {
            if (data == null) {
                return;
            }
            CountryBean country = (CountryBean) data.getSerializableExtra("choice_country_code");
            if (country != null) {
                binding.tvAreaCode.setText("+" + country.getCode());
                countryCode = country.getCode();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before initData, which reads and configures its views.
        binding = FragRegisterBinding.inflate(inflater, container, false);

        // Any exception from initData is printed and the rest of its setup is skipped, but the
        // view is still returned.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered after initData so that the watchers see bindType and an existing
        // countDownTimer.
        addInputWatchers();
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping the timer keeps ticks from updating the views after the fragment leaves its
        // activity.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    public void onError(String errMsg) {
        showToast(errMsg);
        // Also dismisses the loading dialog that submit showed.
        hideLoading();
    }

    @Override
    public void onStringMessage(String msg) {
    }

    @Override
    public void onStringReceived(String loginInfo) {
        hideLoading();
        // A blank reply shows an error and leaves the form open.
        if (StringUtils.isBlank(loginInfo)) {
            showToast(getStringOrEmpty(R.string.TipSomethingWrong));
            return;
        }
        // The raw reply is stored even when it fails to parse; a null model only skips the VIP
        // check.
        preferManager2.setUserInfo(loginInfo);
        UserModel userModel = GsonUtils.parseSafely(loginInfo, UserModel.class);
        if (userModel != null) {
            // A vip value below 1 counts as non-VIP; for example 0 sets the VIP guide flag.
            boolean isVip = userModel.getVip() >= 1;
            if (!isVip) {
                PreferManager.getInstance(EApp.getInstance()).setVipGuideStatus(true);
            }
        }
        // Result 2343 tells the launching screen that binding finished.
        getActivity().setResult(2343);
        getActivity().finish();
    }

    /**
     * Checks account, then password, then code, for blankness only, and stops at the first failure
     * with a toast. Length rules exist only in updateSubmitButton. The password is MD5-hashed
     * before it reaches the presenter.
     */
    public void submit() {
        String account = getAccountInput();
        String code = ViewExtensionsKt.getTextString(binding.etVerifyCode);
        String password = ViewExtensionsKt.getTextString(binding.etPassword);

        if (StringUtils.isBlank(account)) {
            if ("1".equals(bindType)) {
                showToast(getStringOrEmpty(R.string.EnterPhone));
            } else {
                showToast(getStringOrEmpty(R.string.EnterEmail));
            }
            return;
        }

        if (StringUtils.isBlank(password)) {
            showToast(getStringOrEmpty(R.string.EnterPwd));
            return;
        }

        if (StringUtils.isBlank(code)) {
            showToast(getStringOrEmpty(R.string.TipErrorCode));
            return;
        }
        showLoading();
        String md5Value = Md5Utils.md5(password);
        presenter2.bindWechatUser(getActivity(), wxCode, account, md5Value, code, countryCode);
    }

    /**
     * Entry point for WxBindCallback after an SMS send; the Unit result is null.
     */
    public Unit onBindResult(String code, String message) {
        handleSendResult(code, message);
        return null;
    }

    /**
     * Drives the send button's countdown label; initData builds it with 60000 ms and 1000 ms
     * ticks.
     */
    class ResendTimer extends CountDownHelper {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            // Skips updates once the fragment is detached or its binding is gone.
            if (isDetached()) {
                return;
            }
            if (binding != null) {
                // Integer division truncates, so 59500 ms left shows "59s".
                binding.tvSendCode.setText((millisUntilFinished / 1000) + "s");
                binding.tvSendCode.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (isDetached()) {
                return;
            }
            if (binding != null) {
                // Restores the resend label and enables the button whatever the account field
                // holds.
                binding.tvSendCode.setText(getString(R.string.ReSend));
                binding.tvSendCode.setEnabled(true);
            }
        }
    }
}
