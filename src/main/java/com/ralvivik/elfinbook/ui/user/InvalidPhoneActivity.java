/*
 * Verifies the stored account's phone number or email with a one-time code. onCreate builds the
 * view binding. initViews fills the locked account field from the saved user JSON and picks an
 * area code. bindListeners wires the text watchers and debounced clicks. getCode validates the
 * input and opens a confirm dialog whose callback is sendCode, which starts a 60-second countdown
 * and requests an SMS from the repository or an email code from the presenter. SMS results come
 * back through postSendResultAsync, postSendResult and handleSendResult on the UI thread.
 * verifyCode submits the code to the presenter, and onCodeVerified or onError ends the flow;
 * invalueType, mNum and areaCode are the state all of these handlers read.
 */
package com.ralvivik.elfinbook.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActInvailPhoneLayoutBinding;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.CountDownHelper;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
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

/**
 * 验证手机号或邮箱的页面。
 *
 * 从 Intent extra invalue_type 读取验证类型：
 *   "invalue_type_phone"  → 验证手机号
 *   "invalue_type_email"  → 验证邮箱
 */
public class InvalidPhoneActivity extends BaseActivity implements ResetPsdView {

    /**
     * Created in initViews, started by sendCode, and stopped on a failed SMS send and in
     * onDestroy. While it runs, the text watchers leave the send button alone.
     */
    private CodeCountdownTimer countdownTimer;
    /**
     * Assigned first in onCreate; every other method reads views through it.
     */
    private ActInvailPhoneLayoutBinding binding;
    /**
     * Created at the end of initViews with this activity as its view. It handles both the email
     * code request and the final code check.
     */
    private UserPresenter mPresenter;

    /** 当前验证类型，由 Intent extra "invalue_type" 决定 */
    private String invalueType;

    /** 当前输入的手机号或邮箱 */
    private String mNum = "";

    /** 手机号国际区号 */
    private String areaCode = "";

