package com.ralvivik.elfinbook.puzzleWord.entity

/**
 * A group of the learned list: the phrases learned, with the time of the latest ([LearnInfo]).
 */
typealias CategoryItem = LearnInfo
