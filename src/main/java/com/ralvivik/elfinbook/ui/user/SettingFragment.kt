/*
 * Builds the settings screen as a grey list of grouped rows: account, language, sync, scan,
 * storage, help and about, with split rows between the groups. Each row's click opens another
 * screen or, for language, a bottom sheet. The account and sync rows go through requireLoggedIn
 * with a callback that tracks a Login_Show event. The language sheet is built from LanguageUtil's
 * order and names, and picks come back through onItemClick. onItemClick maps the dialog id to a
 * stored language type and a locale, then changeLangTypeIfNeed saves the choice, applies it and
 * closes the activity once resumed.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.requireLoggedIn
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.user.view.UserEventListener
import com.ralvivik.elfinbook.ui.user.view.generateItem
import com.ralvivik.elfinbook.ui.user.view.generateTextItem
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.Locale

class SettingFragment : BaseToolbarFragment(), UserEventListener, OnItemClickListener {

    /**
     * The title and a Back text button are added here; the debounced click finishes the hosting
     * activity, if any.
     */
    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.setTitle(R.string.Setting)
        val iconBack = toolbar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left)
        iconBack.setDebouncedClickListener {
            activity?.finish()
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        recyclerView.setBackgroundColor(requireContext().getColorCompat(R.color.color_f4f4f4))
    }

    /**
     * Rows are added in display order. divider = true appears only on a row followed by another
     * row in the same group: sync before scan, and help before about.
     */
    override fun createController(): MvRxEpoxyController = simpleController {
        generateTextItem("Split Line 1").addTo(this)
        generateItem(
            R.string.MyAccount,
            divider = false
        ) {
            id("Item Account")
            setActionClickListener {
                // Account and sync share this login gate. Their tracking events differ only in the
                // "from" value, 3 for account and 4 for sync, so the two entry points can be told
                // apart.
                requireLoggedIn(onLoginShown = {
                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "3"))
                }) {
                    AccountActivity.start(requireContext())
                }
            }
        }.addTo(this)

        generateTextItem("Split Line 2").addTo(this)
        // The stored language type is looked up to get the display name shown as the row's value.
        val langValue = LanguageUtil.LANGUAGE_NAMES.get(AppConfig.getLanguageType())
        generateItem(
            R.string.Language,
            langValue,
            divider = false
        ) {
            id("Item Language")
            setActionClickListener { showLanguageDialog() }
        }.addTo(this)

        generateTextItem("Split Line 3").addTo(this)
        generateItem(
            R.string.SyncSettings,
            divider = true
        ) {
            id("Item Sync Setting")
            setActionClickListener {
                requireLoggedIn(onLoginShown = {
                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "4"))
                }) {
                    SyncSettingActivity.launch(requireContext())
                }
            }
        }.addTo(this)

        generateItem(
            R.string.ScanSettings,
            divider = false
        ) {
            id("Item Scan Setting")
            setActionClickListener {
                ScanSettingActivity.launch(requireContext())
            }
        }.addTo(this)

        generateTextItem("Split Line 4").addTo(this)
        generateItem(
            R.string.StorageManage,
            divider = false
        ) {
            id("Item Clear Storage")
            setActionClickListener { CacheManageActivity.start(requireContext()) }
        }.addTo(this)

        generateTextItem("Split Line 5").addTo(this)
        generateItem(
            R.string.ProfileHelp,
            divider = true
        ) {
            setActionClickListener { WebRouter.route(requireContext(), "help.html") }
        }.addTo(this)

        generateItem(
            R.string.ProfileAbout,
            divider = false
        ) {
            setActionClickListener { AboutActivity.start(requireContext()) }
        }.addTo(this)
    }

    /**
     * Clears the stored OCR language name and the disk cache. It runs before the new language type
     * is saved.
     */
    private fun clearLoginState() {
        AppConfig.setOcrLangName(null)
        Injector.provideCacheDiskUtils().clear()
    }

    private fun changeLangTypeIfNeed(dialog: BottomListController, langType: Int, locale: Locale) {
        // Picking the language already in use returns at once, so nothing is cleared and the sheet
        // stays open.
        if (AppConfig.getLanguageType() == langType) return
        clearLoginState()
        AppConfig.setLanguageType(langType)
        // Items are rebuilt after the new type is saved, so the selected icon moves to the new
        // language before the sheet closes.
        dialog.items = buildLanguageItems()
        dialog.dismiss()
        LanguageUtil.changeLanguage(requireContext(), locale)
        // The event reads the language code after changeLanguage, so it records the new language
        // rather than the old one.
        TdUtils.trackEvent(
            "Setting_ChangeLang",
            LanguageUtil.getLanguageCode(requireContext())
        )
        // The broadcast and finish wait until the fragment is resumed, so they do not run while it
        // is in the background.
        lifecycleScope.launchWhenResumed {
            requireActivity().sendBroadcast(Intent("language_change"))
            requireActivity().finish()
        }
    }

    // The second argument is the language type value stored in AppConfig.
    override fun onItemClick(dialog: BottomListController, dialogId: Int, item: BottomListSheet.Item) {
        // Each id maps to a fixed stored type and locale. For example, id 2 gives type 6 with
        // Locale.ENGLISH, and id 5 gives type 10 with LanguageUtil.RUSSIAN_LOCALE. Any other id
        // only dismisses the sheet.
        when (dialogId) {
            DIALOG_ID_LANGUAGE_CN -> {
                changeLangTypeIfNeed(dialog,
                    5,
                    Locale.SIMPLIFIED_CHINESE)
            }
            DIALOG_ID_LANGUAGE_TW -> {
                changeLangTypeIfNeed(dialog,
                    8,
                    Locale.TRADITIONAL_CHINESE)
            }
            DIALOG_ID_LANGUAGE_EN -> {
                changeLangTypeIfNeed(dialog,
                    6,
                    Locale.ENGLISH)
            }
            DIALOG_ID_LANGUAGE_JA -> {
                changeLangTypeIfNeed(dialog,
                    7,
                    Locale.JAPANESE)
            }
            DIALOG_ID_LANGUAGE_FR -> {
                changeLangTypeIfNeed(dialog,
                    9,
                    Locale.FRENCH)
            }
            DIALOG_ID_LANGUAGE_RU -> {
                changeLangTypeIfNeed(
                    dialog,
                    10,
                    LanguageUtil.RUSSIAN_LOCALE
                )
            }
            DIALOG_ID_LANGUAGE_SP -> {
                changeLangTypeIfNeed(
                    dialog,
                    11,
                    LanguageUtil.SPANISH_LOCALE
                )
            }
            else -> dialog.dismiss()
        }
    }

    private fun buildLanguageItems(): List<BottomListSheet.Item> {
        // Order entries with no name are dropped. Only the entry equal to the current type gets
        // the selected icon; with type 6 stored, only the row for entry 6 shows it.
        return LanguageUtil.LANGUAGE_ORDER.mapNotNull {
            LanguageUtil.LANGUAGE_NAMES.get(it)?.let { name ->
                BottomListSheet.Item(
                    endIcon = it?.takeIf { id ->
                        AppConfig.getLanguageType() == id
                    }?.let {
                        R.drawable.general_icon_selected
                    },
                    item = name
                )
            }
        }
    }

    private fun showLanguageDialog() {
        // The fragment itself is passed in, and as an OnItemClickListener it has onItemClick to
        // handle the picks.
        BottomListSheet.show(this, buildLanguageItems(), "Language Dialog")
    }

    /**
     * Dialog ids 0 to 6 are the cases handled in onItemClick. Each one pairs with a stored type
     * from 5 to 11 there.
     */
    companion object {
        private const val DIALOG_ID_LANGUAGE_CN = 0
        private const val DIALOG_ID_LANGUAGE_TW = 1
        private const val DIALOG_ID_LANGUAGE_EN = 2
        private const val DIALOG_ID_LANGUAGE_JA = 3
        private const val DIALOG_ID_LANGUAGE_FR = 4
        private const val DIALOG_ID_LANGUAGE_RU = 5
        private const val DIALOG_ID_LANGUAGE_SP = 6
    }
}
