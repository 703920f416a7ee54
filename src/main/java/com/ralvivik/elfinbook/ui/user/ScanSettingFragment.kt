/*
 * Shows a settings list with three rows: OCR language, batch-scan enhancement mode and
 * batch-import enhancement mode. The OCR row opens a bottom sheet of languages from the view
 * model's state. If that list is still empty, a fetch is started instead, and the subscription set
 * up in onViewCreated opens the sheet once the fetch succeeds. A tap in the sheet is mapped back
 * to a language by reordering the list the same way it was ordered for display. The two mode rows
 * read and write PreferManager directly, then ask the Epoxy controller to rebuild, because those
 * values are not part of the view model state.
 */
package com.ralvivik.elfinbook.ui.user

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.extensions.handleRequestError
import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import com.ralvivik.elfinbook.ui.user.view.ScanModeDialog
import com.ralvivik.elfinbook.ui.user.view.UserEventListener
import com.ralvivik.elfinbook.ui.user.view.generateItem
import com.ralvivik.elfinbook.ui.user.view.generateTextItem
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class ScanSettingFragment : BaseToolbarFragment(), UserEventListener, OnItemClickListener {

    /**
     * Scoped to this fragment, so the fetched language list lives as long as the fragment does.
     */
    private val ocrLangViewModel: OcrSupportLangViewModel by fragmentViewModel()

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        recyclerView.setBackgroundColor(requireContext().getColorCompat(R.color.color_f4f4f4))
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.setTitle(R.string.ScanSettings)
        toolbar.addLeftTextButton(
            R.string.Back, R.id.normal_toolbar_left
        ).setDebouncedClickListener {
            // Back closes the whole hosting activity rather than popping this fragment.
            activity?.finish()
        }
    }

    private fun popOcrLangDialog() {
        LanguageUtil.getLanguageName(AppConfig.getLanguageType())
        withState(ocrLangViewModel) { state ->
            if (state.ocrSupportLang.isEmpty()) {
                ocrLangViewModel.fetchSupportLang()
                return@withState
            }

            // Only index 0 gets the tick, because the saved language is moved to the front. For
            // example, [A, B, C] with C saved shows [C, A, B] with C ticked. If the saved language
            // is absent, the first entry is still ticked.
            val ocrItems = moveSelectedLangFirst(state.ocrSupportLang).mapIndexed { index, item ->
                BottomListSheet.Item(
                    endIcon = if (index == 0) R.drawable.general_icon_selected else null,
                    item = item.langName
                )
            }
            // Uses the tag so that a second call, such as a tap plus a fetch success, does not
            // stack another sheet.
            childFragmentManager.showDialogIfAbsent(BOTTOM_DIALOG_TAG) {
                BottomListSheet.buildForFragment(this@ScanSettingFragment, ocrItems, 0.6F)
            }
        }
    }

    // Moves the currently selected OCR language to the top of the list.
    private fun moveSelectedLangFirst(langs: List<OcrLangTypeModel>): List<OcrLangTypeModel> {
        val selectedLang = AppConfig.getOcrLang()
        val selectedIndex = langs.indexOfFirst { it.ocrLang == selectedLang }
        // No match leaves the list in its given order.
        if (selectedIndex < 0) return langs
        val selected = langs[selectedIndex]
        // Works on a copy so the list held in the view model state is left unchanged.
        val reordered = langs.toMutableList()
        reordered.removeAt(selectedIndex)
        reordered.add(0, selected)
        return reordered
    }

    override fun onItemClick(dialog: BottomListController, position: Int, item: BottomListSheet.Item) {
        // Moves the tick to the tapped row in the sheet's own items.
        dialog.items = dialog.items.mapIndexed { index, item ->
            BottomListSheet.Item(
                endIcon = if (position == index) R.drawable.general_icon_selected else null,
                item = item.item
            )
        }

        withState(ocrLangViewModel) { state ->
            if (state.ocrSupportLang.size <= position) return@withState
            // The position indexes the reordered list, so the same reordering is applied again
            // before updateOcrSetting changes the saved language. With C saved, [C, A, B] and
            // position 1 give A.
            val lang = moveSelectedLangFirst(state.ocrSupportLang)[position]
            ocrLangViewModel.updateOcrSetting(lang)
            TdUtils.trackEvent("Setting_ChangeOCRLang")
        }

        dialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only when the async value changes. Every Success opens the language sheet, and a
        // failure goes to the shared request-error handling.
        ocrLangViewModel.selectSubscribe(
            viewLifecycleOwner, OcrSupportLangState::ocrSupportLangAsync,
            UniqueOnly("Ocr Lang Process")
        ) {
            when (it) {
                is Success -> {
                    popOcrLangDialog()
                }
                is Fail -> handleRequestError(it.error)
                else -> Unit
            }
        }
    }

    /**
     * Rebuilt from OcrSupportLangState. The language row's subtitle is the state's hint text.
     */
    override fun createController(): MvRxEpoxyController = simpleControllerWithViewModel(ocrLangViewModel) { state ->

        generateTextItem("Split Line 1").addTo(this)

        generateItem(
            R.string.OCRLanguage,
            state.ocrSupportLangHint
        ) {
            id("Item Ocr Language")
            setActionClickListener {
                popOcrLangDialog()
            }
        }.addTo(this)

        generateTextItem("Split Line 2").addTo(this)

        val prefs = PreferManager.getInstance(requireContext())
        val batchScanModel = prefs.getMultiShotModel()
        // A missing stored mode falls back to the mode string "1".
        val batchScanEffect = ElfinEffects.fromMode(batchScanModel ?: "1")

        generateItem(
            R.string.BatchScanEnhanceMode,
            getString(ElfinEffects.Companion.getTitleRes(batchScanEffect.type))
        ) {
            id("Item Batch Scan Setting")
            setActionClickListener {
                // Read again at click time, so the dialog starts from the value stored now and not
                // the one captured when the models were built.
                val batchScanModelCur = prefs.getMultiShotModel()
                val batchScanEffectCur = ElfinEffects.fromMode(batchScanModelCur ?: "1")
                ScanModeDialog.show(this@ScanSettingFragment, batchScanEffectCur, "Multi Mode Dialog") {
                    prefs.setMultiShotModel(ElfinEffects.toMode(it))
                    // Logged with the chosen effect's ordinal as the event value.
                    TdUtils.trackEvent("Setting_ChangeBatchScanEM", it.ordinal.toString())
                    // The preference is not part of the view model state, so a rebuild must be
                    // requested by hand to refresh the row's subtitle.
                    epoxyController.requestModelBuild()
                }
            }
        }.addTo(this)

        generateTextItem("Split Line 3").addTo(this)

        val multiInsertModel = prefs.getMultiInsertModel()
        val multiInsertEffect = ElfinEffects.fromMode(multiInsertModel ?: "1")

        generateItem(
            R.string.BatchImportEnhanceMode,
            getString(ElfinEffects.Companion.getTitleRes(multiInsertEffect.type))
        ) {
            id("Item Batch Import Setting")
            setActionClickListener {
                val multiInsertModelCur = prefs.getMultiInsertModel()
                val multiInsertEffectCrt = ElfinEffects.fromMode(multiInsertModelCur ?: "1")
                // Same flow as the batch-scan row, but it reads and writes the import mode
                // preference.
                ScanModeDialog.show(this@ScanSettingFragment, multiInsertEffectCrt, "Import Mode Dialog") { type ->
                    prefs.setMultiInsertModel(ElfinEffects.toMode(type))
                    TdUtils.trackEvent("Setting_ChangeImportEM", type.ordinal.toString())
                    epoxyController.requestModelBuild()
                }
            }
        }.addTo(this)
    }

    companion object {
        /**
         * Tag used to find an already-open language sheet.
         */
        private const val BOTTOM_DIALOG_TAG = "OcrLangDialog"
    }
}
