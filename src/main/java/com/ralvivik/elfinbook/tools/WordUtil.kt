/*
 * Exports a document's or a single paper's OCR text as a local text file, a server-built Word file
 * or a server-built Excel file, and reports the local file path through a listener. Each public
 * export first makes sure its target directory exists. It then calls a check…Cache helper, which
 * either reports an existing cached file or runs a cache-miss callback with a fresh timestamped
 * path. For Word and Excel that callback runs an RxJava chain: a request on an IO thread, a URL
 * check on the main thread, a download streamed to disk on IO, a SimpleCacheUtil record, and the
 * listener call back on the main thread. Text exports write the file directly on the caller's
 * thread and make no network request.
 */
package com.ralvivik.elfinbook.tools

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.api.WebApi
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.data.UrlResponse
import com.ralvivik.elfinbook.data.WordReq
import com.ralvivik.elfinbook.extensions.bindToOwner
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.network.AppExecutors
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import okhttp3.MediaType
import okhttp3.RequestBody
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Public methods return Unit and report outcomes only through the listener they receive. Some
 * early returns, such as empty OCR content, call no listener at all.
 */
@SuppressLint("SimpleDateFormat")
object WordUtil {
    /**
     * Shared by all three name builders and created on first use. The pattern gives 14 digits, and
     * "hh" is the 12-hour clock field, so morning and afternoon times with the same clock hour
     * produce the same hour digits.
     */
    private val dateFormat by lazy { SimpleDateFormat("yyyyMMddhhmmss") }

    /**
     * Returns null without touching the cache when docId is null, because the elvis operator
     * returns from the function. Otherwise the lookup is keyed by id, two type arguments and the
     * document's lastUpdateTime.
     */
    private fun getDocTxtCacheEntry(doc: Document): SimpleCacheUtil.Cache? {
        return SimpleCacheUtil.getEntry(doc.docId?:return null, SimpleCacheUtil.PAPER,SimpleCacheUtil.WORD,doc.lastUpdateTime)
    }
    private fun getPaperTxtCacheEntry(paper: Paper): SimpleCacheUtil.Cache? {
        return SimpleCacheUtil.getEntry(paper.paperId?:return null,SimpleCacheUtil.PAPER,SimpleCacheUtil.WORD,paper.lastUpdateTime)
    }
    private fun getPaperExcelCacheEntry(paper: Paper): SimpleCacheUtil.Cache? {
        return SimpleCacheUtil.getEntry(paper.paperId?:return null,SimpleCacheUtil.PAPER,SimpleCacheUtil.EXCEL,paper.lastUpdateTime)
    }
    /**
     * Same lookup shape as the helpers above, but with literal type arguments. checkDocTxtCache is
     * the only caller.
     */
    private fun getDocWordCacheEntry(doc: Document): SimpleCacheUtil.Cache? {
        return SimpleCacheUtil.getEntry(doc.docId?:return null,1,6,doc.lastUpdateTime)
    }
    private fun getPaperWordCacheEntry(paper: Paper): SimpleCacheUtil.Cache? {
        return SimpleCacheUtil.getEntry(paper.paperId?:return null,SimpleCacheUtil.PAPER,6,paper.lastUpdateTime)
    }

    /**
     * Used by text and Word exports. onSuccess receives the absolute path of either a cached file
     * or a newly written file.
     */
    interface ExportListener {
        fun onFail(msg: String)
        fun onSuccess(path: String)
    }

    /**
     * onSuccess also carries a file name and a timestamp. This file always passes an empty string
     * for filename.
     */
    interface ExcelListener {
        fun onFail(msg: String)
        fun onSuccess(path: String, filename: String, lastUpdate: Long)
    }

    /**
     * Appends the current timestamp, then replaces whitespace, commas and colons with underscores.
     * For example, "a b,c" becomes "a_b_c" followed by the 14 timestamp digits. Because the
     * timestamp changes each second, repeated exports do not reuse a name.
     */
    private fun buildSafeName(name: String): String {
        val str = name + dateFormat.format(System.currentTimeMillis()).toString()
        return Regex("[\\s,:]").replace(str, "_")
    }

