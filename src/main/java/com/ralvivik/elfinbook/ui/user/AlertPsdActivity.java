/*
 * Lets the signed-in user change their password. Every text change in the old, new and confirm
 * fields decides whether the confirm button is enabled. Pressing it validates the inputs locally,
 * digests the old and new passwords with Md5Utils, and asks UserPresenter to update the account as
 * type "1" using the access token parsed from PreferManager's stored user info. The presenter
 * answers through the ResetPsdView callbacks. onStringMessage caches the returned string as the
 * new user info and closes the screen, and onError shows the message. This screen does not use the
 * other callbacks and passes them to ResetPsdViewNotifier.
 */
package com.ralvivik.elfinbook.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActAlterLayoutBinding;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.Md5Utils;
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

import androidx.core.view.ViewKt;

import java.util.ArrayList;

import kotlin.Unit;

public class AlertPsdActivity extends BaseActivity implements ResetPsdView, TextWatcher {

    /**
     * Created in initViews with this activity as its view, so its results come back through the
     * callbacks below.
     */
    private UserPresenter presenter;

    private ActAlterLayoutBinding binding;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlertPsdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActAlterLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        ImageView navIcon = binding.toolbar.normalToolbarLeft;
        // updateLayoutParams takes a Kotlin function, which is why setNavIconSize returns
        // Unit.INSTANCE.
        ViewKt.updateLayoutParams(navIcon, params -> {
            return setNavIconSize(params);
        });
        navIcon.setImageResource(R.drawable.general_navi_icon_return);

        // One watcher serves all three fields. It does not care which field changed and re-checks
        // all three.
        binding.etOldPass.addTextChangedListener(this);
        binding.etNewPass.addTextChangedListener(this);
        binding.etConfirmPass.addTextChangedListener(this);

