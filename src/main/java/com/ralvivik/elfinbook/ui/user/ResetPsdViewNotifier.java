/*
 * Static no-op counterparts of ResetPsdView's callbacks, each taking the view as _this plus the
 * callback's arguments. Every body here is empty, so calling any of them does nothing.
 * ResetPsdActivity routes most of its ResetPsdView callbacks here, which leaves those callbacks
 * without effect on that screen.
 */
package com.ralvivik.elfinbook.ui.user;

import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;

import java.util.ArrayList;

public final class ResetPsdViewNotifier {
    /**
     * ResetPsdActivity leaves onStringMessage, onStringResult, onStringReceived, onNameChecked and
     * onCodeVerified empty instead of calling the matching methods here.
     */
    public static void onStringMessage(ResetPsdView _this, String str) {
    }

    public static void onEmptyResult(ResetPsdView _this) {
    }

    public static void onFailure(ResetPsdView _this, int i, String str) {
    }

    public static void onNewVersion(ResetPsdView _this, NewVersion newVersion) {
    }

    /**
     * These take the raw RecycleBin, matching the raw-typed overrides in ResetPsdActivity that
     * call them.
     */
    public static void onDocumentsLoaded(ResetPsdView _this, RecycleBin recycleBin) {
    }

    public static void onFoldersLoaded(ResetPsdView _this, RecycleBin recycleBin) {
    }

    public static void onPapersLoaded(ResetPsdView _this, RecycleBin recycleBin) {
    }

    public static void onRefresh2(ResetPsdView _this) {
    }

    public static void onAdLoaded(ResetPsdView _this, IndexAdModel indexAdModel) {
    }

    public static void onPayParamsLoaded(ResetPsdView _this, PayParamsModel payParamsModel) {
    }

    public static void onToast(ResetPsdView _this, String str) {
    }

    public static void onCodeSent(ResetPsdView _this) {
    }

    public static void onErrorCode(ResetPsdView _this, int i, String str) {
    }

    public static void onLogout(ResetPsdView _this) {
    }

    public static void onNoData(ResetPsdView _this) {
    }

    /**
     * ResetPsdActivity's onResetPsdSuccess does its own work and does not call this method, so
     * adding behavior here would not change that screen.
     */
    public static void onResetPsdSuccess(ResetPsdView _this) {
    }

    /**
     * Takes a raw ArrayList, as passed from ResetPsdActivity.onCountriesLoaded.
     */
    public static void onCountriesLoaded(ResetPsdView _this, ArrayList arrayList) {
    }

    public static void onFileTokenLoaded(ResetPsdView _this, FileTokenInfoModel fileTokenInfoModel) {
    }

    public static void onCancelled(ResetPsdView _this) {
    }

    public static void onFinished(ResetPsdView _this) {
    }

    public static void onSubmitted(ResetPsdView _this, String str) {
    }

    public static void onStringResult(ResetPsdView _this, String str) {
    }

    public static void onStringReceived(ResetPsdView _this, String str) {
    }

    public static void onCodeVerified(ResetPsdView _this, CodeModel codeModel) {
    }

    public static void onNameChecked(ResetPsdView _this, String str) {
    }

    public static void onWxUserLoaded(ResetPsdView _this, WxUserModel wxUserModel) {
    }
}
