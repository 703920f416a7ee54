/*
 * Reads a word or short text aloud through one shared Android TextToSpeech engine and reports
 * progress through LiveData: 1 when an utterance starts and 2 when it finishes. getOrCreate builds
 * the single instance, whose engine speaks the first text once it is ready, and later calls reuse
 * that engine for new text. Pausing estimates how much was spoken from the elapsed time and a
 * per-character duration, then keeps only the remainder, which resume speaks. release shuts the
 * engine down and clears the instance, so the next getOrCreate starts afresh.
 */
package com.ralvivik.elfinbook.scanner.media

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import java.util.Locale

/**
 * Describe:
 *
 *  背单词识别后把单词播放出来
 */
class WordSpeaker private constructor(
    context: Context,
    storyText: String,
    pitch: Float,
    rate: Float,
    private var word: String
) : BaseTTSManager {


    private var startTimeMillis: Long = 0 // 记录开始播放的时间 毫秒 long 现在时间
    private var tts: TextToSpeech? = null
    private var elapsedMillis: Long = 0
    private var paused = false
    private var wordDurationMs: Long = 225 // 单个字符估算时长，毫秒
    private var story: String? = null // 记录当前故事字符串
    private var currentWord: String? = null
    private var speechRate: Float = 1.0f
    private val progressData = MutableLiveData<Int>()
    private var utteranceState = -1

    /**
     * Trims story to the part not yet spoken, using the elapsed time divided by the per-character
     * time. At 225 ms per character, 1000 ms gives position 4 and keeps the text from index 3.
     * Past the whole text's estimated length it returns an empty string. story must be non-null.
     */
    private fun consumeStory(durationMs: Long): String {
        val characterPosition = (durationMs / wordDurationMs).toInt()
        if (durationMs > wordDurationMs * story!!.length) return ""
        // 回退一个字符续播，不足一个字符时从头开始
        story = story!!.substring(maxOf(characterPosition - 1, 0))
        return story!!
    }

    /**
     * Stores the text for later pause bookkeeping and restarts the clock. QUEUE_FLUSH drops any
     * utterance in progress, and every utterance of this instance shares the same id.
     */
    override fun speak(text: String?) {
        story = text
        startTimeMillis = System.currentTimeMillis()
        val result = tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "" + hashCode())
        Logger.log("state", "\n----------$result\n")
    }

    fun getProgress(): LiveData<Int> = progressData

    /**
     * 暂停播放，并记录尚未播放的内容
     */
    fun stopAndRecord() {
        // Marks the stop as manual, so onDone skips the full-play event and keeps the trimmed
        // text.
        paused = true
        elapsedMillis = System.currentTimeMillis() - startTimeMillis
        story = consumeStory(elapsedMillis)
        // Flushing with an empty utterance halts the current speech.
        tts?.speak("", TextToSpeech.QUEUE_FLUSH, null, "" + hashCode())
    }

    fun resume() {
        paused = false
        speak(story)
    }

    fun setRate(rate: Float) {
        // Changes only the engine rate; unlike adjustRate, it leaves the per-character estimate as
        // it was.
        tts?.setSpeechRate(rate)
    }

    fun setPitch(pitch: Float) {
        tts?.setPitch(pitch)
    }

    /** The text the next [resume] reads, from its start. */
    fun setText(text: String) {
        story = text
    }

    /**
     * 设置语速，并按语速变化调整单个字符的估算时长。
     * @param rate 语速
     */
    fun adjustRate(rate: Float) {
        tts?.let {
            it.setSpeechRate(rate)
            // Per-character time scales inversely with rate: going from 1.0 to 1.5 turns 225 ms
            // into 150 ms.
            wordDurationMs = (wordDurationMs * speechRate / rate).toLong()
            speechRate = rate
        }
    }

    fun playStory(word: String?) {
        currentWord = word
        speak(word)
    }

    fun release() {
        tts?.stop()
        tts?.shutdown()
        // Clearing instance lets the next getOrCreate build a new engine.
        instance = null
        Logger.print("")
    }

    companion object {
        private var instance: BaseTTSManager? = null
        fun getOrCreate(
            context: Context,
            story: String,
            word: String = "",
            pitch: Float = 1f,
            rate: Float = 1f
        ): BaseTTSManager? {
            // Creation is double-checked under the class lock. A new instance speaks story only
            // after its engine reports ready. An existing one takes the new word for tracking and
            // speaks story at once.
            if (instance == null) {
                synchronized(WordSpeaker::class.java) {
                    if (instance == null) {
                        instance = WordSpeaker(context, story, pitch, rate, word)
                    }
                }
            } else {
                (instance as WordSpeaker).word = word
                (instance as WordSpeaker).playStory(story)
            }
            return instance
        }

        private fun onTtsInit(
            speaker: WordSpeaker,
            context: Context,
            pitch: Float,
            rate: Float,
            story: String,
            status: Int
        ) {
            // A failed initialisation leaves the speaker silent, and an unavailable US English
            // voice only shows a toast.
            if (status == TextToSpeech.SUCCESS) {
                val result = speaker.tts?.setLanguage(Locale.US)
                //判断语言是否可用
                if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                    //设置语速和语调
                    speaker.tts?.setPitch(pitch)
                    speaker.tts?.setSpeechRate(rate)

                    speaker.tts?.setOnUtteranceProgressListener(object :
                        UtteranceProgressListener() {
                        override fun onDone(utteranceId: String?) {
                            // Callbacks may come on another thread, hence the lock on the speaker
                            // and postValue. utteranceState keeps a repeated done or start event
                            // from posting twice.
                            synchronized(speaker) {
                                if (speaker.utteranceState != 2) {
                                    speaker.utteranceState = 2
                                    Logger.log("done", "speak_done")
                                    speaker.progressData.postValue(2)
                                    if (speaker.paused.not()) {// 手动暂停停止的时候不统计时长
                                        TdUtils.trackEvent("WordScan_FullPlayed", "", mapOf("word" to speaker.word))
                                        // Restores the whole current text, so a later resume
                                        // replays it from the beginning.
                                        speaker.story = speaker.currentWord
                                    }

                                }
                            }
                        }

                        override fun onError(utteranceId: String?) {
                            Logger.log("error", "speak_error")
                        }

                        override fun onStart(utteranceId: String?) {
                            synchronized(speaker) {
                                if (speaker.utteranceState != 1) {
                                    speaker.utteranceState = 1
                                    Logger.log("start", "speak_begin")
                                    speaker.progressData.postValue(1)
                                }
                            }
                        }
                    })
                    speaker.currentWord = story
                    speaker.speak(story)
                } else {
                    Toast.makeText(
                        context,
                        "无法播放中文语音",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    }

    /**
     * Runs after every field initialiser above, so the engine callback finds wordDurationMs and
     * the other defaults already set.
     */
    init {
        tts = TextToSpeech(context) { status ->
            onTtsInit(this, context, pitch, rate, storyText, status)
        }
    }

}
