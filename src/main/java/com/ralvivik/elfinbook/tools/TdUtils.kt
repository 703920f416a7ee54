/*
 * Keeps analytics tracking state in one process-wide object: the last premium "from" value, a user
 * id, the current page and the batch OCR flags. trackEvent logs each event, records the "from"
 * value for Premium_Show, initializes MMKV and builds a sorted parameter map that includes the
 * device id. trackEventId and trackEventWithLabel pass straight into trackEvent. The page-tracking
 * calls check names with isValidPage, whose result depends on currentPage as set by setCurrentPage
 * and clearCurrentPage.
 */
package com.ralvivik.elfinbook.tools

import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.tools.Logger
import java.util.TreeMap

object TdUtils {
    private var fromValue: Int = 0

    private var userId: String? = null

    private var currentPage: String? = null

    var isEnabled: Boolean = false

    /** Set when a batch OCR starts from the camera or from imported images; read and cleared by the processing screen's report. */
    var batchOcrScan: Boolean = false

    var batchOcrImport: Boolean = false

    var isReady: Boolean = false

    @JvmStatic
    val fromValueOrZero: Int
        get() {
            return TdUtils.fromValue
        }

    private fun isValidPage(page: String?): Boolean {
        // Null or empty names fail; "Document" passes only while no current page is recorded.
        return page != null && page.length > 0 && (page != "Document" || currentPage == null)
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventId: String, label: String? = null, params: Map<String, Any?>? = null) {
        Logger.debug("[TALKING DATA]", "eventId:$eventId label:$label")
        // Remember the "from" value passed with the premium page event
        if ("Premium_Show" == eventId) {
            // A null params map, or a non-numeric string such as "abc", throws inside this block,
            // gets printed, and leaves fromValue at its previous value.
            try {
                val from = params!!["from"]
                if (from is String) {
                    fromValue = from.toInt()
                } else if (from is Int) {
                    fromValue = from
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        BaseApplication.initMmkv()
        // TreeMap keeps the keys sorted, and device_id is written after the caller's entries, so
        // it replaces any device_id the caller passed.
        val eventParams: MutableMap<String, Any?> = TreeMap()
        if (params != null && !params.isEmpty()) {
            eventParams.putAll(params)
        }
        eventParams["device_id"] = SystemUtils.getDeviceIdentifier(BaseApplication.instance)
        // The parameters are assembled but not sent anywhere
        if (label == null) {
            eventParams.isEmpty()
        } else {
            eventParams.isEmpty()
        }
    }

    @JvmStatic
    fun singletonMap(key: String, value: String): Map<String, Any> {
        // An anonymous TreeMap subclass that starts with exactly the one entry.
        return object : TreeMap<String, Any>() {
            init {
                put(key, value)
            }
        }
    }

    @JvmStatic
    fun trackPageView(pageName: String) {
        if (!isValidPage(pageName)) {
            return
        }
    }

    @JvmStatic
    fun trackPageShow(pageName: String) {
        if (!isValidPage(pageName)) {
            return
        }
    }

    @JvmStatic
    fun setUserId(userName: String?) {
        userId = userName
    }

    @JvmStatic
    fun clearCurrentPage(pageName: String?) {
        val page = currentPage
        if (page != null && page == pageName) {
            currentPage = null
        }
    }

    @JvmStatic
    fun setCurrentPage(pageName: String?) {
        val page = currentPage
        // When a page is already recorded, this call only clears it. Starting from "A",
        // setCurrentPage("B") leaves currentPage null, and a second call then stores "B".
        if (page != null) {
            clearCurrentPage(page)
        } else {
            currentPage = pageName
        }
    }

    @JvmStatic
    fun trackEventId(eventId: String) {
        trackEvent(eventId)
    }

    @JvmStatic
    fun trackEventWithLabel(eventId: String, label: String?) {
        trackEvent(eventId, label)
    }
}
