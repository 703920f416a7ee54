/*
 * Persists, per content type, a most-recent-first list of app identifiers in SharedPreferences as
 * one '|'-joined string. addApp loads the list, moves or inserts the identifier at the front and
 * writes it back; getApps loads the list and trims it to the per-type limit. The limits start at 8
 * and are held only in memory, so setMaxCount affects every later load but is not stored.
 * getInstance hands out one shared store backed by the ShareCommonApps preferences file.
 */
package com.ralvivik.elfinbook.ui.base.share

import android.content.Context
import android.content.SharedPreferences

class SharedPrefCommonAppStore(private val mSp: SharedPreferences) : CommonAppsStore<String> {
    private var pdfMax = 8
    private var wordMax = 8
    private var jpgMax = 8
    private var urlMax = 8
    private var excelMax = 8
    private var txtMax = 8

    /**
     * An empty list yields null, so saveApps passes null to putString, which removes the key
     * instead of storing an empty string.
     */
    private fun joinApps(list: List<String>): String? {
        if (list.isEmpty()) {
            return null
        }
        val sb = StringBuilder()
        // For example, [a, b, c] becomes "a|b|c".
        for (i in list.indices) {
            sb.append(list[i])
            // Avoid a problem: there is an extra '|' at the end
            if (i != list.lastIndex) {
                sb.append("|")
            }
        }
        return sb.toString()
    }

    private fun getPrefKey(type: Int): String {
        return when(type) {
            ShareComponentAdapter.ITEM_PDF_COMMON -> "sharePdfCommonApps"
            ShareComponentAdapter.ITEM_EXCEL_COMMON -> "shareExcelCommonApps"
            ShareComponentAdapter.ITEM_JPG_COMMON -> "shareJpgCommonApps"
            ShareComponentAdapter.ITEM_TXT_COMMON -> "shareTxtCommonApps"
            ShareComponentAdapter.ITEM_WORD_COMMON -> "shareWordCommonApps"
            ShareComponentAdapter.ITEM_URL_COMMON -> "shareUrlCommonApps"
            else -> {
                // Any type outside the six constants fails here, before preferences are read or
                // written.
                throw IllegalArgumentException("Can not resolve this content type.")
            }
        }
    }

    private fun getMaxCount(type: Int): Int {
        return when(type) {
            ShareComponentAdapter.ITEM_PDF_COMMON -> pdfMax
            ShareComponentAdapter.ITEM_EXCEL_COMMON -> excelMax
            ShareComponentAdapter.ITEM_JPG_COMMON -> jpgMax
            ShareComponentAdapter.ITEM_TXT_COMMON -> txtMax
            ShareComponentAdapter.ITEM_WORD_COMMON -> wordMax
            ShareComponentAdapter.ITEM_URL_COMMON -> urlMax
            else -> {
                throw IllegalArgumentException("Can not resolve this content type.")
            }
        }
    }

    private fun loadApps(type: Int): MutableList<String> {
        val value = mSp.getString(getPrefKey(type), null)
        // A missing key gives an empty list; a stored "a|b" gives [a, b].
        val list = (value?.split("|") ?: emptyList()).toMutableList()
        // Drops the oldest entries from the end: with a limit of 2, [a, b, c] becomes [a, b].
        while (list.size > getMaxCount(type)) {
            list.removeAt(list.lastIndex)
        }
        return list
    }

    private fun saveApps(type: Int, list: List<String>) {
        mSp.edit().putString(getPrefKey(type), joinApps(list)).apply()
    }

    override fun setMaxCount(max: Int) {
        // Negative values are ignored; zero is accepted and makes every later load return an empty
        // list.
        if (max < 0) return
        pdfMax = max
        wordMax = max
        jpgMax = max
        urlMax = max
        txtMax = max
        excelMax = max
    }

    override fun addApp(type: Int, commonAppInfo: String) {
        val list = loadApps(type)
        // Removing the identifier first keeps it in the list only once: adding b to [a, b, c]
        // gives [b, a, c].
        if (list.contains(commonAppInfo)) {
            list.remove(commonAppInfo)
        }
        list.add(0, commonAppInfo)
        saveApps(type, list)
    }

    override fun getApps(type: Int): List<String> {
        return loadApps(type)
    }

    companion object {
        private var instance: CommonAppsStore<String>? = null

        fun getInstance(context: Context): CommonAppsStore<String> {
            instance?.let {
                return it
            }
            // The second check inside the lock stops two threads that both saw null from creating
            // separate stores.
            synchronized(this) {
                instance?.let {
                    return it
                }
                val sharedPreferences = context.getSharedPreferences("ShareCommonApps", Context.MODE_PRIVATE)
                val inst = SharedPrefCommonAppStore(sharedPreferences)
                instance = inst
                return inst
            }
        }
    }
}
