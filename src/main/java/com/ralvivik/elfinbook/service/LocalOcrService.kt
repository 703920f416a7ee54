/*
 * Runs queued OCR work for papers on a background IntentService: one action starts on-device
 * recognition of a stored paper, and the other sends a locally produced OCR JSON to the server and
 * stores the text the server returns. Callers enqueue work through companion functions that build
 * intents and start the service. Bulk helpers run on a coroutine and scan either the document
 * store or the saved JSON map to enqueue many papers. The companion flags ocrReady and
 * queueEnabled gate both the enqueue path and intent handling. A concurrent set of paper ids keeps
 * the same paper from being verified twice at once, and each id leaves that set in a finally
 * block.
 */
package com.ralvivik.elfinbook.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.ralvivik.EApp
import com.ralvivik.elfinbook.api.OcrApi
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.ocr.GoogleOCR
import com.ralvivik.elfinbook.ocr.OcrPredictor
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper

import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.min

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

class LocalOcrService : IntentService("LocalOcrService") {



    /**
     * Intents are handled one at a time on the IntentService worker thread. If a gate is off when
     * the intent arrives, the intent is dropped, not deferred. A missing extra makes
     * requiredExtraOf throw IllegalArgumentException, and an unknown action does nothing.
     */
    override fun onHandleIntent(intent: Intent?) {

        if (!ocrReady)
            return
        if (!queueEnabled)
            return
        when (intent?.action) {
            ACTION_Q_ACTION -> requiredExtraOf(intent, EXTRA_PAPER_ID).also(::handleActionQueuePaper)

            ACTION_Q_VERIFY -> {
                val paperId = requiredExtraOf(intent, EXTRA_PAPER_ID)
                val ocrResultJson = requiredExtraOf(intent, EXTRA_VERIFY_JSON)

                handleActionQueuePaperVerify(paperId, ocrResultJson)
            }
        }
    }

    /**
     * Kept as a Lazy so the OcrPredictor is only built when predictor is first read.
     */
    private val predictorLazy = lazy {
        OcrPredictor()
    }

    private val predictor by predictorLazy


    override fun onDestroy() {
        super.onDestroy()
        predictor.release()
    }

    /**
     * A paper that is not found is ignored. A paper with any status other than 2 is handed to
     * GoogleOCR with the application context.
     */
    private fun handleActionQueuePaper(paperId: String) {
        DocumentStore.getInstance().getPaperById(paperId)?.also { paper ->
            // 2: already verified by the server
            if (paper.ocrStatus == 2)
                return
            else {
                GoogleOCR.recognizePaper(EApp.getApp(), paper)
            }
        }
    }

