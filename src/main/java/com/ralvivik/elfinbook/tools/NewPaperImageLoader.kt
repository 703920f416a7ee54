/*
 * Supplies paper images to the paint module by position in a list. The list is fetched fresh from
 * the getter on every call, so positions always refer to the caller's current papers. Bitmaps are
 * loaded through Glide from the paper's original image path. The path method instead downloads the
 * original, and the display method hands the paper to the app's image loader.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.ralvivik.EApp
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.network.glide.OriginImageDataSource
import com.ralvivik.elfinbook.network.glide.model.OriginalImage
import com.ralvivik.elfinbook.network.glide.model.OriginalRequest
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import kotlinx.coroutines.runBlocking

class NewPaperImageLoader(private val papersGetter: () -> List<Paper>) : PadInterface.ImageLoader() {

    /**
     * Blocks until Glide returns the bitmap or the 30000 ms timeout passes. Glide's get() must not
     * be called on the main thread.
     */
    override fun getBitmap(position: Int): Bitmap {
        val papers = papersGetter()
        if (papers.isEmpty() || papers.size <= position) {
            throw IllegalStateException("Can not find paper by position:$position.")
        }

        // A paper whose original file path cannot be resolved fails here rather than loading a
        // placeholder.
        val imagePath = PaperImageLocator.getOriginalImagePath(papers[position])
            ?: throw IllegalStateException("Can not load original image.It maybe deleted.")

        return GlideHelper
            .with(EApp.getInstance())
            .asBitmap()
            .load(imagePath)
            .timeout(30000)
            .submit()
            .get()
    }

    override fun resolvePath(position: Int): String {
        // Unlike the other methods, there is no bounds check, so an out-of-range position fails in
        // the list access itself.
        val paper = papersGetter()[position]
        val imagePath = paper.imagePath
        val paperId = paper.paperId
        if (paperId == null || imagePath == null) {
            throw IllegalStateException("Target paper invalid.")
        }
        // runBlocking holds the calling thread until the download returns the path string.
        return runBlocking {
            OriginImageDataSource().downloadOriginal(
                OriginalRequest(
                    OriginalImage(paperId, imagePath),
                    true
                )
            )
        }
    }

    override fun displayInto(context: Context, position: Int, imageView: ImageView) {
        val papers = papersGetter()
        if (papers.isEmpty() || papers.size <= position) {
            throw IllegalStateException("Can not find paper by position:$position.")
        }
        ImageUtils.loadPaper(context, papers[position], imageView)
    }
}
