/*
 * Gives empty bodies to the ResetPsdView callbacks listed here, so a subclass or anonymous object
 * overrides only the results it handles and the rest do nothing. Each override takes the same
 * nullable parameters as the interface, so an override that reads a model, list or string has to
 * handle null itself.
 */
package com.ralvivik.elfinbook.ui.user

import com.ralvivik.elfinbook.data.RecycleBin
import com.ralvivik.elfinbook.data.TrashDocment
import com.ralvivik.elfinbook.data.TrashFolder
import com.ralvivik.elfinbook.data.TrashPaper
import com.ralvivik.elfinbook.ui.user.Model.CodeModel
import com.ralvivik.elfinbook.ui.user.Model.CountryBean
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel
import com.ralvivik.elfinbook.ui.user.Model.NewVersion
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel

/**
 * Being abstract, it can't be created directly. A caller extends it, usually inline, and passes
 * that object wherever a ResetPsdView is expected. Anything the interface declares beyond these
 * overrides still has to be implemented by the subclass.
 */
abstract class EmptyApiCallback : ResetPsdView {
    override fun onCodeVerified(model: CodeModel?) {}

    override fun onPayParamsLoaded(model: PayParamsModel?) {}

    override fun onLogout() {}

    override fun onDocumentsLoaded(bin: RecycleBin<TrashDocment>?) {}

    override fun onFileTokenLoaded(model: FileTokenInfoModel?) {}

    override fun onNewVersion(version: NewVersion?) {}

    override fun onResetPsdSuccess() {}

    override fun onStringMessage(s: String?) {}

    override fun onCountriesLoaded(list: ArrayList<CountryBean>?) {}

    override fun onCodeSent() {}

    /**
     * onErrorCode and onFailure share the same Int and String shape but are separate callbacks, so
     * overriding one does not catch calls made to the other.
     */
    override fun onErrorCode(i: Int, s: String?) {}

    override fun onStringResult(s: String?) {}

    override fun onEmptyResult() {}

    override fun onFoldersLoaded(bin: RecycleBin<TrashFolder>?) {}

    override fun onNoData() {}

    override fun onFailure(i: Int, s: String?) {}

    override fun onWxUserLoaded(model: WxUserModel?) {}

    override fun onAdLoaded(model: IndexAdModel?) {}

    override fun onError(s: String?) {}

    override fun onStringReceived(s: String?) {}

    override fun onSubmitted(s: String?) {}

    override fun onToast(s: String?) {}

    override fun onNameChecked(s: String?) {}

    override fun onCancelled() {}

    override fun onFinished() {}

    override fun onRefresh2() {}

    override fun onPapersLoaded(bin: RecycleBin<TrashPaper>?) {}
}
