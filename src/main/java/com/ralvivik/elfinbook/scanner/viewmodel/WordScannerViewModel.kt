/*
 * Recognizes a word in a camera bitmap, translates it from an on-device dictionary and fetches a
 * story for it over the network. A bitmap passed to recognizeBitmap goes to the OCR predictor.
 * processRecognition then sorts the detected blocks left to right, joins their letters into one
 * lowercase word, posts it to recognizedText and hands it to translate, which posts a (word,
 * translation) pair. initOcr must run before recognizeBitmap does anything, and checkDatabase and
 * downloadDictionary decide whether the dictionary database is fetched and unpacked beside the
 * app's databases. lookupWord keeps fetched stories in memory so a repeated word skips the
 * network.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.api.DownloadApi
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.api.StoryApi
import com.ralvivik.elfinbook.data.StoryInfo
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.ocr.LocalOcrLangType
import com.ralvivik.elfinbook.ocr.OcrPredictor
import com.ralvivik.elfinbook.ocr.result.TextBlock
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.ScannerFragmentArgs
import com.ralvivik.elfinbook.sqlite.dict.StarDictUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.UnzipUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Built only through the companion factories, which pass the app image repository as the
 * BorderDetector.
 */
class WordScannerViewModel constructor(
    initialState: WordScanState,
    private val mBitmapRepository: BorderDetector
) :BaseViewModel<WordScanState>(initialState) {
    //ocr
    private var ocr: OcrPredictor? = null

    /**
     * Story endpoint that lookupWord calls for words not yet in the stories cache.
     */
    private val wordApi = ElfinNetClient.retrofit.create(StoryApi::class.java)

    lateinit var executor: Executor


    /**
     * Cleared by the callback in initTts when the engine cannot speak English.
     */
    private var ttsReady = true
    /**
     * Assigned only in initTts, so any access before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textToSpeech: TextToSpeech

    /**
     * Holds the word together with its translation, so observers can tell which word the text
     * belongs to.
     */
    private val translationLiveData = MutableLiveData<Pair<String, String>>()
    private val recognizedTextLiveData = MutableLiveData<String>()

    private val storyLiveData = MutableLiveData<StoryInfo?>()
    val story: LiveData<StoryInfo?> get() = storyLiveData
    /**
     * In-memory cache for lookupWord, matched by exact, case-sensitive phrase equality; entries
     * are only added, never removed.
     */
    private val stories = ArrayList<StoryInfo>()

    val recognizedText:LiveData<String> get() = recognizedTextLiveData
    val translation: LiveData<Pair<String, String>> get() = translationLiveData

    //需要按x坐标排序
    private fun sortByX(list: ArrayList<TextBlock>) {
        // In-place bubble sort, ascending by the x of each block's first point; blocks swap only
        // when strictly greater, so blocks with equal x keep their order. E.g. x values 40, 10, 25
        // end as 10, 25, 40.
        val n = list.size
        if (n > 0) {
            for (i in 0 until n) {
                for (j in 0 until n - i - 1) {
                    // Each block must have at least one point, or this index throws.
                    if (list[j].points[0].x > list[j + 1].points[0].x) {
                        val temp = list[j]
                        list[j] =  list[j + 1]
                        list[j + 1] = temp
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when no cached story has this phrase.
     */
    private fun indexOfStory(word: String) = stories.indexOfFirst { word == it.phrase }

    private fun processRecognition() {
        ocr?.let {
            // Does nothing unless the predictor is ready and holds results from the last recognize
            // call.
            if (it.isReady() && it.hasModes()) {
                val mList = it.modes

                mList.forEachIndexed { id, block  ->
                    Logger.log("${block.text}$id")
                    block.points.forEachIndexed { bid, point ->
                        Logger.log("$bid${point.x}${point.y}")
                    }
                }
                //需要去掉不是字母的东西
                val str = joinLabels(mList)


                // postValue lets this run off the main thread.
                recognizedTextLiveData.postValue(str)

                translate(str)

            }
        }
    }

    /**
     * Keeps ASCII letters only, so "Hel-lo2" gives "Hello"; digits, punctuation, spaces and
     * accented letters are dropped.
     */
    private fun filterLetters(str: String): String {
        var sentence = ""
        str.forEach {
            if (it in 'a'..'z' || it in 'A'..'Z') {
                sentence += it
            }
        }
        return sentence
    }

    /**
     * Calls block synchronously with true when the dictionary must be downloaded.
     */
    fun checkDatabase(  block: (Boolean) -> Unit,
                        failed: (Exception) -> Unit) {
        val context = Injector.provideAppContext()
        val originDbFile = context.getDatabasePath(AppConstants.dictDbName)

        var mShouldDownloadDb = true

        // 已有足够大的词典数据库时不再下载
        if(originDbFile.exists()) {
            // A file of 28,000,000 bytes or less counts as incomplete and is downloaded again.
            if(originDbFile.length() > (28 * 1000 * 1000)) {
                mShouldDownloadDb = false

            }
        }

        block(mShouldDownloadDb)
    }


    /**
     * Sorts the caller's list in place as a side effect. E.g. blocks "ple!" at x 60 and "Ap" at x
     * 10 give "Ap" + "ple" = "apple".
     */
    fun joinLabels(models: ArrayList<TextBlock>): String {
        //Check label position
        sortByX(models)

        var sentence = ""
        models.forEach { item ->
            sentence += filterLetters(item.text)
        }


        return sentence.lowercase(Locale.getDefault())
    }

    /**
     * Asynchronous: returns at once, and success or failed is called later, from the IO coroutine
     * or from the Retrofit callback.
     */
    fun downloadDictionary(
        success: () -> Unit,
        failed: (Throwable) -> Unit
    ) {
        val api = RetrofitClient.getRetrofit().create(DownloadApi::class.java)

        val ODownloadURL = "https://cdn.wordscan.example/app/dict_v1.zip"

        val call = api.downloadFile(ODownloadURL)

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // Writing and unzipping run on the IO dispatcher inside viewModelScope, so
                    // they stop if the ViewModel is cleared.
                    viewModelScope.launch(Dispatchers.IO) {
                        val context = Injector.provideAppContext()
                        kotlin.runCatching {
                            // The zip goes to an internal cache folder first, then is extracted
                            // into the directory holding the app's databases, where checkDatabase
                            // looks for dictDbName.
                            val savePath = AppConstants.getInternalFilePath(context, "ElfinbookCache") +
                                    File.separator + "dict.zip"
                            saveResponseBody(
                                response.body(),
                                savePath
                            )

                            //过数据库放目录
                            val dbDic = context.getDatabasePath(AppConstants.dictDbName).parent

                            UnzipUtils.unzip(File(savePath), dbDic)

                        }.onSuccess {
                            success()
                        }.onFailure {
                            // Deleting the database file on any failure keeps a partly extracted
                            // file from counting as a present dictionary later.
                            com.blankj.utilcode.util.FileUtils.delete(context.getDatabasePath(AppConstants.dictDbName))
                            failed(it)
                        }
                    }

                } else {
                    // Non-success HTTP responses are reported with the response message.
                    failed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                failed(t)
            }
        })
    }

    //TTS的预加载
    fun initTts(context: Context) {
        // The engine starts asynchronously, so the language is set in the init listener and not
        // after the constructor returns.
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = textToSpeech.setLanguage(Locale.ENGLISH)

                // Only language-available or language-and-country-available results leave ttsReady
                // as it is; any other result marks it false.
                if (result != TextToSpeech.LANG_AVAILABLE && result != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    setTtsReady(false)
                }
            }
        }
    }

    /**
     * Silently skips when no predictor exists, the bitmap is null or the predictor is not ready;
     * otherwise recognition and processing run on the calling thread.
     */
    fun recognizeBitmap(bitmap: Bitmap?) {
        ocr?.let {
            if(bitmap != null) {
                if (it.isReady()) {
                    ocr!!.recognize(bitmap)
                    processRecognition()
                }
            }
        }
    }

    /**
     * Replaces any previous predictor and returns its initialize result; on false the predictor
     * stays assigned and recognizeBitmap relies on isReady.
     */
    fun initOcr(context: Context): Boolean {
        ocr = OcrPredictor()
        return ocr!!.initialize(context, LocalOcrLangType.EBLocalOCRLangZH)
    }

    @Throws(IOException::class)
    fun saveResponseBody(body: ResponseBody?, savePath: String): String {
        if (body == null) {
            return ""
        }

        val inputStream = body.byteStream()
        try {
            val file =  File(savePath)
            if(!file.exists()) {
                com.blankj.utilcode.util.FileUtils.createOrExistsFile(file)
            }

            FileOutputStream(savePath).use { outputStream ->
                val buffer = ByteArray(4096)
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            }

            return savePath
        } finally {
            // The input stream is closed even when writing fails; the output stream is closed by
            // use.
            inputStream.close()
        }
    }

    fun setTtsReady(value: Boolean) {
        ttsReady = value
    }

    /**
     * okResult is wrapped as the click listener handed to the tip dialog, which is shown under the
     * tag "CancelTipDialog".
     */
    fun showCancelDialog(context: Context, fragmentManger: FragmentManager, tipWord: String, okResult: () -> Unit) {

        fragmentManger.showDialogIfAbsent("CancelTipDialog") {
            ElfinBookDialogFactory.createTipDialog(
                context, fragmentManger, tipWord,
                View.OnClickListener { okResult() }, null
            )
        }

    }

    //用于查词用
    fun lookupWord(word: String) {
        // Empty words never hit the cache, because only stories with a non-empty phrase are
        // cached.
        val index = indexOfStory(word)

        if (index >= 0) {
            storyLiveData.postValue(stories[index])
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            if (word.isNotEmpty()) {
                val res = wordApi.getStory(word)

                if (res is ApiSuccessResponse) {
                    val s = res.body

                    val p =
                        mapOf<String, Any>(
                            "type" to 1
                        )

                    // The same event is tracked with type 1 on success and type 0 otherwise.
                    com.ralvivik.elfinbook.tools.TdUtils.trackEvent("WordScan_LockWord", "", p)
                   // 加入进去
                    if(s.phrase.isNotEmpty() && s.story.isNotEmpty()) {
                        stories.add(s)
                    }
                    storyLiveData.postValue(s)
                } else {
                    val p =
                        mapOf<String, Any>(
                            "type" to 0,
                        )

                    com.ralvivik.elfinbook.tools.TdUtils.trackEvent("WordScan_LockWord", "", p)
                }
            }
        }
    }

    /**
     * Looks the word up on the IO dispatcher; nothing is posted when there is no entry or no
     * translation, so observers keep the previous pair.
     */
    fun translate(word: String){
        //异步
        viewModelScope.launch(Dispatchers.IO) {
            val result = StarDictUtils.lookup(word)

            Logger.logWithTag("fuck", "$word $result")
            result?.let{
                val translation = result.translation
                if(translation != null) {
                    val sys = System.getProperty("line.separator").orEmpty()
                    // 换成系统换行符
                    val returnTranslationNewStyle = translation.replace("\\n", sys)
                    translationLiveData.postValue(Pair(word, returnTranslationNewStyle))
                }

            }
        }
    }

    /**
     * Serves both MvRx and plain ViewModelProvider creation, and each path builds the ViewModel
     * the same way.
     */
    companion object :
        MvRxViewModelFactory<WordScannerViewModel, WordScanState>,
        ViewModelProvider.Factory {
                override fun create(
                    viewModelContext: ViewModelContext,
                    state: WordScanState
                ): WordScannerViewModel {
                    return WordScannerViewModel(state, Injector.provideAppImageRepository())
                }

                override fun initialState(viewModelContext: ViewModelContext): WordScanState {
                    val bundle =
                        viewModelContext
                            .requireBundle()
                    ScannerFragmentArgs.ScannerFragmentArgsFactory.fromBundle(bundle)

                    return WordScanState()
                }

                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Rejects any class that WordScannerViewModel cannot be assigned to, so the
                    // unchecked cast below runs only for this class or a supertype.
                    if (!modelClass.isAssignableFrom(WordScannerViewModel::class.java)) {
                        throw IllegalStateException(
                            "This ViewModelFactory only can create instance of [" +
                                    WordScannerViewModel::class.java.name + "]"
                        )
                    }

                    return WordScannerViewModel(
                        WordScanState(),
                        Injector.provideAppImageRepository()
                    ) as T

                  }
                }
}
