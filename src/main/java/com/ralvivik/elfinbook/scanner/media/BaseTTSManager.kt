package com.ralvivik.elfinbook.scanner.media

/**
 * A text-to-speech reader of the scanner and the word game.
 */
interface BaseTTSManager {
    fun speak(text: String?)
}
