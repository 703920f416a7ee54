/*
 * Supplies page images to the writing pad by index, over a paper list that is fetched fresh from
 * papersGetter on each call. decodeBitmap finds a paper's original image and loads it through
 * Glide as a Bitmap. getPath downloads the original and returns its path. Both block the calling
 * thread until they finish.
 */
package com.ralvivik.elfinbook.tools

import android.graphics.Bitmap
import com.ralvivik.EApp
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.network.glide.OriginImageDataSource
import com.ralvivik.elfinbook.network.glide.model.OriginalImage
import com.ralvivik.elfinbook.network.glide.model.OriginalRequest
import kotlinx.coroutines.runBlocking

class PaperImageLoader(private val papersGetter: () -> List<Paper>) :
    WritingPadManager.PageLoader() {

    override fun decodeBitmap(index: Int): Bitmap {
        val papers = papersGetter()
        // An index at or past the end of the list throws IllegalStateException instead of the
        // list's index error.
        if (papers.isEmpty() || papers.size <= index) {
            throw IllegalStateException("Can not find paper by position:$index.")
        }

        val uri = PaperImageLocator.originalImagePath(papers[index]) ?: throw IllegalStateException("Can not load original image.It maybe deleted.")

        // submit().get() waits for Glide to finish, so this must not be called on the main thread.
        return GlideHelper.with(EApp.getInstance())
            .asBitmap()
            .load(uri)
            .submit()
            .get()
    }

    override fun getPath(index: Int): String {
        // There is no bounds check here, unlike decodeBitmap, so an out-of-range index throws the
        // list's own exception.
        val paper = papersGetter()[index]
        val imagePath = paper.imagePath
        val paperId = paper.paperId

        if (paperId == null || imagePath == null) {
            throw IllegalStateException("Target paper invalid.")
        }

        // runBlocking lets this synchronous override wait for the suspending download.
        return runBlocking {
            OriginImageDataSource().downloadOriginal(
                OriginalRequest(
                    OriginalImage(
                        paperId, imagePath
                    ), true
                )
            )
        }
    }
}
