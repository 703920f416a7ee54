/*
 * Names each video-cache file from the URL's text query parameter plus an .mp3 extension.
 */
package com.ralvivik.elfinbook.puzzleWord.entity

import android.net.Uri
import com.danikula.videocache.file.FileNameGenerator

class PhraseAudioNamer : FileNameGenerator {
    override fun generate(url: String): String {
        return Uri.parse(url).getQueryParameter("text") + ".mp3"
    }
}
