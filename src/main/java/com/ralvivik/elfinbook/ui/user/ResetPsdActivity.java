/*
 * Password reset screen. It receives a CodeModel under the intent extra "code_info", lets the user
 * type a new password twice, and sends its MD5 with the model's ID and reset token through
 * UserPresenter.resetPassword. The confirm button is enabled once both fields hold at least six
 * characters, and submitReset repeats stricter checks before showing an indefinite loading
 * indicator. onResetPsdSuccess or onError ends the loading; success sets result code 69 and closes
 * the screen. Most other ResetPsdView callbacks either forward to ResetPsdViewNotifier, whose
 * methods are empty, or are empty themselves.
 */
package com.ralvivik.elfinbook.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActResetPsdLayoutBinding;
import com.ralvivik.elfinbook.databinding.ToolbarTypeNewBinding;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.Md5Utils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;

import androidx.core.view.ViewKt;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * 重设密码页
 */
public class ResetPsdActivity extends BaseActivity implements ResetPsdView, TextWatcher {
    /**
     * Created at the end of initViews; submitReset calls it, so it must exist before the confirm
     * button can fire.
     */
    private UserPresenter presenter;
    /**
     * Carries the ID and reset token sent with the new password; null when the extra is missing.
     */
    private CodeModel codeInfo;
    private ActResetPsdLayoutBinding binding;

    /**
     * Counts raw characters, spaces included, while submitReset counts trimmed text. For example,
     * "abc   " has length 6 and enables the button, yet trims to 3 and is rejected with
     * TipPasswordFormat.
     */
    private void updateSubmitButton() {
        if (binding.etPassword.length() < 6 || binding.etConfirmPassword.length() < 6) {
            binding.btnConfirm.setEnabled(false);
        } else {
            binding.btnConfirm.setEnabled(true);
        }
    }

    private void initViews() {
        ToolbarTypeNewBinding toolbarNewBinding = binding.toolbar;
        ImageView navIcon = toolbarNewBinding.normalToolbarLeft;
        toolbarNewBinding.normalToolbarLeftBtn.setVisibility(View.VISIBLE);
        navIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                finish();
            }
        });
        navIcon.setImageResource(R.drawable.general_navi_icon_return);
        // Resizes the navigation icon to 32 dp square, converted to pixels for this context.
        ViewKt.updateLayoutParams(navIcon, (params) -> {
            params.height = params.width = DisplayUtils.dpToPx(this, 32.0f);
            return Unit.INSTANCE;
        });

        binding.btnConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A second guard on top of the debouncing listener, keyed by the button's view id.
                if (DoubleClickGuard.isFastDoubleClickByKey(binding.btnConfirm.getId())) {
                    return;
                }
                submitReset();
            }
        });

        codeInfo = (CodeModel) getIntent().getSerializableExtra("code_info");
        // finish() does not end this method, so the remaining setup still runs; submitReset checks
        // codeInfo for null again.
        if (codeInfo == null) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
            finish();
        }

        KeyboardUtils.showSoftInput(binding.etPassword);
        // Both fields share this activity as watcher, so a change in either one re-evaluates the
        // button.
        binding.etPassword.addTextChangedListener(this);
        binding.etConfirmPassword.addTextChangedListener(this);
        presenter = new UserPresenter(this);
    }

    /**
     * Ends the loading started in submitReset, reports success, sets result code 69 for the caller
     * and closes.
     */
    @Override
    public void onResetPsdSuccess() {
        dismissLoading();
        showToast2(getLocalizedString(R.string.ResetPwdSuccess));
        setResult(69);
        finish();
    }

    /**
     * Closes the screen, the same as the navigation icon's listener set in initViews.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /**
     * The binding must be inflated and set as content before initViews, which reads its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActResetPsdLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    /**
     * Ends the loading started in submitReset and shows the message as given.
     */
    @Override
    public void onError(String error) {
        dismissLoading();
        showToast2(error);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitButton();
    }

    /**
     * Checks run in order and stop at the first failure: empty new password, new password under
     * six trimmed characters, empty or short confirmation, then an exact mismatch. The mismatch
     * check compares untrimmed text, so "secret1 " and "secret1" differ.
     */
    public void submitReset() {
        String newPsd = ViewExtensionsKt.getTextString(binding.etPassword);
        String newPsdConfirm = ViewExtensionsKt.getTextString(binding.etConfirmPassword);

        if (StringUtils.isBlank(newPsd)) {
            showToast2(getLocalizedString(R.string.EnterPwd));
            return;
        }
        if (newPsd.trim().length() < 6) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }

        if (StringUtils.isBlank(newPsdConfirm)) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }
        if (newPsdConfirm.trim().length() < 6) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }
        if (!newPsd.equals(newPsdConfirm)) {
            showToast2(getString(R.string.TipDifferentPassword));
            return;
        }
        if (codeInfo == null) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
            finish();
            return;
        }
        showLoadingIndefinitely();
        // Both strings are equal at this point, so hashing the confirmation is the same as hashing
        // the new password.
        presenter.resetPassword(this, codeInfo.getID(), codeInfo.getReset_token(), Md5Utils.md5(newPsdConfirm));
    }

    /**
     * Empty; a verified code has no effect on this screen.
     */
    @Override
    public void onCodeVerified(CodeModel codeInfo) {

    }

    /**
     * Like the other forwarding callbacks below, this hands off to a ResetPsdViewNotifier method
     * whose body is empty, so it has no effect.
     */
    @Override
    public void onPayParamsLoaded(PayParamsModel model) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, model);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin datas) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, datas);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel datas) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, datas);
    }

    @Override
    public void onNewVersion(NewVersion newVersion) {
        ResetPsdViewNotifier.onNewVersion(this, newVersion);
    }

    @Override
    public void onStringMessage(String invitationCode) {

    }

    @Override
    public void onCountriesLoaded(ArrayList countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onErrorCode(int errorCode, String errorMsg) {
        ResetPsdViewNotifier.onErrorCode(this, errorCode, errorMsg);
    }

    @Override
    public void onStringResult(String invitedName) {

    }

    /**
     * Only onTextChanged updates the button; the other two watcher hooks are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin datas) {
        ResetPsdViewNotifier.onFoldersLoaded(this, datas);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onFailure(int errorCode, String error) {
        ResetPsdViewNotifier.onFailure(this, errorCode, error);
    }

    @Override
    public void onWxUserLoaded(WxUserModel other) {
        ResetPsdViewNotifier.onWxUserLoaded(this, other);
    }

    @Override
    public void onAdLoaded(IndexAdModel model) {
        ResetPsdViewNotifier.onAdLoaded(this, model);
    }

    @Override
    public void onStringReceived(String clipText) {

    }

    @Override
    public void onSubmitted(String msg) {
        ResetPsdViewNotifier.onSubmitted(this, msg);
    }

    @Override
    public void onToast(String msg) {
        ResetPsdViewNotifier.onToast(this, msg);
    }

    @Override
    public void onNameChecked(String msg) {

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
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onPapersLoaded(RecycleBin papers) {
        ResetPsdViewNotifier.onPapersLoaded(this, papers);
    }
}
