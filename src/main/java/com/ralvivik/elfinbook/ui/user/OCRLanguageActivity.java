/*
 * Shows the OCR language choices as a checkable list and saves the picked language code to
 * AppSettings as soon as a row is tapped. On creation it reuses the static languageList if it
 * already holds entries; otherwise it asks AccountVerifier to load them and builds the list in
 * onOcrLangTypesLoaded. That callback picks a default language when none is saved and moves the
 * selected entry to the front before the RecyclerView is set up. Row views are built and bound
 * through the CommonAdapter callbacks onCreateHolder, onBindHolder and onItemClick, and
 * selectedLang decides which row shows the check image.
 */
package com.ralvivik.elfinbook.ui.User;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.config.AppSettings;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.tools.JsonUtils;
import com.ralvivik.elfinbook.tools.LocaleUtils;
import com.ralvivik.elfinbook.tools.ToastUtils;
import com.ralvivik.elfinbook.ui.FileManage.Presenter.PresenterCallback;
import com.ralvivik.elfinbook.ui.User.Model.CodeModel;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.Model.ImageTokenInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.User.Model.MsgListModel;
import com.ralvivik.elfinbook.ui.User.Model.NewVersion;
import com.ralvivik.elfinbook.ui.User.Model.OcrLangTypeModel;
import com.ralvivik.elfinbook.ui.User.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareFileInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareToFriendTokenModel;
import com.ralvivik.elfinbook.ui.User.Model.UserCourseModel;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.presenter.AccountVerifier;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the row callback for CommonAdapter and as the presenter's callback target, so
 * AccountVerifier results arrive on these methods.
 */
