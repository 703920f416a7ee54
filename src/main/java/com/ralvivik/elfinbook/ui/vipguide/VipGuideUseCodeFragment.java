/*
 * Runs a code-redemption step. toUserCode reads the typed code, takes the user ID from the stored
 * user info JSON and passes both to an AccountVerifier, which initView creates with this fragment
 * as its callback. onRedeemSuccess and onError hide the loading indicator that toUserCode shows.
 * On success, the returned string replaces the stored user info and the container switches page.
 * Other clicks skip the guide, go back a page or open a contact dialog, and of the callback
 * methods only onError and onRedeemSuccess have a body.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.tools.JsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.FileManage.MainActivity;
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
import com.ralvivik.elfinbook.ui.User.presenter.AccountVerifier;
import com.ralvivik.elfinbook.ui.User.AccountCallback;
import com.ralvivik.elfinbook.ui.Widgets.PasswordInputEdt;

import java.util.ArrayList;

public class VipGuideUseCodeFragment extends VipGuideBaseFragment implements AccountCallback {

    /**
     * Set in onCreateView and used in onDestroyView to release the bindings.
     */
    private Unbinder unbinder;
    /**
     * Created in initView, so a confirm click depends on initView having completed.
     */
    private AccountVerifier redeemPresenter;
    @BindView(R.id.vip_guide_input)
    PasswordInputEdt vipGuideInput;
    @BindView(R.id.no_vip_code)
    TextView noVipCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_vip_guide_use_code_layout, container, false);
        // Binding comes before initView because initView styles noVipCode, which is null until
        // bound.
        unbinder = ButterKnife.bind(this, rootView);
        // If initView throws, the stack trace is printed and the inflated view is still returned.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onCodeError(int type, String msg) {

    }

    @Override
    public void onError(String msg) {
        // After logging and showing the message, the loading indicator is hidden; the cast
        // requires the host activity to be a MainActivity.
        Log.d("7777", msg);
        showToast(msg);
        ((MainActivity) getActivity()).hideLoading();
    }

    @Override
    public void onRedeemSuccess(String msg) {
        ((MainActivity) getActivity()).hideLoading();
        // With an empty msg the loader is hidden, but the stored user info and the page stay
        // unchanged.
        if (!StringUtils.isEmpty(msg)) {
            // msg becomes the stored user info, the same string that toUserCode later parses as a
            // UserModel.
            PreferManager.getInstance(getActivity()).setUserInfo(msg);
            showToast(getString(R.string.TipMemberExchangeSuccess));
            // Without a container the success toast still shows, but the page does not change.
            if (container != null) {
                container.switchPage(4);
            }
        }
    }

    @Override
    public void onCodeLoaded(CodeModel codes) {

    }

    @Override
    public void onIndexAdLoaded(IndexAdModel indexAdModel) {

    }

    @Override
    public void onUserCourseLoaded(UserCourseModel userCourseModel) {

    }

    @Override
    public void onMessageListLoaded(MsgListModel msgListModel) {

    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countryBeans) {

    }

    @Override
    public void onMessagesLoaded(ArrayList<MsgListModel> msgListModel) {

    }

    @Override
    public void onImageTokenLoaded(ImageTokenInfoModel imageTokenInfoModel) {

    }

    @Override
    public void onShareTokenLoaded(ShareToFriendTokenModel shareToFriendTokenModel) {

    }

    @Override
    public void onWxUserLoaded(WxUserModel userModel) {

    }

    @Override
    public void onNewVersion(NewVersion entity) {

    }

    @Override
    public void onPayParamsLoaded(PayParamsModel model) {

    }

    @Override
    public void onShareFileInfoLoaded(ShareFileInfoModel toEntity) {

    }

    @Override
    public void onTrashFoldersLoaded(RecycleBin<TrashFolder> trashFolderRecycleBin) {

    }

    @Override
    public void onTrashDocumentsLoaded(RecycleBin<TrashDocment> trashDocmentRecycleBin) {

    }

    @Override
    public void onTrashPapersLoaded(RecycleBin<TrashPaper> trashPaperRecycleBin) {

    }

    @Override
    public void onAmountLoaded(String mon) {

    }

    @Override
    public void onMessage(String str) {

    }

    /**
     * Skipping is handed to the host activity, which must be a MainActivity.
     */
    @OnClick(R.id.check_jump_btn)
    public void toJump() {
        ((MainActivity) getActivity()).skipVipGuide();
    }

    @OnClick(R.id.vip_guide_user_code_btn)
    public void toUserCode() {
        // Surrounding spaces are trimmed, so an input of "  AB12 " is sent as "AB12" and an
        // all-space entry counts as empty.
        String code = vipGuideInput.getTexts().toString().trim();
        if (StringUtils.isEmpty(code)) {
            showToast(getString(R.string.EnterRedemptionCode));
            return;
        }
        // The stored user info is parsed as JSON into a UserModel; if that gives null, the click
        // ends with no toast and no loading indicator.
        UserModel userModel = JsonUtils.fromJson(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel == null) {
            return;
        }
        ((MainActivity) getActivity()).showLoading();
        // Loading is shown just before the call, so the hideLoading in onError or onRedeemSuccess
        // closes this indicator.
        redeemPresenter.exchangeCode(getActivity(), userModel.getID(), code, 1);
    }

    @OnClick(R.id.no_vip_code)
    public void noVipCode() {
        showContactDialog();
    }

    private void initView() throws Exception {
        redeemPresenter = new AccountVerifier(this);
        // The colour 0x7fffffff is white with alpha 0x7f, about half opacity.
        noVipCode.getPaint().setColor(0x7fffffff);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on next; swapping these two lines would leave the text aliased.
        noVipCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noVipCode.getPaint().setAntiAlias(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the views bound in onCreateView; unbind throws if called twice, so it must
        // run once per created view.
        unbinder.unbind();
    }

    private void showContactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.ContactUs));
        // The layout is inflated with no parent because setView places it inside the dialog.
        View view = getLayoutInflater().inflate(R.layout.dialog_forget_psd_tips, null);
        builder.setView(view);
        // Both buttons have empty listeners, so either one only dismisses the dialog.
        builder.setPositiveButton(getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder.setNegativeButton(getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder.show();
    }

    @OnClick(R.id.back)
    protected void back(View view) {
        // Page switching needs a container; without one the back click does nothing.
        if (container != null) {
            container.switchPage(1);
        }
    }

    @Override
    public void onRequestError(int code, String msg) {

    }

    @Override
    public void onCountLoaded(int count) {

    }

    @Override
    public void onActionError(int code, String msg) {

    }

    @Override
    public void onInfoLoaded(String info) {

    }

    @Override
    public void onResultLoaded(String result) {

    }

    @Override
    public void onStateLoaded(String state) {

    }

    @Override
    public void onTextLoaded(String text) {

    }

    @Override
    public void onSendCodeSuccess() {

    }

    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onUnbindSuccess() {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onRestoreSuccess() {

    }

    @Override
    public void onClearSuccess() {

    }

    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onFeedbackSuccess() {

    }

    @Override
    public void onSettingsSaved() {

    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRequestFinished() {

    }
}
