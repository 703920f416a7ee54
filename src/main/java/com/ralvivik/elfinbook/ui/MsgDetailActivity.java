/*
 * Shows one message passed in whole through the intent extra "msg_info" and, for messages of type
 * "6", lets a user whose level is at least 1 fetch the attached file. onCreate binds the views,
 * and initViews fills the title, date and content and keeps the message's URL in url. A tap on the
 * content or on the download view runs clickDownLoad. That method asks the presenter for the file
 * info, onShareFileInfo saves it in shareFileInfo and requests a share code, and onShareCode opens
 * a ConfirmDialog built from both results. Of the UserView callbacks, only onError,
 * onShareFileInfo and onShareCode have bodies.
 */
package com.ralvivik.elfinbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.NetworkUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.utils.TimeUtils;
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
import com.ralvivik.elfinbook.ui.User.VipInfoActivity;
import com.ralvivik.elfinbook.ui.User.UserView;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Implements UserView so the UserPresenter created in initViews can report its results back to
 * this activity.
 */
public class MsgDetailActivity extends BaseActivity implements UserView {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.msg_detail_title)
    TextView msgDetailTitle;
    @Bind(R.id.msg_detail_date)
    TextView msgDetailDate;
    @Bind(R.id.msg_detail_content)
    TextView msgDetailContent;
    @Bind(R.id.to_download)
    TextView toDownload;

    private UserPresenter presenter;
    /**
     * Read from the intent once in initViews; clickDownLoad later reads its type from here.
     */
    private MsgListModel msgInfo;
    /**
     * Written in onShareFileInfo and read in onShareCode, so the dialog uses the file info from
     * the request just before it.
     */
    private ShareFileInfoModel shareFileInfo;
    private ConfirmDialog dialog;
    /**
     * Stays null when the message has no URL, and is passed unchanged to both getShareFileInfo and
     * getShareCode.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must come after setContentView because it looks views up in the layout just
        // inflated, and initViews needs the bound fields.
        setContentView(R.layout.act_notification_detail_layout);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        presenter = new UserPresenter(this);
        // INVISIBLE keeps the button's space in the toolbar, so the title does not shift.
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getStr(R.string.msg_detail));
        // The extra is null when the caller did not put one, which the next check handles.
        msgInfo = (MsgListModel)getIntent().getSerializableExtra("msg_info");
        if(msgInfo == null){
            // Closes at once without filling any view; the else branch keeps the code below from
            // dereferencing a null message.
            finish();
        }else{
            if(!(msgInfo.getUrl() == null)){
                url = msgInfo.getUrl().toString();
            }
            msgDetailTitle.setText(msgInfo.getTitle());
            // An empty timestamp leaves the date view as laid out; otherwise, for example, "90"
            // becomes 90000 ms before formatting. A value that is not a number throws
            // NumberFormatException.
            if(!StringUtils.isEmpty(msgInfo.getTimestamp())){
                // timestamp is in seconds
                msgDetailDate.setText(TimeUtils.formatTime(Long.valueOf(msgInfo.getTimestamp()) * 1000));
            }
            msgDetailContent.setText(msgInfo.getContent());
            // only type "6" messages offer a download
            switch (msgInfo.getType()){
                case "6":
                    toDownload.setVisibility(View.VISIBLE);
                    break;
                default:
                    // GONE removes the view from the layout entirely, so nothing is left blank
                    // below the content.
                    toDownload.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    @OnClick({R.id.msg_detail_content, R.id.to_download})
    public void clickDownLoad(){
        // The session keeps the user as JSON, and the null check below covers the case where no
        // user is available.
        UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);

        // While offline, a tap does nothing and shows no message.
        if(!NetworkUtils.isNetworkUnavailable()){
            switch (msgInfo.getType()){
                case "6":
                    // With no user, the tap is ignored for every type.
                    if(userModel != null){
                        // downloading requires at least VIP level 1
                        if(Double.valueOf(userModel.getLevel()) < 1){
                            showToast(getStr(R.string.to_be_vip_tips));
                            startActivity(new Intent(this, VipInfoActivity.class));
                        }else{
                            // The progress stays visible until onShareCode, onError or an unusable
                            // onShareFileInfo result hides it.
                            showProgress();
                            // The answer comes back in onShareFileInfo, or in onError if the
                            // request fails.
                            presenter.getShareFileInfo(this, userModel.getID(), url);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onUserInfo(String errorMsg) {

    }

    @Override
    public void onError(String errorMsg) {
        // Only hides the progress started in clickDownLoad; the user gets no message.
        hideProgress();
    }

    @Override
    public void onCode(CodeModel codeModel) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onCodeUsed(String errorMsg) {

    }

    @Override
    public void onWxUser(WxUserModel wxUserModel) {

    }

    @Override
    public void onUserCourse(UserCourseModel userCourseModel) {

    }

    @Override
    public void onNewVersion(NewVersion newVersion) {

    }

    @Override
    public void onMsgList(ArrayList<MsgListModel> msgList) {

    }

    @Override
    public void onMsgDetail(MsgListModel msgList) {

    }

    @Override
    public void onCountryList(ArrayList<CountryBean> countryBeans) {

    }

    @Override
    public void onImageToken(ImageTokenInfoModel tokens) {

    }

    @Override
    public void onResult(String res) {

    }

    @Override
    public void onShareToFriendToken(ShareToFriendTokenModel shareToFriendTokenModel) {

    }

    @Override
    public void onShareFileInfo(ShareFileInfoModel model) {
        // A null result ends the chain here with a data error toast.
        if(model == null){
            hideProgress();
            showToast(getStr(R.string.data_error));
        }else{
            shareFileInfo = model;
            // The user is read again from the session; if it is now missing, the progress is
            // hidden and no share code is requested.
            UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
            if(userModel != null){
                // Requests the share code for the same url; the code arrives as the string in
                // onShareCode.
                presenter.getShareCode(this, userModel.getID(), url, "");
            }else{
                hideProgress();
            }
        }
    }

    @Override
    public void onIndexAd(IndexAdModel indexAdModel) {

    }

    @Override
    public void onShareCode(String msg) {
        // Builds a new dialog each time from the saved shareFileInfo and the returned code,
        // replacing any earlier dialog in the field.
        dialog = new ConfirmDialog(this, R.style.Dialog, 21, shareFileInfo, msg);
        dialog.show();
        hideProgress();
    }

    @Override
    public void onPayInfo(String payInfo) {

    }

    @Override
    public void onPayParams(PayParamsModel payParamsModel) {

    }

    @Override
    public void onPayError(String error) {

    }
}
