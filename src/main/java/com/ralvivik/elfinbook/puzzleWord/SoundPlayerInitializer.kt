/*
 * A no-argument factory function that returns SoundPlayer.getInstance() after calling
 * createPlayer() on it, each time it is invoked.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.puzzleWord.helper.SoundPlayer

internal object SoundPlayerInitializer : () -> SoundPlayer {
    override fun invoke(): SoundPlayer {
        return SoundPlayer.getInstance().also { it.createPlayer() }
    }

}
