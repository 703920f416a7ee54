/*
 * Screen for changing the signed-in user's password. Tapping the right toolbar button reads three
 * inputs and checks them in a fixed order. If they pass, it encrypts the old and new passwords and
 * sends them through UserPresenter with the stored user's ID. The presenter answers through the
 * UserView callbacks, where only onUserInfoUpdated and onError act, and both hide the loading
 * indicator that alterOk shows. On success the returned JSON replaces the stored user JSON and the
 * screen closes.
 */
package com.ralvivik.elfinbook.ui.User;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.util.EncryptUtils;
import com.ralvivik.elfinbook.util.JsonUtils;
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
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

public class AlterPsdActivity extends BaseActivity implements UserView {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.act_alter_old_psd)
    EditText actAlterOldPsd;
    @Bind(R.id.act_alter_new_psd)
    EditText actAlterNewPsd;
    @Bind(R.id.act_alter_ok_psd)
    EditText actAlterOkPsd;
    /**
     * Set in initViews during onCreate, so it exists before any click can reach alterOk.
     */
    private UserPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alter_layout);
        // Binding has to come before initViews, because initViews writes to the bound fields and
        // would hit null references otherwise.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getResString(R.string
                .alter_psd_tips));
        normalToolbarRightTxt.setText(getResString(R.string.act_move_to_folder_ok));

        // The activity passes itself as the UserView that receives the presenter's results.
        presenter = new UserPresenter(this);
    }

    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void alterOk() {
        // Loading is shown before validation, so each early return below must call hideLoading to
        // undo it.
        showLoading();
        String oldPsd = actAlterOldPsd.getText().toString();
        String newPsd = actAlterNewPsd.getText().toString();
        String okPsd = actAlterOkPsd.getText().toString();

        // The checks run in this order: old empty, old too short, new empty, new too short, new
        // equal to old, confirmation empty, confirmation too short, confirmation differing from
        // new. The first failure shows its toast.
        if (StringUtils.isEmpty(oldPsd)) {
            showToast(getResString(R.string.old_psd_tips));
            hideLoading();
            return;
        }

        // Length is counted after trimming, so "12345 " trims to five characters and is rejected.
        // The untrimmed text is what gets compared and encrypted.
        if (oldPsd.trim().length() < 6) {
            showToast(getResString(R.string.old_psd_length_6));
            hideLoading();
            return;
        }

        if (StringUtils.isEmpty(newPsd)) {
            showToast(getResString(R.string.old_psd_tips_1));
            hideLoading();
            return;
        }

        if (newPsd.trim().length() < 6) {
            showToast(getResString(R.string.old_psd_length_6));
            hideLoading();
            return;
        }

        // Comparison uses the untrimmed strings, so "abcdef" and "abcdef " count as different
        // passwords.
        if (newPsd.equals(oldPsd)) {
            showToast(getResString(R.string.new_and_old_is_same));
            hideLoading();
            return;
        }

        if (StringUtils.isEmpty(okPsd)) {
            showToast(getResString(R.string.re_ok_psd));
            hideLoading();
            return;
        }

        if (okPsd.trim().length() < 6) {
            showToast(getResString(R.string.old_psd_length_6));
            hideLoading();
            return;
        }

        // The confirmation must match the new password exactly, whitespace included.
        if (!okPsd.equals(newPsd)) {
            showToast(getResString(R.string.psd_is_not_same));
            hideLoading();
            return;
        }

        // The user record comes from the JSON saved in SessionStore, and only its ID is used
        // below.
        UserModel userModel = JsonUtils
                .fromJson(SessionStore.getInstance(this).getUserJson(),
                        UserModel.class);

        if (userModel != null) {
            // Only the two password arguments carry values beyond the ID and "1"; the other five
            // are null. Loading stays visible until a callback arrives.
            presenter.updateUserInfo(this
                    , userModel.getID()
                    , "1", EncryptUtils.encrypt(oldPsd)
                    , EncryptUtils.encrypt(newPsd)
                    , null
                    , null
                    , null
                    , null
                    , null
            );
        } else {
            // Without a stored user the request cannot be built, so the screen closes after the
            // toast.
            showToast(getResString(R.string.data_error));
            finish();
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /**
     * Left empty, like every UserView callback here except onUserInfoUpdated and onError, because
     * this screen issues only the update request.
     */
    @Override
    public void onTokenResult(String token) {

    }

    @Override
    public void onCodeSent(String response) {

    }

    /**
     * An empty response counts as failure and keeps the screen open. A non-empty one overwrites
     * the stored user JSON, so later reads of getUserJson see the server's copy.
     */
    @Override
    public void onUserInfoUpdated(String response) {
        hideLoading();
        if (!StringUtils.isEmpty(response)) {
            SessionStore.getInstance(this).saveUserJson(response);
            showToast(getResString(R.string.alter_name_success));
            finish();
        } else {
            showToast(getResString(R.string.alter_name_fail));
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onDataString(String json) {

    }

    @Override
    public void onCodeResult(CodeModel codeModel) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onAdviceSent() {

    }

    @Override
    public void onOther() {

    }

    @Override
    public void onWarning(String info) {

    }

    /**
     * The error text from the presenter is shown as it is, and the screen stays open so the user
     * can retry.
     */
    @Override
    public void onError(String info) {
        hideLoading();
        showToast(info);
    }

    @Override
    public void onWxUser(WxUserModel wxUserModel) {

    }

    @Override
    public void onUserCourses(UserCourseModel userCourseModel) {

    }

    @Override
    public void onNewVersion(NewVersion newVersion) {

    }

    @Override
    public void onMsgList(ArrayList<MsgListModel> list) {

    }

    @Override
    public void onMsg(MsgListModel msg) {

    }

    @Override
    public void onCountryList(ArrayList<CountryBean> countryList) {

    }

    @Override
    public void onImageToken(ImageTokenInfoModel imageTokenInfoModel) {

    }

    @Override
    public void onTip(String json) {

    }

    @Override
    public void onShareToken(ShareToFriendTokenModel shareToFriendTokenModel) {

    }

    @Override
    public void onShareFileInfo(ShareFileInfoModel shareFileInfoModel) {

    }

    @Override
    public void onIndexAd(IndexAdModel indexAdModel) {

    }

    @Override
    public void onPayParams(PayParamsModel payParamsModel) {

    }

    @Override
    public void onNotice(String json) {

    }
}
