/*
 * Turns a Bundle into the story screen's arguments, where every field is optional and has a
 * fallback: empty strings for word, translate, url and story, and 0.8f for pitch. The fallbacks
 * match the constructor defaults, so a bundle with no keys gives a value equal to
 * PuzzleStoryFragmentArgs().
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

data class PuzzleStoryFragmentArgs(val word:String = "",val pitch:Float = 0.8f,
                                   val translate:String = "",val url:String = "",val story:String = "") {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PuzzleStoryFragmentArgs {
            bundle.classLoader = PuzzleStoryFragmentArgs::class.java.classLoader
            val __word : String
            // A present key holding null is rejected, while an absent key falls back to "". An
            // empty bundle succeeds, but one holding "word" mapped to null throws
            // IllegalArgumentException.
            __word = if (bundle.containsKey("word")) {
                bundle.getString("word")
                    ?: throw java.lang.IllegalArgumentException("Argument \"word\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            val __pitch : Float
            __pitch = if (bundle.containsKey("pitch")) {
                // The stored float is used as is; only an absent key gives 0.8f.
                bundle.getFloat("pitch")
            } else {
                0.8f
            }
            val __translate : String
            __translate = if (bundle.containsKey("translate")) {
                bundle.getString("translate")
                    ?: throw java.lang.IllegalArgumentException("Argument \"translate\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            val __url : String
            __url = if (bundle.containsKey("url")) {
                bundle.getString("url")
                    ?: throw java.lang.IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            val __story : String
            __story = if (bundle.containsKey("story")) {
                bundle.getString("story")
                    ?: throw java.lang.IllegalArgumentException("Argument \"story\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            return PuzzleStoryFragmentArgs(__word, __pitch, __translate, __url, __story)
        }
    }
}
