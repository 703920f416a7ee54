/*
 * Loads the supported OCR languages, stores a default from the system language the first time none
 * is saved, and puts the list, the selected code and its display name into state. The load from
 * init does not publish the Async result, while later calls do. updateOcrSetting changes the
 * selection and, by default, persists it to AppConfig.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import com.ralvivik.elfinbook.ui.user.repository.IOcrRepository

class OcrSupportLangViewModel (
    private val mOcrRepository: IOcrRepository,
    initialState: OcrSupportLangState
): BaseViewModel<OcrSupportLangState>(initialState){

    init {
        fetchSupportLang(false)
    }


    /**
     * 寻找已存储的配置信息
     */
    private fun findSavedLang(list: List<OcrLangTypeModel>): OcrLangTypeModel? {
        if(list.isEmpty()) return null
        val savedLangKey = AppConfig.getOcrLang() ?: return null
        // indexOfFirst returns -1 when no entry matches the saved key, and the indices check turns
        // that into null.
        val index = list.indexOfFirst { it.ocrLang == savedLangKey }
        if(index in list.indices) {
            return list[index]
        }
        return null
    }

    /**
     * 依据系统语言设定默认OCR解析语言
     */
    private fun applyDefaultLanguage(list: List<OcrLangTypeModel>){
        if(AppConfig.getOcrLang() == null) {
            val systemLang = LanguageUtil.getSystemLanguage()
            var matched = false

            // Every entry whose code appears in the system language string is saved in turn, so
            // the last match wins. For example, with system language "zh-CN", an entry "zh"
            // matches and is stored, while "en" does not. An empty list falls through to "en".
            list.forEach {
                if(systemLang.contains(it.ocrLang)) {
                    AppConfig.setOcrLang(it.ocrLang)
                    matched = true
                }
            }
            if(!matched) {
                AppConfig.setOcrLang("en")
            }
        }
    }

    fun fetchSupportLang(notifyAsync: Boolean = true){
        // A null fetch result is read as an empty list. The reducer runs against the current
        // state, and on any result other than Success it reuses the list already in state.
        executeAction(
            action = {
                       val languageType = mOcrRepository.fetchOcrLanguages().orEmpty()
                applyDefaultLanguage(languageType)
                languageType
            }){ ocrLangProcess ->
            val langList = if(ocrLangProcess is Success) ocrLangProcess() else ocrSupportLang
            val hasList = langList.isNotEmpty()


            val selectedLang = if(hasList) findSavedLang(langList) else null

            // Without a saved match, the hint and language code already in state stay unchanged.
            val hint = selectedLang?.langName?: ocrSupportLangHint
            val ocrLangType = selectedLang?.ocrLang?: ocrLangType
            // With notifyAsync false, as from init, ocrSupportLangAsync is left untouched.
            if(notifyAsync) {
                copy(ocrSupportLangAsync = ocrLangProcess, ocrSupportLang = langList, ocrSupportLangHint = hint, ocrLangType = ocrLangType)
            } else {
                copy(ocrSupportLang = langList, ocrSupportLangHint = hint, ocrLangType = ocrLangType)
            }
        }
    }

    fun updateOcrSetting(model: OcrLangTypeModel, resetConfig: Boolean = true){
        setState {
            // When resetConfig is false, persisting is skipped and only the on-screen selection
            // changes.
            if(resetConfig) {
                AppConfig.setOcrLangName(model.langName)
                AppConfig.setOcrLang(model.ocrLang)
            }
            copy(ocrSupportLangHint = model.langName, ocrLangType = model.ocrLang)
        }
    }

    companion object: MvRxViewModelFactory<OcrSupportLangViewModel, OcrSupportLangState>, ViewModelProvider.Factory{
        override fun create(viewModelContext: ViewModelContext, state: OcrSupportLangState): OcrSupportLangViewModel {
            return OcrSupportLangViewModel(Injector.provideOcrRepository(), state)
        }

        /**
         * Lets the same companion serve as a plain ViewModelProvider.Factory, which builds the
         * view model with a default OcrSupportLangState and rejects any other class with
         * IllegalStateException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if(modelClass.isAssignableFrom(OcrSupportLangViewModel::class.java)){
                @Suppress("UNCHECKED_CAST")
                return OcrSupportLangViewModel(Injector.provideOcrRepository(), OcrSupportLangState()) as T
            }
            throw IllegalStateException("Invalid View Model Class:${modelClass.name}")
        }
    }
}