public class OCRLanguageActivity extends BaseActivity implements CommonAdapter.ItemCallback, PresenterCallback {

    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.ocr_lang_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.normal_toolbar_right_txt)
    TextView rightText;

    private UserModel userModel;
    private AccountVerifier presenter;
    private CommonAdapter langAdapter;
    /**
     * Language code of the checked row, read from AppSettings at start; it can be null until
     * onOcrLangTypesLoaded saves a default.
     */
    private String selectedLang;

    /**
     * Static, so the loaded list outlives this activity and a later opening skips the network
     * load; its order is rearranged in place by moveSelectedToTop.
     */
    public static List<OcrLangTypeModel> languageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_language) ;
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        normalToolbarTitle.setText(getString(R.string.OCRLanguage));
        // With this extra set the screen becomes a reselect step with a Finish action in the
        // toolbar.
        if(getIntent().getBooleanExtra("reselect_ocr_language_extra", false)){
            rightText.setText(getResString(R.string.Finish));
            normalToolbarTitle.setText(getResString(R.string.ReselectOCRLanguage));
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RESULT_OK is set only through Finish; the back arrow just finishes, leaving
                    // the result unset.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        userModel = JsonUtils.fromJson(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        selectedLang=AppSettings.getOcrLang();
        presenter = new AccountVerifier(this);
        // An empty or missing cache triggers a load; the list is then built later in
        // onOcrLangTypesLoaded rather than here.
        if(languageList == null || languageList.size()==0 ){
            presenter.loadOcrLangTypes(this);

        }else {
            setupRecycler();
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }


    /**
     * This screen needs only onOcrLangTypesLoaded for its list, so the other presenter results
     * below have empty bodies.
     */
    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    public void onClearSuccess() {

    }

    @Override
    public void onSendCodeSuccess() {

    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onResetPasswordSuccess() {

    }

    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onFeedbackSuccess() {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onUseCodeSuccess() {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onRestoreSuccess() {

    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countryBeans) {

    }

    @Override
    public void onWxUserLoaded(WxUserModel model) {

    }

    @Override
    public void onUserCourseLoaded(UserCourseModel model) {

    }

    @Override
    public void onShareToFriendTokenLoaded(ShareToFriendTokenModel shareToFriendTokenModel) {

    }

    @Override
    public void onNewVersionLoaded(NewVersion newVersion) {

    }

    @Override
    public void onCodeLoaded(CodeModel codeModel) {

    }

    @Override
    public void onTrashPapersLoaded(RecycleBin<TrashPaper> paper) {

    }

    @Override
    public void onTrashDocumentsLoaded(RecycleBin<TrashDocment> docment) {

    }

    @Override
    public void onTrashFoldersLoaded(RecycleBin<TrashFolder> folder) {

    }

    @Override
    public void onRequestError(int code, String msg) {

    }

    @Override
    public void onCancelled(String cancel) {

    }

    @Override
    public void onSendCodeFailed(String msg) {

    }

    @Override
    public void onRegisterFailed(String msg) {

    }

    @Override
    public void onLoginFailed(String msg) {

    }

    @Override
    public void onResetPasswordFailed(String msg) {

    }

    @Override
    public void onBindFailed(String msg) {

    }

    @Override
    public void onFeedbackFailed(String msg) {

    }

    @Override
    public void onRequestFailed(int code, String msg) {

    }

    @Override
    public void onMsgListLoaded(MsgListModel msgListModel) {

    }

    @Override
    public void onResponseError(int code, String msg) {
    }

    @Override
    public void onMsgListsLoaded(ArrayList<MsgListModel> msgListModeds) {

    }

    @Override
    public void onShareFileInfoLoaded(ShareFileInfoModel model) {

    }

    @Override
    public void onStatusChanged(int code) {

    }

    @Override
    public void onIndexAdLoaded(IndexAdModel indexAdModel) {

    }

    @Override
    public void onImageTokenInfoLoaded(ImageTokenInfoModel imageTokenInfoModel) {

    }

    @Override
    public void onPayParamsLoaded(PayParamsModel payParamsModel) {

    }

    @Override
    public void onOcrLangTypesLoaded(List<OcrLangTypeModel> types) {
        // Stores into the static field, so the loaded types become the cache for later openings.
        this.languageList = types;
        // A default is chosen only when no language has been saved yet; an existing choice is
        // kept.
        if(AppSettings.getOcrLang() == null){
            // Use the device language when it is supported, otherwise English
            String locale = LocaleUtils.getLocaleString();
            String defaultLang = "en";
            for(OcrLangTypeModel typeModel : types){
                // Substring test in list order, and the first hit wins; e.g. a locale string
                // "fr_FR" matches a type whose code is "fr", while no match at all leaves "en".
                if(locale.contains(typeModel.getOcrLang())){
                    defaultLang = typeModel.getOcrLang();
                    break;
                }
            }
            AppSettings.setOcrLang(defaultLang);
            // Rereads the setting so that selectedLang matches what was just saved.
            selectedLang=AppSettings.getOcrLang();
        }
        // Reordering must happen before setupRecycler so the adapter sees the selected language in
        // row 0.
        moveSelectedToTop();
        setupRecycler();
    }

    /**
     * Moves the entry whose code equals selectedLang to index 0. The break right after the move
     * ends the loop before it steps over the changed list. A null selectedLang or a missing code
     * leaves the order as it is; e.g. [en, fr, de] with "de" selected becomes [de, en, fr].
     */
    private void moveSelectedToTop() {
        if(languageList!=null){
            for(OcrLangTypeModel langTypeModel : languageList){
                if(langTypeModel.getOcrLang().equals(selectedLang)){
                    languageList.remove(langTypeModel);
                    languageList.add(0,langTypeModel);
                    break;
                }
            }
        }

    }

    private void setupRecycler() {
        // The adapter takes the shared languageList and this activity as its ItemCallback, so
        // building and binding each row is handled by the methods below.
        langAdapter = new CommonAdapter<OcrLangTypeModel>(languageList, R.layout.item_ocr_language, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(langAdapter);
    }

    @Override
    public void onCreateHolder(View rootView, SparseArray<View> mViews, CommonAdapter.ViewHolder holder) {
        mViews.put(R.id.lang_name_txt, rootView.findViewById(R.id.lang_name_txt));
        mViews.put(R.id.lang_check_image, rootView.findViewById(R.id.lang_check_image));
        rootView.setOnClickListener(holder);

    }

    @Override
    public void onBindHolder(CommonAdapter.ViewHolder holder, int position) {
        TextView langName = (TextView) holder.getView(R.id.lang_name_txt);
        View checkImg = holder.getView(R.id.lang_check_image);
        // Guards against a position past the list's end before indexing.
        if(languageList!=null && languageList.size()>position ){
            langName.setText(languageList.get(position).getLangName());
            // INVISIBLE rather than GONE keeps the check image's space, so names line up whether
            // or not a row is checked.
            if(languageList.get(position).getOcrLang().equals(selectedLang)){
                checkImg.setVisibility(View.VISIBLE);
            }else {
                checkImg.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onItemClick(View view, View clickedView, int position) {
        // Tapping the already selected language changes nothing.
        String newSelectLang = languageList.get(position).getOcrLang();
        if (!newSelectLang.equals(selectedLang)) {
            selectedLang = newSelectLang;
            // The choice is saved at once, so it stays even if the user leaves through the back
            // arrow rather than Finish.
            AppSettings.setOcrLang(selectedLang);
            // Shows the check on the tapped row right away, before the refresh rebinds every row
            // and hides the old check.
            clickedView.findViewById(R.id.lang_check_image).setVisibility(View.VISIBLE);
            langAdapter.refresh();
        }
    }


    @Override
    public void onError(String msg) {
        // Shows the error message as a toast; the list is left as it was.
        ToastUtils.show(this, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static list outlives this activity, so the latest choice is moved to the front for
        // the next time the screen opens.
        moveSelectedToTop();
    }
}
