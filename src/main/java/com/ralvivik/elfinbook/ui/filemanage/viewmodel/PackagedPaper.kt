/*
 * Pairs a paper with an integer reason code so both travel as one record.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.ralvivik.elfinbook.data.Paper

data class PackagedPaper(
    val paper: Paper,
    val reasonType: Int,
)
