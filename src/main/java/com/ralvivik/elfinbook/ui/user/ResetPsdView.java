/*
 * Callback contract for the password reset screen, extending IBaseView with success, data-loaded,
 * error and status notifications. ResetPsdActivity implements it and does real work only in
 * onResetPsdSuccess among these methods.
 */
package com.ralvivik.elfinbook.ui.user;

import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.mvp.base.IBaseView;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;

import java.util.ArrayList;

public interface ResetPsdView extends IBaseView {
    /**
     * The one callback here that ResetPsdActivity handles directly: it ends loading, reports
     * success and closes.
     */
    void onResetPsdSuccess();
    void onCodeVerified(CodeModel codeModel);
    void onPayParamsLoaded(PayParamsModel payParamsModel);
    void onLogout();
    /**
     * RecycleBin is typed here by TrashDocment, TrashFolder and TrashPaper, while ResetPsdActivity
     * overrides these with the raw RecycleBin type.
     */
    void onDocumentsLoaded(RecycleBin<TrashDocment> recycleBin);
    void onFileTokenLoaded(FileTokenInfoModel fileTokenInfoModel);
    void onNewVersion(NewVersion newVersion);
    void onStringMessage(String str);
    void onCountriesLoaded(ArrayList<CountryBean> arrayList);
    void onCodeSent();
    /**
     * onErrorCode and onFailure both carry a numeric code with a message; ResetPsdActivity
     * forwards both to empty notifier methods.
     */
    void onErrorCode(int i, String str);
    void onStringResult(String str);
    void onEmptyResult();
    void onFoldersLoaded(RecycleBin<TrashFolder> recycleBin);
    void onNoData();
    void onFailure(int i, String str);
    void onWxUserLoaded(WxUserModel wxUserModel);
    void onAdLoaded(IndexAdModel indexAdModel);
    void onStringReceived(String str);
    void onSubmitted(String str);
    void onToast(String str);
    void onNameChecked(String str);
    void onCancelled();
    void onFinished();
    void onRefresh2();
    void onPapersLoaded(RecycleBin<TrashPaper> recycleBin);
}