    /**
     * A fresh path is built on every call, even when a cached file will be reported instead. Only
     * the cache-miss callback uses this path.
     */
    private fun checkPaperExcelCache(
        paper: Paper,
        listener: ExcelListener,
        onCacheMiss: (filePath: String) -> Unit
    ) {
        val filePath =
            AppConstants.excelDir + File.separator + buildSafeName(paper.paperName.orEmpty())
        val cacheEntry = getPaperExcelCacheEntry(paper)
        // Three conditions send the call to onCacheMiss: no entry, an entry whose lastUpdateTime
        // differs from the paper's, or an entry whose file has been deleted from disk. Only a
        // matching, existing file counts as a hit.
        when {
            cacheEntry == null -> {
                onCacheMiss(filePath)
            }
            cacheEntry.lastUpdateTime != paper.lastUpdateTime -> {
                onCacheMiss(filePath)
            }
            else -> {
                val cacheFile = File(cacheEntry.content)
                if (!cacheFile.exists()) {
                    onCacheMiss(filePath)
                } else {
                    // On a hit, the stored path goes back to the listener with the paper's own
                    // lastUpdateTime, not the time saved in the entry.
                    listener.onSuccess(cacheEntry.content,"", paper.lastUpdateTime)
                }
            }
        }
    }


    /**
     * Produces the same result as buildSafeName and is used for Word paths. The extension is added
     * later, once the download URL is known.
     */
    private fun buildSafeFileName(name: String): String {
        val str = name + dateFormat.format(System.currentTimeMillis()).toString()
        return Regex("[\\s,:]").replace(str, "_")
    }

    /**
     * ".txt" is appended before the replacement step, which cannot change it because the pattern
     * has no dot.
     */
    private fun buildTxtFileName(name: String): String {
        val str = name + dateFormat.format(System.currentTimeMillis()).toString() + ".txt"
        return Regex("[\\s,:]").replace(str, "_")
    }

    /**
     * Reads the PAPER/WORD entry, which is the one downloadPaperWord writes. A hit therefore
     * returns the earlier download's path, including its extension.
     */
    private fun checkPaperWordCache(
        paper: Paper,
        listener: ExportListener,
        onCacheMiss: (filePath: String) -> Unit
    ) {
        val filePath =
            AppConstants.wordDir + File.separator + buildSafeFileName(paper.paperName.orEmpty())
        val cacheEntry = getPaperTxtCacheEntry(paper)
        when {
            cacheEntry == null -> {
                onCacheMiss(filePath)
            }
            cacheEntry.lastUpdateTime != paper.lastUpdateTime -> {
                onCacheMiss(filePath)
            }
            else -> {
                val cacheFile = File(cacheEntry.content)
                if (!cacheFile.exists()) {
                    onCacheMiss(filePath)
                } else {
                    listener.onSuccess(cacheEntry.content)
                }
            }
        }
    }

    /**
     * Mirrors checkPaperWordCache for a Document, keyed by docId. It reads the same PAPER/WORD
     * entry type that downloadDocWord writes.
     */
    private fun checkDocWordCache(
        doc: Document,
        listener: ExportListener,
        onCacheMiss: (filePath: String) -> Unit
    ) {
        val filePath = AppConstants.wordDir + File.separator + buildSafeFileName(doc.docName.orEmpty())
        val cacheEntry = getDocTxtCacheEntry(doc)
        when {
            cacheEntry == null -> {
                onCacheMiss(filePath)
            }
            cacheEntry.lastUpdateTime != doc.lastUpdateTime -> {
                onCacheMiss(filePath)
            }
            else -> {
                val cacheFile = File(cacheEntry.content)
                if (!cacheFile.exists()) {
                    onCacheMiss(filePath)
                } else {
                    listener.onSuccess(cacheEntry.content)
                }
            }
        }
    }

    /**
     * wordText is passed unchanged to onCacheMiss, so the caller's lambda receives the text as a
     * parameter instead of capturing it.
     */
    private fun checkPaperTxtCache(
        paper: Paper,
        wordText: String,
        listener: ExportListener,
        onCacheMiss: (filePath: String, txt: String) -> Unit
    ) {
        val filePath = AppConstants.txtDir + File.separator + buildTxtFileName(paper.paperName.orEmpty())

        val cacheEntry = getPaperWordCacheEntry(paper)
        when {
            cacheEntry == null -> {
                onCacheMiss(filePath, wordText)
            }
            cacheEntry.lastUpdateTime != paper.lastUpdateTime -> {
                onCacheMiss(filePath, wordText)
            }
            else -> {
                val cacheFile = File(cacheEntry.content)
                if (!cacheFile.exists()) {
                    onCacheMiss(filePath, wordText)
                } else {
                    listener.onSuccess(cacheEntry.content)
                }
            }
        }
    }

