/*
 * Lets the user collect up to five recipient phone numbers, each with a country prefix, and send a
 * file to them. initViews reads the file path and name from the launching intent, sets the default
 * prefix to 86 and shows sendPhoneList through a CommonAdapter, which calls back into
 * onCreateItemView, onBindItemView and onItemClick. addNum checks each typed number before
 * appending it. send checks the user's level, turns the list into JSON and asks UserPresenter for
 * a share token. onShareTokenLoaded may ask for confirmation, then uploadZip ends the activity
 * with result 851 and the zip path, token and key.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.User.CountryCodeActivity;
import com.ralvivik.elfinbook.ui.User.Model.CodeModel;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.Model.ImageTokenInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.User.Model.MsgListModel;
import com.ralvivik.elfinbook.ui.User.Model.NewVersion;
import com.ralvivik.elfinbook.ui.User.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.User.Model.SendPhoneModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareFileInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareToFriendTokenModel;
import com.ralvivik.elfinbook.ui.User.Model.UserCourseModel;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.VipInfoActivity;
import com.ralvivik.elfinbook.ui.User.presenter.FileUploader;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.User.UserView;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.c_2;

public class DocSendToFriendActivity extends BaseActivity implements CommonAdapter.ItemCallback,UserView {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @Bind(R.id.act_send_num_input)
    EditText actSendNumInput;
    @Bind(R.id.act_send_num_add)
    ImageView actSendNumAdd;
    @Bind(R.id.act_send_title)
    TextView sendFileTitle;
    @Bind(R.id.act_send_choice_code)
    TextView sendChoiceCode;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    /**
     * Read from the launching intent; it is shown as the screen's file title and passed as the
     * file name in the share token request.
     */
    private String fileName;
    /**
     * Read from the launching intent and handed to zipFile in uploadZip.
     */
    private String filePath;
    private CommonAdapter adapter;
    private UserPresenter shareRequest;
    /**
     * Starts as a bean with code 86 from initViews and is replaced by a country chosen in
     * onActivityResult; its code becomes the prefix of every number added afterwards.
     */
    private CountryBean selectedCountry;

    /**
     * Backing list for the adapter; each add or remove is followed by adapter.refresh so the rows
     * match the list.
     */
    private ArrayList<SendPhoneModel> sendPhoneList = new ArrayList<>();
    private FileUploader zipUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doc_send_to_friend_layout);
        // Binding has to come before initViews, because initViews writes to the bound views
        // straight away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onCreateItemView(View convertView, SparseArray<View> sparseArray, CommonAdapter.ItemViewHolder holder) {
        sparseArray.put(R.id.send_list_area_code,convertView.findViewById(R.id.send_list_area_code));
        sparseArray.put(R.id.send_list_phone_num,convertView.findViewById(R.id.send_list_phone_num));
        View cutView = convertView.findViewById(R.id.send_list_phone_cut);
        sparseArray.put(R.id.send_list_phone_cut,cutView);
        cutView.setOnClickListener(holder);

    }

    @Override
    public void onBindItemView(CommonAdapter.ItemViewHolder roomHolder, int position) {
        TextView sendListAreaCode = (TextView) roomHolder.getView(R.id.send_list_area_code);
        TextView sendListPhoneNum = (TextView) roomHolder.getView(R.id.send_list_phone_num);
        SendPhoneModel sendPhoneModel = sendPhoneList.get(position);
        if (sendPhoneModel != null){
            // A model with code 86 and phone 13800000000 shows as "+86" next to 13800000000.
            sendListAreaCode.setText("+"+sendPhoneModel.getCode());
            sendListPhoneNum.setText(sendPhoneModel.getPhone());
        }
    }

    @Override
    public void onItemClick(View convertView, View targetView, int position) {

        switch (targetView.getId()){
            case R.id.send_list_phone_cut:
                // Guards against a position that is no longer inside the list before removing.
                if(position < sendPhoneList.size()){
                    sendPhoneList.remove(position);
                    adapter.refresh();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 292: country code request, 578: a country code was chosen
        if (requestCode == 292 && resultCode == 578){
            if(data != null){
                // If the extra is missing or is not a CountryBean, the previous selection and its
                // label stay as they were.
                selectedCountry = (CountryBean) data.getSerializableExtra("choice_country_code");
                if(selectedCountry != null){
                    sendChoiceCode.setText("+"+selectedCountry.getCode());
                }
            }
        }

    }

    @OnClick(R.id.act_send_choice_code)
    public void choiceArea(){
        Intent intent = new Intent(DocSendToFriendActivity.this, CountryCodeActivity.class);
        startActivityForResult(intent, 292);

    }
    @OnClick(R.id.act_send_num_add)
    public void addNum(){
        String phone = actSendNumInput.getText().toString();
        if(StringUtils.isEmpty(phone)){
            showToast(getResString(R.string.input_num_tips));
        }else {
            // The trimmed length must lie between 7 and 11: "123456" (6 characters) is rejected
            // and "1234567" is accepted.
            if(phone.trim().length() < 7 || phone.trim().length() > 11){
                showToast(getResString(R.string.num_is_error));
            }else {
                // Refuses a new number once five are listed, so this method never grows the list
                // past five.
                if(sendPhoneList.size() > 4){
                    showToast(getResString(R.string.send_num_limit));
                }else {
                    // The signed-in user is decoded from the session's stored JSON each time, so
                    // the self-share check uses the current account.
                    UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(),UserModel.class);
                    if (selectedCountry != null){
                        // The prefix is compared as text, so a user prefix of 86 matches the
                        // selected code "86" only when the typed phone also equals the username.
                        if (phone.equals(userModel.getUsername()) && selectedCountry.getCode().equals(""+userModel.getPrefix())){
                            showToast(getResString(R.string.share_to_self));
                            return;
                        }
                        SendPhoneModel sendPhoneModel = new SendPhoneModel(selectedCountry.getCode(),phone);

                        // containsPhone decides duplicates with SendPhoneModel.equals.
                        if(!containsPhone(sendPhoneModel)){
                            sendPhoneList.add(sendPhoneModel);
                            adapter.refresh();
                        }else {
                            showToast(getResString(R.string.num_is_exist));
                        }
                    }
                    // The input is cleared after an add or a duplicate warning, but not after a
                    // validation failure or a self-share warning, which returns first.
                    actSendNumInput.setText("");
                }
            }
        }

    }
    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void send(){
        UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(),UserModel.class);
        // The level is parsed as a double, so a level of "0" or "0.5" sends the user to
        // VipInfoActivity instead of sharing.
        if (Double.valueOf(userModel.getLevel()) < 1){
            showToast(getResString(R.string.to_be_vip_tips));
            startActivity(new Intent(DocSendToFriendActivity.this, VipInfoActivity.class));
        }else{
            if(sendPhoneList.size() < 1){
                showToast(getResString(R.string.send_tips));
            }else {
                showProgress();
                // Produces an array such as [{"prefix":"86","phone":"13800000000"}], one object
                // per listed number in list order; an entry whose put throws is left out.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < sendPhoneList.size(); i++) {
                    SendPhoneModel sendPhoneModel = sendPhoneList.get(i);
                    JSONObject jsonObj =new JSONObject();
                    try {
                        jsonObj.put("prefix",sendPhoneModel.getCode());
                        jsonObj.put("phone",sendPhoneModel.getPhone());
                        jsonArray.put(jsonObj);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                 // The progress shown above stays visible until onShareTokenLoaded or onError
                 // hides it.
                 shareRequest.getShareToFriendToken(this,userModel.getID(),fileName,jsonArray.toString(),"");
            }
        }


    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    /**
     * Scans the list in order and stops at the first entry that equals the candidate.
     */
    private boolean containsPhone(SendPhoneModel sendPhoneModel) {
        boolean isExist = false;
        for (int i=0;i<sendPhoneList.size();i++){

            if(sendPhoneList.get(i).equals(sendPhoneModel)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void initViews() {
        zipUploader = new FileUploader(this);
        filePath = getIntent().getStringExtra("share_file_path");
        fileName = getIntent().getStringExtra("share_file_name");
        shareRequest = new UserPresenter(this);
        // The default code means addNum can accept numbers before the user ever opens the country
        // picker.
        selectedCountry = new CountryBean();
        selectedCountry.setCode("86");
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(getResString(R.string.send_to_friend));
        normalToolbarRightTxt.setText(getResString(R.string.send_to_title));

        // The adapter is built over sendPhoneList and this activity as its item callback, so the
        // list's changes reach the screen through adapter.refresh.
        adapter = new CommonAdapter<SendPhoneModel>(sendPhoneList,R.layout.act_send_list_layout,this);
        actRecycleview.setLayoutManager(new LinearLayoutManager(this));
        actRecycleview.setAdapter(adapter);
        sendFileTitle.setText(fileName);

    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        hideProgress();
    }

    /**
     * This and the other empty UserView callbacks take no action on this screen; only onError and
     * onShareTokenLoaded do anything.
     */
    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onWarning(String warning) {

    }

    @Override
    public void onNotice(String notice) {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onUserInfo(String responseData) {

    }

    @Override
    public void onCodeLoaded(CodeModel codeModel) {

    }

    @Override
    public void onLogout() {

    }
    @Override
    public void onRefresh() {

    }
    @Override
    public void onFinish() {

    }
    @Override
    public void onCodeUsed(String status) {

    }
    @Override
    public void onWxUserLoaded(WxUserModel wxUserModel) {

    }
    @Override
    public void onCourseLoaded(UserCourseModel bindResult) {

    }

    @Override
    public void onNewVersion(NewVersion newVersion) {

    }

    @Override
    public void onMessagesLoaded(ArrayList<MsgListModel> msgListModel) {

    }

    @Override
    public void onMessageLoaded(MsgListModel msgModel) {

    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countryList) {

    }

    @Override
    public void onImageTokenLoaded(ImageTokenInfoModel imageTokenInfo) {

    }

    @Override
    public void onFail(String notice) {

    }

    @Override
    public void onShareTokenLoaded(final ShareToFriendTokenModel shareTokenInfo) {
        // Hides the progress from send first; both upload paths below show it again.
        hideProgress();
        LogUtils.log("---------",""+ JsonUtils.toJson(shareTokenInfo));
        if (shareTokenInfo != null){
            List<ShareToFriendTokenModel.NoUserBean> noUser = shareTokenInfo.getNoUser();
            // When some recipients appear in noUser, the dialog lists them and the upload starts
            // only on confirm; cancelling leaves the list as it is with no progress shown.
            if (noUser.size() > 0){
                new ConfirmDialog(this,R.style.Dialog,22,noUser, new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm(String message) {
                        showProgress();
                        // The token and key from the same response are kept for the result intent
                        // built after zipping.
                        uploadZip(shareTokenInfo.getUploadToken(),shareTokenInfo.getKey());
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }else {
                showProgress();
                uploadZip(shareTokenInfo.getUploadToken(),shareTokenInfo.getKey());
            }
        }
    }

    @Override
    public void onShareFileInfoLoaded(ShareFileInfoModel shareFileInfo) {

    }

    @Override
    public void onIndexAdLoaded(IndexAdModel indexAdInfo) {

    }

    @Override
    public void onPayParams(PayParamsModel payParamsModel) {

    }

    @Override
    public void onPayError(String msg) {

    }


    // Hands the zipped file path together with the upload token and key back to the caller
    private void uploadZip(final String token, final String key) {
        // zipFile works on the path taken from the intent, and the callbacks below receive its
        // outcome.
        zipUploader.zipFile(filePath, new c_2() {
            @Override
            public void onCompleted() {
                // Both completion and error hide the progress, so the spinner goes away whether or
                // not a path arrives.
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
            }

            @Override
            public void onNext(Object response) {
                // The emitted object is cast to String and treated as the zip file's path.
                onZipUploaded((String) response);
            }

            public void onZipUploaded(String response) {
                Intent tempIntent = new Intent();
                tempIntent.putExtra("zip_file_path", response);
                tempIntent.putExtra("zip_file_token", token);
                tempIntent.putExtra("zip_file_key", key);
                // Result code 851 with the three extras is what the calling activity receives
                // before this one finishes.
                setResult(851, tempIntent);
                finish();
            }
        });
    }
}
