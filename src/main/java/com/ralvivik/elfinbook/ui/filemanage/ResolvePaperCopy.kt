/*
 * Copies a paper through the shared DocumentStore instance and returns whatever copyPaper returns.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.sqlite.DocumentStore

fun resolvePaperCopy(paper: Paper) = DocumentStore.getInstance().copyPaper(paper)