    /**
     * Read only in onCodeVerified; when true, the activity finishes with result code 851.
     */
    private boolean checkIsCanResult = false;

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActInvailPhoneLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // An exception anywhere in initViews also skips bindListeners, because both calls share
        // this try block. The error is printed instead of crashing the screen.
        try {
            initViews();
            bindListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the event subscription is registered even when view setup
        // failed.
        observerLiveData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a setup that threw before the timer was created; any exception
        // from stop is swallowed during teardown.
        try {
            if (countdownTimer != null) {
                countdownTimer.stop();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    // -----------------------------------------------------------------------
    // Init
    // -----------------------------------------------------------------------

    private void initViews() throws Exception {
        // 导航栏
        ImageView ivBack = binding.toolbar.normalToolbarLeft;
        // setIconSize makes the back icon a 32dp square.
        ViewKt.updateLayoutParams(ivBack, params -> setIconSize(params));
        ivBack.setImageResource(R.drawable.general_navi_icon_return);
        // INVISIBLE hides the right toolbar slot but keeps its space, so the title layout does not
        // shift.
        binding.toolbar.normalToolbarRight.setVisibility(View.INVISIBLE);

        // 读取验证类型
        invalueType = getIntent().getStringExtra("invalue_type");

        // 预填本地存储的账号信息
        String userJson = PreferManager.getInstance(this).getUserInfo();
        // If the stored JSON is missing or does not parse, the whole prefill block is skipped:
        // mNum stays "", no title or group visibility is set, and areaCode later falls back to 86.
        UserModel user = GsonUtils.parseSafely(userJson, UserModel.class);
        if (user != null) {
            // Any other value, including a missing extra, takes the email branch.
            if ("invalue_type_phone".equals(invalueType)) {
                binding.titleText.setText(getString(R.string.CheckPhone));
                binding.phoneEdit.setText(user.getUsername());
                mNum = user.getUsername();
                ViewKt.setVisible(binding.phoneGroup, true);
                ViewKt.setVisible(binding.emailGroup, false);
            } else {
                ViewKt.setVisible(binding.phoneGroup, false);
                ViewKt.setVisible(binding.emailGroup, true);
                binding.titleText.setText(getString(R.string.CheckEmail));
                // When the profile has no email, the number saved in PreferManager is shown
                // instead, converted to text by the "" + concatenation.
                if (!StringUtils.isBlank(user.getEmail())) {
                    binding.emailEdit.setText(user.getEmail());
                } else {
                    binding.emailEdit.setText("" + PreferManager.getInstance(this).getNum());
                }
                // mNum is read back from the field so it matches exactly what the user sees.
                mNum = binding.emailEdit.getText().toString();
            }
            // Concatenation turns the prefix into text whatever its type; the blank check below
            // decides whether the default applies.
            areaCode = "" + user.getPrefix();
        }

        // 输入框设为不可编辑
        ViewExtensionsKt.setEditTextEnabled(binding.phoneEdit, false);
        // Both account fields are read-only, so the account can only come from stored data; only
        // the code field takes typing.
        ViewExtensionsKt.setEditTextEnabled(binding.emailEdit, false);
        // The keyboard goes to the code field because it is the only editable input.
        KeyboardUtils.showSoftInput(binding.verifyCodeEdit);

        // Example: with no saved user, areaCode stays "", becomes "86", and the label shows "+86".
        if (StringUtils.isBlank(areaCode)) {
            areaCode = "86";
        }
        binding.areaCodeText.setText("+" + areaCode);

        // A 60 000 ms total with 1 000 ms ticks; onTick2 shows whole seconds left, for example 59
        // 000 ms shows as "59s".
        countdownTimer = new CodeCountdownTimer(60 * 1000, 1000);
        // The presenter is created last, after the views it reports back to are ready.
        mPresenter = new UserPresenter(this);
    }

    // -----------------------------------------------------------------------
    // Listeners
    // -----------------------------------------------------------------------

    private void bindListeners() {

        // 输入框变化时更新确认按钮可用状态
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both account watchers write mNum, so the field that changed last decides which
                // account getCode and verifyCode use.
                mNum = s == null ? "" : s.toString();
                updateSubmitButton();
                // Only the field that matches the verification type controls the send button.
                // During a countdown the watcher returns early so the timer keeps control of the
                // button.
                if ("invalue_type_phone".equals(invalueType)) {
                    if (countdownTimer.isRunning()) return;
                    binding.sendCodeText.setEnabled(!TextUtils.isEmpty(s));
                }
            }
        });

        binding.emailEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNum = s == null ? "" : s.toString();
                updateSubmitButton();
                if ("invalue_type_email".equals(invalueType)) {
                    if (countdownTimer.isRunning()) return;
                    binding.sendCodeText.setEnabled(!TextUtils.isEmpty(s));
                }
            }
        });

        // The code field only refreshes the confirm button; the code itself is read again in
        // verifyCode.
        binding.verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

        // 返回键
        binding.toolbar.normalToolbarLeft.setOnClickListener(
                new DebouncingOnClickListener() {
                    // The debouncing listener lets taps in quick succession fire only once, so
                    // finish or a send is not repeated.
                    @Override
                    public void doClick(View v) { finish(); }
                });

        // 确认按钮
        binding.confirmButton.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) { verifyCode(); }
                });

        // 发送验证码按钮
        binding.sendCodeText.setOnClickListener(
                new DebouncingOnClickListener() {
                    // Goes through getCode so that validation and the confirm dialog come before
                    // any request.
                    @Override
                    public void doClick(View v) { getCode(); }
                });
    }

    // 当前账号不为空且验证码至少 4 位时才可提交
    private void updateSubmitButton() {
        // Example: phone type, phone filled, code "123" gives length 3, so the button stays
        // disabled; "1234" enables it. Codes longer than 4 characters are also accepted.
        boolean numEmpty = "invalue_type_phone".equals(invalueType)
                ? TextUtils.isEmpty(binding.phoneEdit.getEditableText())
                : TextUtils.isEmpty(binding.emailEdit.getEditableText());
        boolean codeValid = binding.verifyCodeEdit.length() >= 4;
        binding.confirmButton.setEnabled(!numEmpty && codeValid);
    }

    // -----------------------------------------------------------------------
    // Actions
    // -----------------------------------------------------------------------

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // Also reached through InvalidPhoneActivity_ViewBinding, which binds the same toolbar view
        // id.
        finish();
    }

    /**
     * 校验输入后弹出确认对话框，确认后发送验证码。
     */
    public void getCode() {
        // Checks run in order: blank account gives a toast for the type, a phone without an area
        // code returns silently, and an email that fails the format check gives an error toast.
        // Only input that passes all three reaches the dialog.
        if (StringUtils.isBlank(mNum)) {
            if ("invalue_type_phone".equals(invalueType)) {
                showToast2(getLocalizedString(R.string.EnterPhone));
            } else {
                showToast2(getLocalizedString(R.string.EnterEmail));
            }
            return;
        }
        if (StringUtils.isBlank(areaCode) && "invalue_type_phone".equals(invalueType)) {
            return;
        }
        if (!"invalue_type_phone".equals(invalueType) && !StringUtils.isValidEmail(mNum)) {
            showToast2(getLocalizedString(R.string.TipErrorEmail));
            return;
        }
        // sendCode is handed to the dialog as the callback, so no request is made by getCode
        // itself.
        showVerifyCodeConfirm(areaCode, mNum, v -> sendCode(v));
    }

    private void sendCode(View v) {
        // The countdown starts before the request so the button locks at once; on an SMS failure
        // handleSendResult stops it again.
        countdownTimer.start();
        if ("invalue_type_phone".equals(invalueType)) {
            // Integer.parseInt throws if areaCode is not plain digits, for example "+86". The SMS
            // result arrives as a Kotlin callback bridged through postSendResultAsync.
            UserRepositoryKt.getUserRepository().sendSmsForJava(mNum, Integer.parseInt(areaCode), 4,
                    (state, desc) -> postSendResultAsync(state, desc));
        } else {
            // The email path has no result callback here; its outcome arrives through the
            // presenter's view callbacks.
            mPresenter.sendEmailCode(this, mNum);
        }
    }

    /**
     * Adapter for the Kotlin callback type. It returns null where a Unit is expected and passes
     * the work on to postSendResult.
     */
    public Unit postSendResultAsync(final String state, final String desc) {
        postSendResult(state, desc);
        return null;
    }

    /**
     * A state of "0" means success and shows the success text. Any other state shows the server's
     * desc and stops the countdown so a resend is possible at once. Loading is hidden in both
     * cases.
     */
    private void handleSendResult(String state, String desc) {
        showLoading(false);
        if ("0".equals(state)) {
            showWechatNotInstalledTip(getString(R.string.SendSuccess));
        } else {
            showWechatNotInstalledTip(desc);
            countdownTimer.stop();
        }
    }

    /**
     * Example: at a density of 3.0, 32dp becomes 96 px for both width and height. Unit.INSTANCE
     * satisfies the Kotlin lambda used by updateLayoutParams.
     */
    private Unit setIconSize(ViewGroup.LayoutParams layoutParams) {
        layoutParams.width = DisplayUtils.dpToPx(this, 32.0f);
        layoutParams.height = layoutParams.width;
        return Unit.INSTANCE;
    }

    private Unit postSendResult(final String state, final String desc) {
        // A result that arrives after the activity is destroyed is dropped, so no views are
        // touched.
        if (isDestroyed()) {
            return null;
        }
        // runOnUiThread makes the view updates run on the main thread, whatever thread delivered
        // the result.
        runOnUiThread(() -> handleSendResult(state, desc));
        return null;
    }

    /**
     * 提交验证码进行校验。
     */
    public void verifyCode() {
        // A blank code only shows a toast. Otherwise a loading indicator with no timeout is shown;
        // onError dismisses it, and success finishes the activity.
        String code = ViewExtensionsKt.getTextString(binding.verifyCodeEdit);
        if (StringUtils.isBlank(code)) {
            showToast2(getLocalizedString(R.string.VCode));
            return;
        }
        showLoadingIndefinitely();
        // The phone check sends the area code; the email check reuses the same presenter method
        // with a null prefix.
        if ("invalue_type_phone".equals(invalueType)) {
            mPresenter.requestSmsCode(this, mNum, code, areaCode);
        } else {
            mPresenter.requestSmsCode(this, mNum, code, null);
        }
    }

    // -----------------------------------------------------------------------
    // ResetPsdView callbacks
    // -----------------------------------------------------------------------

    @Override
    public void onCodeVerified(CodeModel model) {
        // A null model returns without finishing or dismissing the loading indicator.
        if (model == null) return;
        if (checkIsCanResult) {
            // Without the flag the activity finishes with the default result, so callers only see
            // 851 when checkIsCanResult is true.
            setResult(851);
        }
        finish();
    }

    @Override
    public void onError(String msg) {
        dismissLoading();
        showToast2(getLocalizedString(R.string.VerifyFailed));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. Every key, back included, returns false as not consumed, and the
        // superclass handler is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    // -----------------------------------------------------------------------
    // Countdown timer
    // -----------------------------------------------------------------------

    class CodeCountdownTimer extends CountDownHelper {

        /**
         * Ties the countdown to the send button: it is locked and counts down while running, and
         * is restored when finished.
         */
        public CodeCountdownTimer(long totalTime, long interval) {
            super(totalTime, interval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            // Once the activity is finishing, ticks no longer touch its views.
            if (isFinishing()) return;
            if (binding != null) {
                // Clickability is cleared on every tick; for example 42 000 ms left shows "42s".
                // The enabled state set by the watchers is separate and is not changed here.
                binding.sendCodeText.setClickable(false);
                binding.sendCodeText.setText((millisUntilFinished / 1000) + "s");
            }
        }

        @Override
        public void onFinish() {
            if (isFinishing()) return;
            if (binding != null) {
                // Restores the ReSend label and clickability; the enabled state stays as the
                // watchers last set it.
                binding.sendCodeText.setText(getLocalizedString(R.string.ReSend));
                binding.sendCodeText.setClickable(true);
            }
        }
    }

    // -----------------------------------------------------------------------
    // Event observers
    // -----------------------------------------------------------------------

    private void observerLiveData() {
        // The subscription is tied to this activity's lifecycle; each event passes through
        // onEventReceived to handleEvent.
        LiveDataBus.observe(EventNames.Companion.getGESTURE_LOCK_EVENT(), this,
                (EventNames.GestureLockEvent.Marker event) -> onEventReceived(event));
    }

    private void handleEvent(EventNames.GestureLockEvent.Marker event) {
    }

    public void onEventReceived(EventNames.GestureLockEvent.Marker event) {
        handleEvent(event);
    }

    // -----------------------------------------------------------------------
    // ResetPsdView 默认实现
    // -----------------------------------------------------------------------

    @Override public void onStringMessage(String msg) {}
    /**
     * These ResetPsdView callbacks pass the call and this activity on to ResetPsdViewNotifier;
     * onStringMessage above does nothing.
     */
    @Override public void onCountriesLoaded(ArrayList list) { ResetPsdViewNotifier.onCountriesLoaded(this, list); }
    @Override public void onCodeSent() { ResetPsdViewNotifier.onCodeSent(this); }
    @Override public void onErrorCode(int code, String msg) { ResetPsdViewNotifier.onErrorCode(this, code, msg); }
    @Override public void onResetPsdSuccess() { ResetPsdViewNotifier.onResetPsdSuccess(this); }
    @Override public void onWxUserLoaded(WxUserModel wxUserModel) { ResetPsdViewNotifier.onWxUserLoaded(this, wxUserModel); }
    @Override public void onPayParamsLoaded(PayParamsModel payParamsModel) { ResetPsdViewNotifier.onPayParamsLoaded(this, payParamsModel); }
    @Override public void onLogout() { ResetPsdViewNotifier.onLogout(this); }
    @Override public void onStringResult(String contents) { ResetPsdViewNotifier.onStringResult(this, contents); }
    @Override public void onEmptyResult() { ResetPsdViewNotifier.onEmptyResult(this); }
    @Override public void onDocumentsLoaded(RecycleBin recycleBin) { ResetPsdViewNotifier.onDocumentsLoaded(this, recycleBin); }
    @Override public void onNoData() { ResetPsdViewNotifier.onNoData(this); }
    @Override public void onFoldersLoaded(RecycleBin recycleBin) { ResetPsdViewNotifier.onFoldersLoaded(this, recycleBin); }
    @Override public void onFailure(int code, String msg) { ResetPsdViewNotifier.onFailure(this, code, msg); }
    @Override public void onFileTokenLoaded(FileTokenInfoModel fileTokenInfoModel) { ResetPsdViewNotifier.onFileTokenLoaded(this, fileTokenInfoModel); }
    @Override public void onNewVersion(NewVersion newVersion) { ResetPsdViewNotifier.onNewVersion(this, newVersion); }
    @Override public void onAdLoaded(IndexAdModel indexAdModel) { ResetPsdViewNotifier.onAdLoaded(this, indexAdModel); }
    @Override public void onStringReceived(String account) { ResetPsdViewNotifier.onStringReceived(this, account); }
    @Override public void onSubmitted(String account) { ResetPsdViewNotifier.onSubmitted(this, account); }
    @Override public void onToast(String msg) { ResetPsdViewNotifier.onToast(this, msg); }
    @Override public void onNameChecked(String account) { ResetPsdViewNotifier.onNameChecked(this, account); }
    @Override public void onCancelled() { ResetPsdViewNotifier.onCancelled(this); }
    @Override public void onFinished() { ResetPsdViewNotifier.onFinished(this); }
    @Override public void onRefresh2() { ResetPsdViewNotifier.onRefresh2(this); }
    @Override public void onPapersLoaded(RecycleBin recycleBin) { ResetPsdViewNotifier.onPapersLoaded(this, recycleBin); }
}
