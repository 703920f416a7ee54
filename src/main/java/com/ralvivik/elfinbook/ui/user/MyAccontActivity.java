/*
 * Shows the signed-in user's account screen and handles its actions. Each onResume rebuilds
 * userModel from the JSON held by SessionStore and fills the name, number, email and avatar views;
 * the logout, avatar and binding handlers all read that cached model. Changing the avatar is a
 * chain: the picker callback stores avatarPath and asks UserPresenter for an image token,
 * onImageTokenLoaded uploads the file through AvatarUploader, and its success callback shows the
 * new image and sends the returned url with updateUserInfo. Logout asks for confirmation in a
 * dialog, and onLogoutSuccess blanks the stored user info and token before closing.
 */
package com.ralvivik.elfinbook.ui.User;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.b.SessionStore;
import com.ralvivik.elfinbook.e.ImageLoader;
import com.ralvivik.elfinbook.e.JsonUtils;
import com.ralvivik.elfinbook.e.StringUtils;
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
import com.ralvivik.elfinbook.ui.User.a.AvatarUploader;
import com.ralvivik.elfinbook.ui.User.a.UserPresenter;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Presenter results arrive through the UserView methods below; only onError, onLogoutSuccess,
 * onImageTokenLoaded and onNameUpdated act, the other UserView callbacks here have empty bodies.
 */