    /**
     * Mirrors checkPaperTxtCache for a Document, looking up the entry from getDocWordCacheEntry.
     */
    private fun checkDocTxtCache(
        doc: Document,
        wordText: String,
        listener: ExportListener,
        onCacheMiss: (filePath: String, txt: String) -> Unit
    ) {
        val filePath = AppConstants.txtDir + File.separator + buildTxtFileName(doc.docName.orEmpty())

        val cacheEntry = getDocWordCacheEntry(doc)
        when {
            cacheEntry == null -> {
                onCacheMiss(filePath, wordText)
            }
            cacheEntry.lastUpdateTime != doc.lastUpdateTime -> {
                onCacheMiss(filePath, wordText)
            }
            else -> {
                val cacheFile = File(cacheEntry.content)
                if (!cacheFile.exists()) {
                    onCacheMiss(filePath, wordText)
                } else {
                    listener.onSuccess(cacheEntry.content)
                }
            }
        }
    }


    /**
     * Asks the server to convert the text, downloads the file at the returned URL to wordPath plus
     * the URL's extension, records it in the cache, and reports the result. On any error it calls
     * itself again with a smaller tryTime.
     */
    private fun downloadDocWord(
        wordReq: RequestBody,
        listener: ExportListener,
        wordPath: String,
        doc: Document,
        lifecycleOwner: LifecycleOwner,
        tryTime: Int //剩余尝试次数
    ) {
        val webApi = RetrofitClient.getRetrofit().create(WebApi::class.java)
        // Written in the flatMap below and read in the following map. This works because each item
        // passes through flatMap before map sees it.
        var prex = ""
        webApi.convertWordToJson(wordReq).subscribeOn(Schedulers.io())
            .flatMap { Observable.just(it) }
            .observeOn(AndroidSchedulers.mainThread())
            //判断接口返回是否成功
            .filter {
                // If data is not a UrlResponse, the cast throws. That error skips onFail here,
                // goes to the subscribe error handler, and triggers a retry.
                if (it.data != null && (it.data as UrlResponse).url.isNotEmpty()) {
                    true
                } else {
                    listener.onFail(
                        getStringOrApp(
                            R.string.TipSomethingWrong
                        ) + " " + it.message
                    )
                    // Dropping the item ends this attempt with no success callback and no retry.
                    // The failure has already been reported just above.
                    false
                }
            }.observeOn(Schedulers.io())//线程调度
            //获取下载文件的地址并请求
            .flatMap { model ->
                val url = (model.data as UrlResponse).url
                Log.d("WordUtil_word", "download url is $url")
                // Takes the text after the last dot. For ".../x/report.docx" this gives ".docx".
                // If the URL has no dot, lastIndexOf returns -1, so the whole URL follows the dot.
                prex = "." + url.substring(url.lastIndexOf(".") + 1)
                webApi.fetchFile(url)
            }
            //将文件写入目录
            .map {
                // The file name is wordPath plus prex, so the extension comes from the download
                // URL.
                val inputStream = it.byteStream()
                //声明需要创建的文件
                val docFile = File(wordPath + prex)
                inputStream.use {
                    // createNewFile returns false if the file already exists, and that result is
                    // ignored. FileOutputStream then truncates and overwrites the file either way.
                    docFile.createNewFile() // 创建文件
                    FileOutputStream(docFile).use { outputStream -> // 准备写入文档
                        val buffer = ByteArray(4096)
                        var l: Int
                        // Copies in 4096-byte chunks until read returns -1. Only the l bytes
                        // actually read are written each time.
                        while (inputStream.read(buffer).also { l = it } != -1) { //循环写入数据
                            outputStream.write(buffer, 0, l)
                        }
                        outputStream.flush()
                    }
                }
                docFile
            }.map { file ->
                if (file.exists()){
                    // The entry is stored with the document's lastUpdateTime so that
                    // checkDocWordCache's comparison matches later. If docId is null, the
                    // assertion throws into the error handler.
                    SimpleCacheUtil.put(SimpleCacheUtil.Cache(doc.docId!!,file.path,doc.lastUpdateTime),SimpleCacheUtil.PAPER,SimpleCacheUtil.WORD)
                }
                file
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                if (file.exists()) {
                    // Reached only when the downloaded file exists. A missing file produces the
                    // "-104" failure instead.
                    listener.onSuccess(file.path)
                } else {
                    listener.onFail(getStringOrApp(
                        R.string.TipSomethingWrong
                    ) + "-104")
                }
            }, {
                it.printStackTrace()
                // A call starting at tryTime 3 retries with 2, 1, 0 and then -1. That gives five
                // attempts in total before onFail is called with the last error message.
                if (tryTime >= 0) {
                    // The error handler runs on the main thread, so the 3-second sleep happens on
                    // the IO executor to keep the UI responsive. Each retry also repeats the
                    // conversion request.
                    AppExecutors.ioExecutor.execute {
                        //失败后间隔3秒再试
                        Thread.sleep(3000L)
                        //剩余尝试次数-1
                        downloadDocWord(wordReq, listener, wordPath, doc, lifecycleOwner,tryTime - 1)
                    }
                } else {
                    listener.onFail(it.message.toString())
                    Logger.debug("转WORD失败:",it.message)
                }
            }).bindToOwner(lifecycleOwner)

    }

    /**
     * Same pipeline and retry rule as downloadDocWord, but keyed by paperId. This variant logs
     * every failure, not just the final one.
     */
    private fun downloadPaperWord(
        wordReq: RequestBody,
        listener: ExportListener,
        wordPath: String,
        paper: Paper,
        lifecycleOwner: LifecycleOwner,
        tryTime: Int //剩余尝试次数
    ) {
        val webApi = RetrofitClient.getRetrofit().create(WebApi::class.java)
        var prex = ""
        webApi.convertWordToJson(wordReq).subscribeOn(Schedulers.io())
            .flatMap { Observable.just(it) }
            .observeOn(AndroidSchedulers.mainThread())
            //判断接口返回是否成功
            .filter {
                if (it.data != null && (it.data as UrlResponse).url.isNotEmpty()) {
                    true
                } else {
                    listener.onFail(
                        getStringOrApp(
                            R.string.TipSomethingWrong
                        ) + " " + it.message
                    )
                    false
                }
            }.observeOn(Schedulers.io())//线程调度
            //获取下载文件的地址并请求
            .flatMap { model ->
                val url = (model.data as UrlResponse).url
                Log.d("WordUtil_word", "download url is $url")
                // Same extension extraction as in downloadDocWord. The extension is appended to
                // wordPath when the file is created.
                prex = "." + url.substring(url.lastIndexOf(".") + 1)
                webApi.fetchFile(url)
            }
            //将文件写入目录
            .map {
                val inputStream = it.byteStream()
                //声明需要创建的文件
                val docFile = File(wordPath + prex)
                inputStream.use {
                    docFile.createNewFile() // 创建文件
                    FileOutputStream(docFile).use { outputStream -> // 准备写入文档
                        val buffer = ByteArray(4096)
                        var l: Int
                        while (inputStream.read(buffer).also { l = it } != -1) { //循环写入数据
                            outputStream.write(buffer, 0, l)
                        }
                        outputStream.flush()
                    }
                }
                docFile
            }.map { file ->
                if (file.exists()){
                    // Stored under the paper's lastUpdateTime, which is the value
                    // checkPaperWordCache compares on the next export.
                    SimpleCacheUtil.put(
                        SimpleCacheUtil.Cache(
                            paper.paperId!!,
                            file.path,
                            paper.lastUpdateTime
                        ), SimpleCacheUtil.PAPER, SimpleCacheUtil.WORD
                    )
                }
                file
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                if (file.exists()) {
                    listener.onSuccess(file.path)
                } else {
                    listener.onFail(getStringOrApp(
                        R.string.TipSomethingWrong
                    ) + "-104")
                }
            }, {
                it.printStackTrace()
                Logger.debug("转WORD失败:",it.message)

                // The same countdown as the document variant: five attempts in total when started
                // at 3.
                if (tryTime >= 0) {
                    AppExecutors.ioExecutor.execute {
                        //失败后间隔3秒再试
                        Thread.sleep(3000L)
                        //剩余尝试次数-1
                        downloadPaperWord(
                            wordReq, listener, wordPath, paper, lifecycleOwner,  tryTime - 1
                        )
                    }
                } else {
                    listener.onFail(it.message.toString())
                }
            }).bindToOwner(lifecycleOwner)

    }

    /**
     * Writes the given text to a timestamped .txt file unless the cache check finds a matching
     * existing file. Empty content returns silently with no callback.
     */
    fun exportDocTxt(doc: Document, ocrContent: String, listener: ExportListener) {
        if (ocrContent.isEmpty()) {
            return
        }

        val file = File(AppConstants.txtDir)
        if (!file.exists()) {
            // mkdirs returns false on failure. The "-103" suffix identifies this step in the
            // message the user sees.
            if (!file.mkdirs()) {
                Logger.error(
                    "WordUtil",
                    "Can not create word cache Dir:${file.path}"
                )
                listener.onFail(getStringOrApp(
                    R.string.TipSomethingWrong
                ) + "-103")
                return
            }
        }
        // The lambda runs synchronously inside checkDocTxtCache, so the listener is called before
        // this method returns.
        checkDocTxtCache(
            doc,
            ocrContent,
            listener
        ) { filePath: String, txt: String ->
            val txtFile = File(filePath) // txt file path
            // writeStringToFile reports success as a Boolean. A false result becomes the "-102"
            // failure.
            if (FileSizeCalculator.writeStringToFile(txt, txtFile)) {
                listener.onSuccess(txtFile.path)
            } else {
                listener.onFail(getStringOrApp(
                    R.string.TipSomethingWrong
                ) + "-102")
            }
        }
    }

    /**
     * Paper counterpart of exportDocTxt, with the same empty-content and directory rules.
     */
    fun exportPaperTxt(paper: Paper, ocrContent: String, listener: ExportListener) {
        if (ocrContent.isEmpty()) {
            return
        }

        val file = File(AppConstants.txtDir)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.error(
                    "WordUtil",
                    "Can not create word cache Dir:${file.path}"
                )
                listener.onFail(getStringOrApp(
                    R.string.TipSomethingWrong
                ) + "-103")
                return
            }
        }
        checkPaperTxtCache(
            paper,
            ocrContent,
            listener
        ) { filePath: String, txt: String ->
            val txtFile = File(filePath) // txt file path
            if (FileSizeCalculator.writeStringToFile(txt, txtFile)) {
                listener.onSuccess(txtFile.path)
            } else {
                listener.onFail(getStringOrApp(R.string.TipSomethingWrong) + "-102")
            }
        }
    }

    /**
     * Sends the OCR text of all the document's sub-papers to the server for Word conversion. It
     * returns silently when there are no sub-papers or all of them have empty OCR text.
     */
    fun exportDocWord(context: LifecycleOwner, doc: Document, listener: ExportListener) {
        val docPapers = doc.subPapers.orEmpty()
        if (docPapers.isEmpty() || docPapers.all { it.ocrResult.isNullOrEmpty() }) {
            return
        }

        // Keeps sub-paper order and skips null or empty results. For example, pages with results
        // ["a", "", null, "b"] send ["a", "b"].
        val ocrResultList = mutableListOf<String>()
        for (paper in docPapers) {
            if (paper.ocrResult.isNullOrEmpty()) {
                continue
            }
            ocrResultList.add(paper.ocrResult!!)
        }

        val file = File(AppConstants.wordDir)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.error(
                    "WordUtil",
                    "Can not create word cache Dir:${file.path}"
                )
                listener.onFail(getStringOrApp(R.string.TipSomethingWrong) + "-106")
                return
            }
        }
        // The JSON body is built before the cache check, so it is created even when a cached file
        // ends up being reported.
        val wordReq = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(
                WordReq(
                    docId = doc.docId,
                    contentList = ocrResultList
                )
            )
        )
        // A tryTime of 3 allows up to five conversion attempts on a cache miss.
        checkDocWordCache(
            doc,
            listener
        ) { filePath: String ->
            downloadDocWord(
                wordReq,
                listener, filePath, doc, context,3
            )
        }
    }

    /**
     * Single-paper Word export. A null or empty ocrResult returns without calling the listener.
     */
    fun exportPaperWord(context: LifecycleOwner, paper: Paper, listener: ExportListener) {
        val ocrResult = paper.ocrResult

        if (ocrResult.isNullOrEmpty()) {
            return
        }

        val file = File(AppConstants.wordDir)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.error(
                    "WordUtil",
                    "Can not create word cache Dir:${file.path}"
                )
                listener.onFail(getStringOrApp(R.string.TipSomethingWrong) + "-106")
                return
            }
        }
        // Sends the paper's text as a one-element contentList, so the request has the same shape
        // as the document export.
        val wordReq = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(
                WordReq(
                    paperId = paper.paperId,
                    contentList = listOf(ocrResult)
                )
            )
        )
        checkPaperWordCache(paper, listener) { filePath: String ->
            downloadPaperWord(
                wordReq, listener, filePath, paper, context,  3
            )
        }
    }

    /**
     * Asks the server to export the paper to Excel, downloads the file, and caches it. Unlike the
     * Word exports, any error goes straight to onFail with no retry.
     */
    fun exportPaperExcel(
        context: LifecycleOwner,
        paper: Paper,
        listener: ExcelListener,
    ) {
        val cacheDir = File(AppConstants.excelDir)
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Logger.error(
                    "WordUtil",
                    "Can not create word cache Dir:${cacheDir.path}"
                )
                listener.onFail(getStringOrApp(
                    R.string.TipSomethingWrong
                ) + "-101")
                return
            }
        }
        // Declared outside the cache-miss lambda and set by the flatMap before the map builds the
        // file name from it.
        var prex = ""

        checkPaperExcelCache(paper, listener) { path ->

            val webApi = RetrofitClient.getRetrofit().create(WebApi::class.java)
            // If paperId is null, this assertion throws on the calling thread before the request
            // is made.
            webApi.exportExcel(paper.paperId!!, 0).subscribeOn(Schedulers.io())
                .flatMap {
                    Observable.just(
                        it.data
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                //判断接口返回是否成功
                .filter {
                    // Checks both the response data and its URL. An empty or missing URL is
                    // reported as "-404", and the chain then ends without a success callback.
                    if (it != null && !it.url.isNullOrEmpty()) {
                        true
                    } else {
                        Logger.error(
                            "WordUtil",
                            "url 不存在 为空 或者 接口返回错误"
                        )
                        listener.onFail(getStringOrApp(
                            R.string.TipSomethingWrong
                        ) + "-404")
                        false
                    }
                }.observeOn(Schedulers.io())//线程调度
                //获取下载文件的地址并请求
                .flatMap {
                    val url = it.url
                    Log.d("WordUtil_excel", "download url is $url")

                    // The filter has already rejected null URLs, so this check mostly gives the
                    // compiler a non-null url.
                    if (url == null) {
                        throw Exception("no url existed")
                    }

                    prex = "." + url.substring(url.lastIndexOf(".") + 1)

                    webApi.fetchFile(url)
                }
                //将文件写入目录
                .map {
                    val inputStream = it.byteStream()
                    //声明需要创建的文件
                    val docFile = File(path + prex)
                    inputStream.use {
                        docFile.createNewFile() // 创建文件
                        FileOutputStream(docFile).use { outputStream -> // 准备写入文档
                            val buffer = ByteArray(4096)
                            var l: Int
                            while (inputStream.read(buffer).also { l = it } != -1) { //循环写入数据
                                outputStream.write(buffer, 0, l)
                            }
                            outputStream.flush()
                        }
                    }
                    docFile
                }.map { file ->
                    val lastUpdateTime = System.currentTimeMillis() / 1000
                    if (file.exists()) {
                        SimpleCacheUtil.put(
                            SimpleCacheUtil.Cache(
                                paper.paperId!!,
                                file.path,
                                lastUpdateTime
                            ), SimpleCacheUtil.PAPER, SimpleCacheUtil.EXCEL
                        )

                    }
                    Pair<File, Long>(file, lastUpdateTime)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    if (pair.first.exists()) {
                        // The listener receives the path, an empty file name and the write time in
                        // seconds.
                        listener.onSuccess(pair.first.path, "",pair.second)
                    } else {
                        listener.onFail(getStringOrApp(R.string.TipSomethingWrong) + "-100")
                    }
                }, {
                    // Network, cast and disk errors all end here after a single attempt.
                    it.printStackTrace()
                    Logger.error("WordUtil", it.message)
                    listener.onFail(it.message.toString())
                }).bindToOwner(context)
        }
    }

}