    /**
     * The checks run in this order: an id already in flight is dropped, and a missing paper is
     * only logged. A status other than 1 deletes the saved JSON record, because it no longer
     * applies. An unsynced paper returns with its record kept, so a later startActionVerifyAll can
     * try it again.
     */
    private fun handleActionQueuePaperVerify(paperId: String, localOcrResultJson: String) {
        if (verifyingPaperIds.contains(paperId)) {
            Logger.debug(TAG, "已经正在验证，放弃验证, paperId：$paperId")
            return
        }
        DocumentStore.getInstance().getPaperById(paperId)?.also { paper ->
            // only papers with a local OCR result waiting for verification
            if (paper.ocrStatus != 1) {
                Logger.debug(TAG, "状态为${paper.ocrStatus} 放弃验证, paperId：$paperId")
                OcrHelper.removeOcrJsonRecord(paperId)
                return
            }

            // 2: synced
            if (paper.syncStatus != 2) {
                Logger.debug(TAG, "未同步，放弃验证, paperId：$paperId")
                return
            }

            // The id is added on the worker thread before the coroutine starts. Intents are
            // processed serially, so a second verify intent for this id finds it here until the
            // coroutine's finally removes it.
            verifyingPaperIds.add(paperId)

            // The request runs on GlobalScope, so onHandleIntent returns at once and does not wait
            // for the server.
            GlobalScope.launch {
                try {
                    val requestBody =
                        RequestBody.create(
                            MediaType.get("application/json; charset=utf-8"),
                            localOcrResultJson
                        )

                    apiClient.filterOcr(requestBody).let { response ->
                        when (response) {
                            is ApiSuccessResponse -> {
                                val responseData = response.body

                                if (responseData.ocrResult.isNotEmpty() && responseData.paperId.isNotEmpty()
                                ) {
                                    // Only a prefix is logged. For a 100-character result, min
                                    // gives 30 and characters 0 to 29 are shown. For a
                                    // 12-character result, all 12 characters are shown.
                                    val logResult = responseData.ocrResult.substring(
                                        0,
                                        min(responseData.ocrResult.length, 30)
                                    )
                                    Logger.debug(
                                        TAG,
                                        "本地OCR验证成功 paperId=${responseData.paperId} Result=${logResult}"
                                    )
                                } else {
                                    Logger.debug(
                                        TAG,
                                        "处理服务端OCR验证为空, paperId：$paperId" +
                                                "  response.body.paperId: ${responseData.paperId} result: ${responseData.ocrResult}"
                                    )
                                }

                                // The paper is read again after the request. Status 2 and the
                                // server text are written even when the response fields were
                                // empty. The JSON record is removed only when the paper still
                                // exists.
                                val paperInDb =
                                    DocumentStore.getInstance().getPaperById(paperId)
                                paperInDb?.also {
                                    it.ocrStatus = 2
                                    it.ocrResult = responseData.ocrResult

                                    DocumentStore.getInstance().updatePaperNow(it)
                                    OcrHelper.removeOcrJsonRecord(paperId)
                                } ?: Logger.debug(
                                    TAG,
                                    "处理服务端OCR验证, paperId：$paperId 没有找到内页"
                                )

                            }
                            is ApiEmptyResponse -> {
                                // On an empty response the record is discarded and the paper stays
                                // at status 1.
                                OcrHelper.removeOcrJsonRecord(paperId)
                            }
                            is ApiErrorResponse -> {
                                // On an error the record is kept, so verification can be sent
                                // again later.
                                Logger.debug(
                                    TAG,
                                    "处理服务端OCR验证出错, paperId：$paperId"
                                )
                                response.throwable?.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.debug(
                        TAG,
                        "处理服务端OCR验证异常: ${e.message}"
                    )
                    e.printStackTrace()
                } finally {
                    // Runs after success, error and exception alike, so the id never stays
                    // blocked.
                    verifyingPaperIds.remove(paperId)
                }

            }

        } ?: Logger.debug(
            TAG,
            "没有找到内页，放弃验证, paperId：$paperId"
        )

    }

    companion object {
        private const val TAG = "LOCAL_OCR_SERVICE"

        @Suppress("SpellCheckingInspection")
        private const val ACTION_Q_ACTION =
            "com.ralvivik.elfinbook.service.action.queue_paper"
        @Suppress("SpellCheckingInspection")
        private const val EXTRA_PAPER_ID =
            "com.ralvivik.elfinbook.service.extra.paper_id"
        @Suppress("SpellCheckingInspection")
        private const val EXTRA_VERIFY_JSON =
            "com.ralvivik.elfinbook.service.extra.local_ocr_result_json"
        @Suppress("SpellCheckingInspection")
        private const val ACTION_Q_VERIFY =
            "com.ralvivik.elfinbook.service.action.queue_paper_verify"

        /**
         * These are process-wide companion state: after setEnabled(false), queuePaper and
         * onHandleIntent both skip their work.
         */
        private var queueEnabled: Boolean = true

        private var ocrReady: Boolean = true

        /**
         * ocrReady ends up equal to OcrHelper.isSdkAtLeastM(), and nothing in the shown code
         * changes it afterwards.
         */
        init {
            ocrReady = if (OcrHelper.isSdkAtLeastM()) {
                true
            } else {
                false
            }
        }

        fun queuePaper(context: Context, paperId: String) {
            if (!ocrReady)
                return
            if (!queueEnabled)
                return
            val intent = Intent(context, LocalOcrService::class.java).apply {
                action = ACTION_Q_ACTION
                putExtra(EXTRA_PAPER_ID, paperId)
            }
            startServiceSafely(context, intent)
        }

        /**
         * This function checks neither flag itself. The service still starts, and onHandleIntent
         * then drops the intent if a gate is off.
         */
        fun queuePaperVerify(context: Context, paperId: String, localOcrResultJson: String) {
            val intent = Intent(context, LocalOcrService::class.java).apply {
                action = ACTION_Q_VERIFY
                putExtra(EXTRA_PAPER_ID, paperId)
                putExtra(EXTRA_VERIFY_JSON, localOcrResultJson)
            }

            startServiceSafely(context, intent)
        }

        fun setEnabled(enable: Boolean) {
            Logger.info(TAG, "本地OCR队列开关变化：enable: $enable")

            setQueueEnabled(enable)
        }

        private fun setQueueEnabled(enable: Boolean) {
            queueEnabled = enable
        }


        @JvmStatic
        fun startActionQueueAll(context: Context) {
            // Does nothing until the store reports its data ready. Only papers with a saved local
            // OCR key and status 0 are queued, highest id first: ids 3, 7 and 5 are queued as 7,
            // 5, 3.
            GlobalScope.launch {
                if (!DocumentStore.getInstance().isDataReady)
                    return@launch

                val localOcrKeySet = OcrHelper.getLocalOcrKeys().toSet()

                DocumentStore.getInstance().getPaperMap()?.values
                    ?.asSequence()
                    ?.filter {
                        // 0: not recognized yet
                        localOcrKeySet.contains(it?.paperId) && it?.ocrStatus == 0
                    }
                    ?.sortedWith(PaperIdComparator())
                    ?.forEach {
                        Logger.debug(TAG, "进入队列: ${it.paperId}")
                        queuePaper(context, it.paperId!!)
                    }
            }
        }


        @JvmStatic
        fun startActionVerifyAll(context: Context) {
            GlobalScope.launch {
                // Each entry maps a paper id to its saved local OCR JSON, and each entry becomes
                // one verify intent.
                val map: Map<String, String> = OcrHelper.getLocalOcrJsonMap()

                map.forEach { info ->
                    queuePaperVerify(context, info.key, info.value)
                }
            }
        }

        /**
         * The Retrofit OcrApi is created once, on the first use of apiClient, and is then shared
         * by all verify coroutines.
         */
        private val apiClientLazy = lazy {
            ElfinNetClient.run {
                retrofit.create(OcrApi::class.java)
            }
        }

        private val apiClient by apiClientLazy

        /**
         * Backed by ConcurrentHashMap because ids are added on the worker thread and removed from
         * coroutine threads.
         */
        private val verifyingPaperIds = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

        private class PaperIdComparator : Comparator<Paper> {
            // The arguments are swapped, o2 before o1, which reverses the natural order of id and
            // sorts descending.
            override fun compare(o1: Paper, o2: Paper) = compareValues(o2.id, o1.id)
        }

        /**
         * The exception message names the missing extra key.
         */
        @Suppress("SameParameterValue")
        private fun requiredExtraOf(intent: Intent?, extra: String) = intent?.getStringExtra(extra)
            ?: throw IllegalArgumentException("$extra 为空！")

        /**
         * Any Throwable from startService is caught and logged, and the intent is lost. For
         * example, Android throws IllegalStateException when a background app may not start a
         * service.
         */
        private fun startServiceSafely(context: Context, intent: Intent) {
            try {
                context.startService(intent)
            } catch (th: Throwable) {
                th.printStackTrace()
                Logger.info(TAG, "服务开启失败 ${th.message}")
            }
        }

    }
}