        // Puts the keyboard on the old-password field so the user can start typing at once.
        KeyboardUtils.showSoftInput(binding.etOldPass);
        presenter = new UserPresenter(this);
    }

    private Unit setNavIconSize(ViewGroup.LayoutParams params) {
        int size = DisplayUtils.dpToPx(this, 32.0F);
        // Width and height both get the same 32 dp value converted to pixels, which keeps the icon
        // square.
        params.height = params.width = size;
        return Unit.INSTANCE;
    }

    @Override
    public void onStringMessage(String message) {
        // Ends the loading indicator that submitPasswordChange started.
        dismissLoading();
        // A blank reply counts as failure. A non-blank reply replaces the cached user info, so
        // later parses of getUserInfo read the server's version.
        if (!StringUtils.isBlank(message)) {
            PreferManager preferManager = PreferManager.getInstance(this);
            preferManager.setUserInfo(message);
            showToast2(getLocalizedString(R.string.ModifySuccess));
            finish();
        } else {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
        }
    }

    @Override
    public void onError(String message) {
        dismissLoading();
        showToast2(message);
    }

    private void bindClickListeners() {
        binding.toolbar.normalToolbarLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                finish();
            }
        });
        binding.btnConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                submitPasswordChange();
            }
        });
    }

    /**
     * Checks run in a fixed order: old, then new, then new differing from old, then confirm, then
     * confirm matching new. The first check that fails shows a toast and returns. Length checks
     * trim first, but the equality checks compare the raw text. For example, old "abc123" and new
     * "abc123" stop at the no-change check, while old " abc123" and new "abc123" pass it.
     */
    public void submitPasswordChange() {
        String oldPass = ViewExtensionsKt.getTextString(binding.etOldPass);
        String newPass = ViewExtensionsKt.getTextString(binding.etNewPass);
        String confirmPass = ViewExtensionsKt.getTextString(binding.etConfirmPass);

        if (StringUtils.isBlank(oldPass)) {
            showToast2(getLocalizedString(R.string.TipOriginalPWDWrong));
            return;
        }
        if (oldPass.trim().length() < 6) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }
        if (StringUtils.isBlank(newPass)) {
            showToast2(getLocalizedString(R.string.NewPassword));
            return;
        }
        if (newPass.trim().length() < 6) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }
        if (newPass.equals(oldPass)) {
            showToast2(getLocalizedString(R.string.TipPasswordNoChange));
            return;
        }
        if (StringUtils.isBlank(confirmPass)) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }
        if (confirmPass.trim().length() < 6) {
            showToast2(getLocalizedString(R.string.TipPasswordFormat));
            return;
        }
        if (!confirmPass.equals(newPass)) {
            showToast2(getLocalizedString(R.string.TipDifferentPassword));
            return;
        }

        // The loading indicator stays up until a presenter callback dismisses it on the success
        // path.
        showLoadingIndefinitely();
        PreferManager prefs = PreferManager.getInstance(this);
        // A null result means there is no usable stored user, and the screen reports an error and
        // closes.
        UserModel user = GsonUtils.parseSafely(prefs.getUserInfo(), UserModel.class);
        if (user != null) {
            // Only the Md5Utils digests of the passwords are passed. The five trailing nulls fill
            // the parameters this request type does not use.
            presenter.updateUserDetails(this, user.getAccessToken(), "1",
                    Md5Utils.md5(oldPass), Md5Utils.md5(newPass),
                    null, null, null, null, null);
        } else {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Only this watcher method does work. The before and after hooks are empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshSubmitButton();
    }

    private void refreshSubmitButton() {
        // length() counts raw characters, spaces included. Six spaces therefore enable the button,
        // but submitPasswordChange still rejects them as blank.
        if (binding.etOldPass.length() >= 6 && binding.etNewPass.length() >= 6 && binding.etConfirmPass.length() >= 6) {
            binding.btnConfirm.setEnabled(true);
        } else {
            binding.btnConfirm.setEnabled(false);
        }
    }

    /**
     * From here down, each callback this screen does not handle itself passes this activity and
     * its arguments to ResetPsdViewNotifier.
     */
    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onStringReceived(String message) {
        ResetPsdViewNotifier.onStringReceived(this, message);
    }

    @Override
    public void onErrorCode(int code, String message) {
        // onErrorCode goes to the same notifier method as onFailure.
        ResetPsdViewNotifier.onFailure(this, code, message);
    }

    @Override
    public void onFailure(int code, String message) {
        ResetPsdViewNotifier.onFailure(this, code, message);
    }

    @Override
    public void onWxUserLoaded(WxUserModel userModel) {
        ResetPsdViewNotifier.onWxUserLoaded(this, userModel);
    }

    @Override
    public void onAdLoaded(IndexAdModel model) {
        ResetPsdViewNotifier.onAdLoaded(this, model);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel model) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, model);
    }

    @Override
    public void onFoldersLoaded(RecycleBin model) {
        ResetPsdViewNotifier.onFoldersLoaded(this, model);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onStringResult(String message) {
        ResetPsdViewNotifier.onStringResult(this, message);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onNameChecked(String response) {
        ResetPsdViewNotifier.onNameChecked(this, response);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel payParamsModel) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, payParamsModel);
    }

    @Override
    public void onPapersLoaded(RecycleBin model) {
        ResetPsdViewNotifier.onPapersLoaded(this, model);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin model) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, model);
    }

    @Override
    public void onNewVersion(NewVersion version) {
        ResetPsdViewNotifier.onNewVersion(this, version);
    }

    @Override
    public void onToast(String message) {
        ResetPsdViewNotifier.onToast(this, message);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onCountriesLoaded(ArrayList countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onCodeVerified(CodeModel codeModel) {
        ResetPsdViewNotifier.onCodeVerified(this, codeModel);
    }

    @Override
    public void onSubmitted(String message) {
        ResetPsdViewNotifier.onSubmitted(this, message);
    }
}
