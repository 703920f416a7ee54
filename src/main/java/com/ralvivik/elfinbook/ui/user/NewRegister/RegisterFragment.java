/*
 * Runs the sign-up screen, where a user registers with a phone number or an email address, a
 * password and a verification code. onCreateView inflates the binding, then initData reads the
 * mode and the stored country prefix and creates the timer and presenter, and bindListeners wires
 * the fields and buttons. Text watchers keep the register button enabled only while every field is
 * filled in. Sending a code goes through getCode: the phone path confirms and then calls the
 * repository, while the email path first checks whether the account exists, and results come back
 * on the UI thread. doRegister validates the form and hands it to the presenter, and outcomes
 * arrive through the ResetPsdView callbacks this class implements.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.FragRegisterBinding;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.network.glide.AppException;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.CountDownHelper;
import com.ralvivik.elfinbook.tools.Md5Utils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.WebRouter;
import com.ralvivik.elfinbook.ui.Widgets.ColorURLSpan;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.base.BaseFragment;
import com.ralvivik.elfinbook.ui.HelpWebRoute;
import com.ralvivik.elfinbook.ui.user.CountryCodeActivity;
import com.ralvivik.elfinbook.ui.user.LoginActivity;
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
import com.ralvivik.elfinbook.ui.user.ResetPsdViewNotifier;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;

import androidx.core.view.ViewKt;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;

public class RegisterFragment extends BaseFragment implements ResetPsdView {


    /**
     * Created in initData with this fragment as its view; used here for sending email codes and
     * registering, and for passing the parsed user on after a successful register.
     */
    private UserPresenter presenter;

    /**
     * Replaced in initData by the stored prefix and in onActivityResult by the chosen country. It
     * is kept without the leading plus and is passed through Integer.parseInt before requests, so
     * it must hold digits only.
     */
    private String countryPrefix = "86";
    /**
     * Holds "0" for phone mode and any other value for email mode. initData turns a blank or
     * missing value into "0" before bindListeners runs, because several methods call equals on it.
     */
    private String loginType;

    private PreferManager preferManager;

    /**
     * Assigned in onCreateView; the timer checks it for null before touching views.
     */
    private FragRegisterBinding binding;

    /**
     * Shared by both send-code paths and the phone and email text watchers; while it is running,
     * the watchers leave the send button's enabled state to the timer.
     */
    private ResendTimer resendTimer;

    /**
     * Shows the tip at most once per process while the language type is neither 5 nor 8. The
     * static flag is set only in the OK handler, and the dialog cannot be cancelled, so the tip
     * keeps reappearing on focus until OK is pressed.
     */
    private void showVipCodeTip(View v, boolean hasFocus) {
        if (hasFocus) {
            if (AppConfig.getLanguageType() != 5 && AppConfig.getLanguageType() != 8 && !AppConstants.vipCodeTipShown) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String msg = String.format(getStringOrEmpty(R.string.TipVCodeNotVipCode), getStringOrEmpty(R.string.GetVCode));
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(getStringOrEmpty(R.string.OK), (DialogInterface.OnClickListener) (dialog, id) -> {
                            AppConstants.vipCodeTipShown = true;
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * A code of "0" counts as success. Any other code shows the server's message and stops the
     * countdown that was started before the request, so the user is not left waiting to retry.
     */
    private void onSendCodeResult(BaseActivity activity,String code, String message) {
        activity.showLoading(false);
        if ("0".equals(code)) {
            showMessage(getString(R.string.SendSuccess));
        } else {
            showMessage(message);
            resendTimer.stop();
        }
    }

    /**
     * Does nothing once the host is destroyed; otherwise it hops to the UI thread because the
     * result may arrive elsewhere and views may only be touched there. Returning null satisfies
     * the Kotlin Unit return type.
     */
    private Unit postSendCodeResult(BaseActivity activity,final String code, final String message) {
        if (activity.isDestroyed()) return null;
        activity.runOnUiThread(() -> onSendCodeResult(activity, code, message));
        return null;
    }

    private void showNetworkUnavailable() {
        showMessage(getStringOrEmpty(com.ralvivik.elfinbook.R.string.NetworkUnavailable));
    }

    /**
     * Unlike the phone path, the countdown starts only after the email request has been issued.
     */
    private void sendEmailCode(String account, View sendCode) {
        Logger.log("[RegisterAction]", "1.用户注册，发送邮箱验证码: +" + account);
        presenter.sendEmailCode(getActivity(), account);
        //发送邮箱之后，才开始倒计时
        resendTimer.start();
    }

    /**
     * The pair carries a Boolean meaning "already registered" first and a server message second.
     * An unregistered address gets the host's verify-code dialog, whose confirm action sends the
     * email code; a registered one only shows the message, and no code is sent.
     */
    private void handleEmailCheckResult(BaseActivity activity, AppException exception, Pair pair, String account) {
        activity.dismissLoading();
        if (exception != null) {
            showMessage(String.valueOf(exception.getMsg()));
            return;
        }
        Boolean isRegister = (Boolean) pair.getFirst();
        String message = (String) pair.getSecond();
        if (!isRegister) {
            activity.showVerifyCodeDialog(account, (view) -> {
                sendEmailCode(account, view);
            });
        } else {
            showMessage(message);
        }
    }

    /**
     * Example in phone mode: account "13800000000", password "abc123" (length 6), code "1234"
     * (length 4) and the box ticked enables the button. A five-character password disables it. Raw
     * lengths are used here, while doRegister trims the password.
     */
    private void updateSubmitButton() {
        boolean hasAccount = "0".equals(this.loginType) ? !TextUtils.isEmpty(binding.etPhone.getEditableText()) : !TextUtils.isEmpty(binding.etEmail.getEditableText());
        boolean hasValidPwd = binding.etPassword.length() >= 6;
        boolean hasCode = binding.etVerifyCode.length() >= 4;
        boolean agreementChecked = binding.cbUserAgreement.isChecked();
        boolean canSubmit = hasAccount && hasValidPwd && hasCode && agreementChecked;
        binding.btnRegister.setEnabled(canSubmit);
    }

    /**
     * Each span opens its help path through openAgreementLink, which filters repeated taps.
     */
    private ColorURLSpan createAgreementSpan(int linkColor, String path) {
        return new ColorURLSpan(linkColor, view -> openAgreementLink(path, view));
    }

    /**
     * Any mode other than "0" reads the email field.
     */
    private String getAccountInput() {
        String account;
        if (loginType.equals("0")) {
            account = ViewExtensionsKt.getTextString(binding.etPhone);
        } else {
            account = ViewExtensionsKt.getTextString(binding.etEmail);
        }
        return account;
    }

    /**
     * Must run after initData, since the watchers read loginType and resendTimer as soon as text
     * changes.
     */
    private void bindListeners() {
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitButton();
                // Only the field that belongs to the current mode controls the send button; an
                // empty field disables it.
                if ("0".equals(loginType)) {
                    if (resendTimer.isRunning()) {
                        //如果正在倒计时，则按钮不能启动
                        return;
                    }
                    binding.tvSendCode.setEnabled(!TextUtils.isEmpty(charSequence));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitButton();
                if ("1".equals(loginType)) {
                    if (resendTimer.isRunning()) {
                        //如果正在倒计时，则按钮不能启动
                        return;
                    }
                    binding.tvSendCode.setEnabled(!TextUtils.isEmpty(charSequence));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.cbUserAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateSubmitButton();
            }
        });

        // The debouncing listener filters repeated taps so a double tap does not start two
        // requests.
        binding.tvSendCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getCode();
            }
        });
        binding.btnRegister.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                doRegister();
            }
        });


        binding.tvAreaCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                choiceCountryCode();
            }
        });
        // Shows the one-time reminder that the code field expects the verification code, not a VIP
        // code.
        binding.etVerifyCode.setOnFocusChangeListener((v, hasFocus) -> {
            showVipCodeTip(v, hasFocus);
        });

    }

    /**
     * Fills the two link names into the terms format and makes each clickable. indexOf finds the
     * first occurrence of each name, so both names must appear in the formatted text for the span
     * ranges to be valid.
     */
    private void setupAgreementText() {
        String terms = getStringOrEmpty(R.string.TipRegisterAgreement);
        String agreement = getStringOrEmpty(R.string.UserAgreement);
        String privacy = getStringOrEmpty(R.string.PrivacyPolicy);
        String policy = String.format(terms, agreement, privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder(policy);
        int linkColor = ContextExtensionsKt.getColorCompat(requireContext(), R.color.black);
        int agreementStart = policy.indexOf(agreement);
        int privacyStart = policy.indexOf(privacy);
        new HelpWebRoute();
        ColorURLSpan agreementSpan = createAgreementSpan(linkColor, "help:user_agreement");
        ColorURLSpan privacySpan = createAgreementSpan(linkColor, "help:user_privacy");
        // The range runs from the name's start to start plus its length, with the end excluded, so
        // it covers exactly the name's characters.
        builder.setSpan(agreementSpan, agreementStart, agreementStart + agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvUserAgreement.setText(builder);
        // Without LinkMovementMethod, taps on the spans would not reach their click handlers.
        binding.tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Declares Exception; onCreateView only prints a failure, so anything assigned after a
     * throwing line stays at its default.
     */
    private void initData() throws Exception {
        //国家编码初始化为手机号的国家区制
        countryPrefix = PreferManager.getInstance(getActivity()).getSelectedCountryPrefix();
        binding.tvAreaCode.setText("+" + countryPrefix);
        Bundle bundle = getArguments();
        // With no arguments the value becomes "", and when the key is absent it becomes "0". The
        // blank check below folds both into phone mode.
        loginType = bundle == null ? "" : bundle.getString("login_type", "0");
        if (StringUtils.isBlank(loginType)) {
            loginType = "0";
        }
        // Any other value leaves both groups' visibility as the layout defines it.
        switch (loginType) {
            case "0":
                ViewKt.setVisible(binding.gPhone, true);
                ViewKt.setVisible(binding.gEmail, false);
                KeyboardUtils.showSoftInput(binding.etPhone);
                break;
            case "1":
                ViewKt.setVisible(binding.gPhone, false);
                ViewKt.setVisible(binding.gEmail, true);
                KeyboardUtils.showSoftInput(binding.etEmail);
                break;
            default:
                break;
        }
        // 60 000 ms with 1 000 ms ticks, so the button counts down from about 60 seconds and is
        // re-enabled by onFinish.
        resendTimer = new ResendTimer(60 * 1000, 1000);

        presenter = new UserPresenter(this);
        preferManager = PreferManager.getInstance(getActivity());
        setupAgreementText();
    }

    /**
     * The guard is keyed by the view id, so quick repeat taps on the same text view are ignored.
     */
    private void openAgreementLink(String path, View v) {
        if (DoubleClickGuard.isFastDoubleClickByKey(v.getId())) {
            return;
        }
        WebRouter.INSTANCE.route(requireContext(), path);
    }

    /**
     * 跳转选择国家代码
     */
    public void choiceCountryCode() {

        // Request code 0x124 is matched in onActivityResult together with result code 0x242.
        startActivityForResult(new Intent(getActivity(), CountryCodeActivity.class), 0x124);
    }

    /**
     * Checks the network before anything else. In phone mode a blank number shows a toast, and a
     * blank prefix returns without a message. The loading indicator is shown before the confirm
     * dialog and cleared in onSendCodeResult. In email mode the address must pass the email check,
     * and then existence is checked before any code is sent.
     */
    public void getCode() {
        BaseActivity activity = (BaseActivity) requireActivity();
        String account = getAccountInput();
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            showToast(getStringOrEmpty(R.string.NetworkUnavailable));
            return;
        }
        if (loginType.equals("0")) {
            //手机号
            if (StringUtils.isBlank(account)) {
                showToast(getStringOrEmpty(R.string.EnterPhone));
                return;
            }
            if (StringUtils.isBlank(countryPrefix)) {
                return;
            }
            activity.showLoadingIndefinitely();
            activity.showVerifyCodeConfirm(countryPrefix, account, view -> sendPhoneCode(account, activity, view));
        } else {
            //邮箱
            if (!StringUtils.isValidEmail(account)) {
                showToast(getStringOrEmpty(R.string.TipErrorEmail));
                return;
            }
            // Integer.parseInt throws NumberFormatException if the prefix is not numeric; the
            // prefix is sent with email checks as well.
            UserRepositoryKt.getUserRepository().checkAccountExistsForJava(account, Integer.parseInt(countryPrefix),
                    new PairErrorCallback(this, activity, account));
        }
    }


    /**
     * Starts the countdown before the request so the button locks at once; a non-"0" result stops
     * it again in onSendCodeResult.
     */
    private void sendPhoneCode(String account, BaseActivity activity, View view) {
        resendTimer.start();

        Logger.log("[RegisterAction]", "1.用户注册，发送验证码: +" + countryPrefix + " " + account);
        UserRepositoryKt.getUserRepository().sendSmsForJava(account, Integer.parseInt(countryPrefix), 1,
                new BaseActivityCallback(this, activity));
    }

    /**
     * Both values being null is treated as no network. Otherwise the pair or exception is handled
     * on the UI thread by handleEmailCheckResult. Returns null as Unit.
     */
    private Unit onCheckResult(BaseActivity activity, final String account, final Pair pair, final AppException exception) {
        if (pair == null && exception == null) {
            activity.showLoading(false);
            activity.runOnUiThread(() -> showNetworkUnavailable());
            return null;
        }
        activity.runOnUiThread(() -> handleEmailCheckResult(activity, exception, pair, account));
        return null;
    }
    /**
     * 注册
     */
    public void doRegister() {
        String account = getAccountInput();
        Editable edPwd = binding.etPassword.getText();
        String pwd = edPwd == null ? "" : edPwd.toString();
        Editable edVCode = binding.etVerifyCode.getText();
        String vCode = edVCode == null ? "" : edVCode.toString();
        if (StringUtils.isBlank(account)) {
            if (loginType.equals("0")) {
                //手机号
                showToast(getStringOrEmpty(R.string.EnterPhone));
            } else {
                //邮箱
                showToast(getStringOrEmpty(R.string.EnterEmail));
            }
            return;
        }
        if (!loginType.equals("0")) {
            //邮箱
            if (!StringUtils.isValidEmail(account)) {
                showToast(getStringOrEmpty(R.string.TipErrorEmail));
                return;
            }
        }
        if (StringUtils.isBlank(pwd)) {
            showToast(getStringOrEmpty(R.string.EnterPwd));
            return;
        }
        if (pwd.trim().length() < 6) {
            showToast(getStringOrEmpty(R.string.TipPasswordFormat));
            return;
        }
        if (StringUtils.isBlank(vCode)) {
            showToast(getStringOrEmpty(R.string.VCode));
            return;
        }
        if (!binding.cbUserAgreement.isChecked()) {
            showToast(getStringOrEmpty(R.string.TipReadAgreementPrivacyPolicy));
            return;
        }
        NewRegisterActivity activity = (NewRegisterActivity) requireActivity();
        activity.showLoadingIndefinitely();
        presenter. registerUser(getActivity(), account, Md5Utils.md5(pwd), vCode, countryPrefix);
    }

    /**
     * A non-blank result is parsed into a UserModel and passed to the presenter, after saving the
     * typed account and turning on the VIP guide. The loading indicator is dismissed whether or
     * not the result was blank.
     */
    @Override
    public void onStringResult(String result) {
        LogUtils.debug("-----", "--------");
        if (!StringUtils.isBlank(result)) {

            String account = getAccountInput();
            String phoneOrEmailPwd = ViewExtensionsKt.getTextString(binding.etPassword);

            preferManager.setNum(account);
            preferManager.setVipGuideStatus(true);
            Logger.log("[RegisterAction]", "");
            presenter.onLoginSuccess(GsonUtils.parseSafely(result, UserModel.class), getActivity());
        }
        NewRegisterActivity activity = (NewRegisterActivity) requireActivity();
        activity.dismissLoading();
    }

    /**
     * Records a tracking event for the mode used, stores the user, marks the session as logged in
     * and starts a sync. It then sets the success result code on the host and finishes it.
     */
    @Override
    public void onStringReceived(String user) {
        Log.d("RegisterFragment", "user" + user);
        if (loginType.equals("0")) {
            //统计：注册-手机号
            TdUtils.trackEventWithLabel("Register_Phone", null);
        } else {
            //统计：注册-邮箱
            TdUtils.trackEventWithLabel("Register_Mail", null);
        }
        preferManager.setUserInfo(user);
        AppConstants.hasJustLoggedIn = true;
        //设置登录状态为true
        AppConfig.setLogin(true);
        ((BaseActivity) getActivity()).loadBindUserAlias();
        ContextExtensionsKt.syncNow(requireContext(), false);

        getActivity().setResult(LoginActivity.resultCodeSuccess);
        getActivity().finish();
    }


    /**
     * A failure in initData is only printed; bindListeners still runs, so fields that were not
     * assigned stay at their defaults.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragRegisterBinding.inflate(inflater, container, false);
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindListeners();
        return binding.getRoot();
    }

    /**
     * Only a result of 0x242 for request 0x124 with data is handled. The chosen country updates
     * the label, the saved preferences and countryPrefix, so later requests use the new prefix.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x124 && resultCode == 0x242 && data != null) {
            //选择地区
            CountryBean countryBean = (CountryBean) data.getSerializableExtra("choice_country_code");
            if (countryBean != null) {
                binding.tvAreaCode.setText("+" + countryBean.getCode());

                PreferManager.getInstance(getActivity()).setSelectedCountry(countryBean.getName());
                PreferManager.getInstance(getActivity()).setSelectedCountryPrefix(countryBean.getCode());
                countryPrefix = countryBean.getCode();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops the countdown so it no longer ticks after the fragment leaves its activity; the
     * timer's own isDetached checks cover ticks that are already queued.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (resendTimer != null) {
            resendTimer.stop();
        }
    }

    /**
     * An empty error falls back to a generic message. Loading is dismissed only while the fragment
     * still has an activity, which must be a NewRegisterActivity.
     */
    @Override
    public void onError(String error) {
        showToast(TextUtils.isEmpty(error) ? getString(R.string.TipSomethingWrong) : error);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NewRegisterActivity aty = (NewRegisterActivity) activity;
            aty.dismissLoading();
        }
    }

    /**
     * This and the following ResetPsdView callbacks, other than onStringMessage which does
     * nothing, pass this fragment and their arguments to ResetPsdViewNotifier.
     */
    @Override
    public void onCodeVerified(CodeModel model) {
        ResetPsdViewNotifier.onCodeVerified(this, model);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel model) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, model);
    }

    /**
     * Public entry point for a send-code result; it forwards to postSendCodeResult, which checks
     * for destruction and switches threads, and returns null as Unit.
     */
    public Unit onSendCodeCallback(BaseActivity activity,String code, String message) {
        postSendCodeResult(activity,code, message);
        return null;
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin bin) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, bin);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel model) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, model);
    }

    @Override
    public void onNewVersion(NewVersion version) {
        ResetPsdViewNotifier.onNewVersion(this, version);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onStringMessage(String result) {}

    @Override
    public void onCountriesLoaded(ArrayList list) {
        ResetPsdViewNotifier.onCountriesLoaded(this, list);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onErrorCode(int code, String message) {
        ResetPsdViewNotifier.onErrorCode(this, code, message);
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin bin) {
        ResetPsdViewNotifier.onFoldersLoaded(this, bin);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onFailure(int code, String message) {
        ResetPsdViewNotifier.onFailure(this, code, message);
    }

    @Override
    public void onWxUserLoaded(WxUserModel model) {
        ResetPsdViewNotifier.onWxUserLoaded(this, model);
    }

    @Override
    public void onAdLoaded(IndexAdModel model) {
        ResetPsdViewNotifier.onAdLoaded(this, model);
    }

    @Override
    public void onSubmitted(String result) {
        ResetPsdViewNotifier.onSubmitted(this, result);
    }

    @Override
    public void onToast(String result) {
        ResetPsdViewNotifier.onToast(this, result);
    }

    @Override
    public void onNameChecked(String result) {
        ResetPsdViewNotifier.onNameChecked(this, result);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onPapersLoaded(RecycleBin bin) {
        ResetPsdViewNotifier.onPapersLoaded(this, bin);
    }

    /**
     * Public entry point for the email existence result; it forwards to onCheckResult and returns
     * null as Unit.
     */
    public Unit onCheckResultPosted(BaseActivity activity, String account, Pair pair, AppException exception) {
        onCheckResult(activity, account, pair, exception);
        return null;
    }

    /**
     * Inner class so it can reach binding and the fragment's string lookup. It owns the send
     * button while running: each tick disables the button and shows the remaining seconds.
     */
    class ResendTimer extends CountDownHelper {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            if (isDetached()) return;
            if (binding == null) return;
            binding.tvSendCode.setEnabled(false);
            // Whole seconds are truncated, for example 42 300 ms left shows "42".
            binding.tvSendCode.setText((millisUntilFinished / 1000) + "");
        }

        /**
         * Restores the resend label and enables the button even if the account field is empty at
         * that moment.
         */
        @Override
        public void onFinish() {
            if (isDetached()) return;
            if (binding == null) return;
            binding.tvSendCode.setText(getStringOrEmpty(R.string.ReSend));
            binding.tvSendCode.setEnabled(true);
        }
    }
}
