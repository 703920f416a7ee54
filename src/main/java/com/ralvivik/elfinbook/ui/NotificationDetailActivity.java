/*
 * Opens a message that arrives from a push notification. The bundle extra "notifiction" carries a
 * JSON string under JPush's EXTRA_EXTRA key, which is parsed into msgInfo. Its newsid and type are
 * sent to the presenter, together with the user ID or "". onMsgDetail fills the views from the
 * fetched detail and stores its URL in url. For type "6" it then either sends a user below level 1
 * to the VIP page and closes, or starts the same chain as MsgDetailActivity: getShareFileInfo,
 * then onShareFileInfo, then getShareCode, then onShareCode, which opens a ConfirmDialog.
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

import cn.jpush.android.api.JPushInterface;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.LogUtils;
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
 * Implements UserView so the presenter's results arrive in the callbacks below; the callbacks this
 * screen does not need are empty.
 */
public class NotificationDetailActivity extends BaseActivity implements UserView {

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

    private UserPresenter presenter;
    /**
     * Parsed from the push payload; its newsid and type build the detail request, and its type
     * also picks the branch in onMsgDetail.
     */
    private MsgListModel msgInfo;
    /**
     * Taken from the fetched detail, not from the push payload, and passed to both file requests.
     */
    private String url;
    private ConfirmDialog dialog;
    /**
     * Written in onShareFileInfo and read in onShareCode to build the dialog.
     */
    private ShareFileInfoModel shareFileInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_detail_layout);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        // INVISIBLE keeps the button's space in the toolbar, so the title stays where the layout
        // puts it.
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        normalToolbarTitle.setText(getStr(R.string.msg_detail));
        // Must exist before the detail request below is sent.
        presenter = new UserPresenter(this);
        // the push payload arrives as JSON in the JPush extras
        Bundle bundle = getIntent().getBundleExtra("notifiction");
        // Without the bundle, msgInfo stays null, no request is made and the views stay as laid
        // out.
        if(bundle != null){
            String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            msgInfo = JsonUtils.fromJson(msg, MsgListModel.class);
            LogUtils.log("------------",msg);
        }
        if(msgInfo != null){
            // Both branches ask for the same newsid and type, and differ only in the user ID. If
            // the stored user info is empty, or if it fails to parse into a user, the ID is "".
            if(!StringUtils.isEmpty(SessionStore.getInstance(this).getUserInfo())){
                UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
                String userID = "";
                if(userModel != null){
                    userID = userModel.getID();
                }
                presenter.getMsgDetail(this, userID, msgInfo.getNewsid(), msgInfo.getType());
            }else{
                presenter.getMsgDetail(this, "", msgInfo.getNewsid(), msgInfo.getType());
            }
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onUserInfo(String errorMsg) {

    }

    @Override
    public void onError(String errorMsg) {
        // Shows a data error toast, and the activity stays open with whatever the views already
        // show.
        showToast(getStr(R.string.data_error));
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
        LogUtils.log("--------", "" + JsonUtils.toJson(msgList));
        // A null detail leaves every view as laid out.
        if(msgList != null){
            msgDetailTitle.setText(msgList.getTitle());
            // An empty timestamp skips the date; for example, "45" seconds becomes 45000 ms. A
            // value that is not a number throws NumberFormatException.
            if(!StringUtils.isEmpty(msgList.getTimestamp())){
                // timestamp is in seconds
                msgDetailDate.setText(TimeUtils.formatTime(Long.valueOf(msgList.getTimestamp()) * 1000));
            }
            if(msgList.getUrl() != null){
                url = msgList.getUrl().toString();
            }
            // The switch that follows reads the type from msgInfo, the push payload, not from the
            // fetched msgList.
            msgDetailContent.setText(msgList.getContent());
            // type "6" messages carry a file that VIP members download right away
            switch (msgInfo.getType()){
                case "6":
                    UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
                    // With no user, the message simply stays on screen and no download starts.
                    if(userModel == null){
                        break;
                    }
                    // For example, level "0" shows the VIP tip and opens VipInfoActivity. finish()
                    // closes this screen, so going back does not return to it.
                    if(Double.valueOf(userModel.getLevel()) < 1){
                        showToast(getStr(R.string.to_be_vip_tips));
                        startActivity(new Intent(this, VipInfoActivity.class));
                        finish();
                    }else{
                        showProgress();
                        // The file request uses the url just taken from this detail, which is null
                        // if the detail had none.
                        presenter.getShareFileInfo(this, userModel.getID(), url);
                    }
                    break;
                default:
                    break;
            }

        }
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
    public void onShareFileInfo(ShareFileInfoModel shareFileInfo) {
        // A null result stops the chain with a data error toast and hides the progress.
        if(shareFileInfo == null){
            hideProgress();
            showToast(getStr(R.string.data_error));
        }else{
            LogUtils.log("-----", JsonUtils.toJson(shareFileInfo));
            // The parameter shadows the field, so "this." is needed to save the result for
            // onShareCode.
            this.shareFileInfo = shareFileInfo;
            UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
            if(userModel != null){
                // Asks for the share code for the same url; the result arrives in onShareCode.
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
        hideProgress();
        // The dialog combines the file info saved in onShareFileInfo with the code returned here.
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