public class MyAccontActivity extends BaseActivity implements UserView{


    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_account_icon)
    ImageView actAccountIcon;
    @Bind(R.id.act_account_name)
    TextView actAccountName;
    @Bind(R.id.act_account_num)
    TextView actAccountNum;
    @Bind(R.id.act_account_email)
    TextView actAccountEmail;


    /**
     * Replaced on every onResume and set to null after logout; when JsonUtils.fromJson yields null
     * the views keep their layout defaults and the handlers that need an ID either skip the
     * request or show a data error.
     */
    private UserModel userModel;
    private ConfirmDialog logoutDialog;
    private UserPresenter accountPresenter;

    /**
     * Sent as the type argument of requestImageToken when asking for an avatar upload token.
     */
    public String avatarType = "avatar";
    /**
     * Written in the picker callback and read only when the token arrives, so it must be set
     * before onImageTokenLoaded runs.
     */
    private String  avatarPath = "";
    private AvatarUploader avatarUploader;


    /**
     * Created in initView and handed the permission and activity results received by this
     * activity.
     */
    private com.linchaolong.android.imagepicker.a imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_accout_layout);
        // Binding must come before initView, which writes to normalToolbarTitle and
        // normalToolbarLeft.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume, not only at creation, makes data changed in SessionStore
        // while this screen was hidden appear on return.
        refreshUserInfo();
    }

    private void initView(){
        imagePicker = new com.linchaolong.android.imagepicker.a();
        imagePicker.a(true);


        // The activity is passed in as the view that receives the presenter's results.
        accountPresenter = new UserPresenter(this);
        avatarUploader = new AvatarUploader(this);

        normalToolbarTitle.setText(getString(R.string.my_account_title));
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
    }

    private void refreshUserInfo(){
        // Reparsed on every call so the screen reflects whatever JSON SessionStore holds now.
        userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
        if(userModel != null){
            actAccountName.setText(userModel.getNickname());
            String  usernum = userModel.getUsername();
            // setInfoText puts the bind hint in place of an empty value, so a user without a
            // number or email sees the prompt instead of a blank line.
            setInfoText(actAccountNum, StringUtils.formatUsername(usernum));

            String  email= userModel.getEmail();
            setInfoText(actAccountEmail, email);

            // Without a URL the icon view keeps whatever image it already shows.
            if(!StringUtils.isEmpty(userModel.getHeadimg_url())){
                ImageLoader.loadAvatar(this, userModel.getHeadimg_url(), actAccountIcon);
            }
        } 
    }

    @OnClick(R.id.to_alter_my_nickname)
    public void toAlterNickName(){
        startActivity(new Intent(this
                ,AlterNickNameActivity.class));
    }

    @OnClick(R.id.normal_toolbar_left)
    public void toBack(){
        finish();
    }

    @OnClick(R.id.menu_logout)
    public void logout(){
        // Kept in a field so the confirm callback can dismiss it; cancelling does nothing and
        // leaves the user signed in.
        logoutDialog = new ConfirmDialog(this, R.style.Dialog, 18,
                StringUtils.getString(this,R.string.logout_tips), new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(String str) {
                logoutDialog.dismiss();
                // Loading is shown before the request and hidden in onLogoutSuccess, in onError,
                // or right below when no user is cached.
                showLoading();
                if(userModel != null){
                    accountPresenter.logout(MyAccontActivity.this,userModel.getID());
                }else{
                    showToast(StringUtils.getString(MyAccontActivity.this, R.string.data_error));
                    hideLoading();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        logoutDialog.show();
    }

    @OnClick(R.id.act_account_alter_psd)
    public void atlerPsd(){
        // Parses the stored info afresh into a local that shadows the field; the password screen
        // opens only if that parse yields a user.
        UserModel  userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(),UserModel.class);
        if( userModel != null) {
            startActivity(new Intent(this, AlterPsdActivity.class));
        }
    }

    @OnClick(R.id.choice_icon)
    public void choiceIcon(){
        // Of the callback's overrides, b handles the picked Uri, the a taking a CropImage.a
        // configures the crop builder, and the a taking request code, permissions and results
        // shows the permissions_denied_tips toast.
        imagePicker.a(this, new com.linchaolong.android.imagepicker.a.a_2() {
            @Override
            public void a(Uri uri) {

            }

            @Override
            public void b(Uri uri) {
                // The preview is shown and the path stored before the token request, because
                // onImageTokenLoaded uploads whatever avatarPath holds when the token comes back.
                if(uri != null) {
                    ImageLoader.loadAvatar(MyAccontActivity.this,uri.getPath(),actAccountIcon);
                    avatarPath = uri.getPath();
                    // With no cached user the preview stays on screen but no token is requested,
                    // so nothing is uploaded.
                    if(userModel != null) {
                        accountPresenter.requestImageToken(MyAccontActivity.this, userModel.getID(), avatarType);
                    }
                } else{
                    showToast(getResString(R.string.data_error));
                }
            }

            @Override
            public void a(CropImage.a builder) {
                builder.a(true)
                        .a(CropImageView.Guidelines.OFF)
                        .a(CropImageView.CropShape.OVAL)
                        .b(400,400)
                        .a(1,1);
            }

            @Override
            public void a(int requestCode, String[] permissions, int[] grantResults) {
                showToast(getResString(R.string.permissions_denied_tips));
            }
        });
    }



    /**
     * Only stops the loading indicator; no message is shown for the error.
     */
    @Override
    public void onError(String errorMessage) {
        hideLoading();
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onWarning(String warningMessage) {

    }

    @Override
    public void onInfo(String infoMessage) {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onCodeReceived(CodeModel codeModel) {

    }

    @Override
    public void onLogoutSuccess() {
        // Both stored values are blanked and the field cleared before finish, so nothing on this
        // screen still acts for the logged-out user.
        SessionStore.getInstance(this).setUserInfo("");
        SessionStore.getInstance(this).setUserToken("");
        userModel = null;
        hideLoading();
        finish();

    }

    @Override
    public void onSessionEnd() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onUserInfoLoaded(String userInfo) {

    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUserModel) {

    }

    @Override
    public void onCourseLoaded(UserCourseModel userModel) {

    }

    @Override
    public void onVersionLoaded(NewVersion newVersion) {

    }

    @Override
    public void onMessagesLoaded(ArrayList<MsgListModel> arranlList) {

    }

    @Override
    public void onMessageLoaded(MsgListModel detailModel) {

    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> info) {

    }

    @Override
    public void onImageTokenLoaded(final ImageTokenInfoModel info) {
        // A null token result ends the flow with a data error toast and no upload.
        if(info != null){
            showLoading();
            // Uploads the file at avatarPath under the token's key; success work is wrapped in
            // runOnUiThread so the view updates run on the UI thread whichever thread reports
            // success.
            avatarUploader.upload(info.getUploadToken(), info.getKey(), avatarPath, new AvatarUploader.UploadCallback() {
                @Override
                public void onUploadSuccess( final String url) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Joins base URL and key with File.separator: base "b" and key "k"
                            // give "b/k" on Android, where the separator is "/".
                            String imgUrl = info.getBaseUrl() + File.separator + info.getKey();
                            ImageLoader.loadAvatar(MyAccontActivity.this, imgUrl, actAccountIcon);
                            if (userModel != null) {
                                // The update carries the name currently shown together with the
                                // url the uploader returned, so the nickname is sent back as it
                                // stands.
                                accountPresenter.updateUserInfo(MyAccontActivity.this, userModel.getID(), actAccountName.getText().toString(), url);
                            }
                            hideLoading();
                        }
                    });
                }

                @Override
                public void onUploadFailure() {
                    // On failure the preview loaded in the picker callback stays on screen while
                    // loading is hidden.
                    showToast(getResString(R.string.data_error));
                    hideLoading();
                }
            });
        }else{
            showToast(getResString(R.string.data_error));
        }
    }

    @Override
    public void onNameUpdated(String iconUrl) {
        SessionStore.getInstance(this).setUserInfo(iconUrl);
        showToast(getResString(R.string.alter_name_success));
    }

    @Override
    public void onShareTokenLoaded(ShareToFriendTokenModel model) {

    }

    @Override
    public void onShareFileLoaded(ShareFileInfoModel shareFilesList) {

    }

    @Override
    public void onAdLoaded(IndexAdModel model) {

    }

    @Override
    public void onPayParamsLoaded(PayParamsModel model) {

    }

    @Override
    public void onPaymentResult(String model) {

    }

    /**
     * This and onActivityResult pass each result on to imagePicker after the superclass call, so
     * the picker started in choiceIcon receives the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.a(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.a(this, requestCode, resultCode, data);
    }

    @OnClick(R.id.act_account_num_btn)
    public void toSetAccountNum(){
        Intent intent = new Intent(this,CheckAccountActivity.class);
        // With an email but no number, isBindTypeAvailable(1) is true and the screen opens in
        // is_bind_num mode; with both set it opens in is_check_email mode; with only a number or
        // neither, both checks are false and the tap does nothing.
        if (isBindTypeAvailable(1)) {
            intent.putExtra("user_action_type", "is_bind_num");
            startActivity(intent);
        } else if (isBothBound()) {
            intent.putExtra("user_action_type","is_check_email");
            startActivity(intent);
        }
    }

    @OnClick(R.id.act_account_email_btn)
    public void toSetAccountEmail(){
        Intent intent = new Intent(this,CheckAccountActivity.class);
        // Mirrors toSetAccountNum: a number without email opens is_bind_email, both set opens
        // is_check_num, and only an email or neither does nothing.
        if (isBindTypeAvailable(2)) {
            intent.putExtra("user_action_type","is_bind_email");
            startActivity(intent);
        } else if (isBothBound()) {
            intent.putExtra("user_action_type","is_check_num");
            startActivity(intent);
        }
    }

    private void setInfoText(TextView view, String infoContent){
        if(StringUtils.isEmpty(infoContent)){
            view.setText(getResString(R.string.user_bind_info_tips));
        }else{
            view.setText(infoContent);
        }
    }

    // Binding is only offered when exactly one of phone and email is set
    private boolean isBindTypeAvailable(int type) {
        //1是phone，
        boolean result = true;
        if (userModel == null) {
            return false;
        }
        // The username is treated as the phone value, the same field refreshUserInfo shows as the
        // account number.
        String phone = userModel.getUsername();
        String email = userModel.getEmail();
        if ((StringUtils.isEmpty(phone) && StringUtils.isEmpty(email))
                ||(!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(email))) {
            return false;
        }
        // A type other than 1 or 2 keeps the initial true, so it passes whenever exactly one of
        // the two values is set.
        if (type == 1) {
            //如果邮箱不为空，就可以绑定
            result = !StringUtils.isEmpty(email);
        } else if (type == 2) {
            //如果手机不为空，就可以绑定邮箱
            result = !StringUtils.isEmpty(phone);
        }
        return result;
    }

    private boolean isBothBound() {
        boolean result = false;
        // A missing user counts as not bound, so neither binding button opens anything.
        if (userModel == null) {
            return result;
        }
        String phone = userModel.getUsername();
        String email = userModel.getEmail();
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(email)) {
            result = true;
        }
        return result;
    }




}
