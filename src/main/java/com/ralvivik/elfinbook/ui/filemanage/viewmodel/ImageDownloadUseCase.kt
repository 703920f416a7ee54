/*
 * Plugs original-image requests into the inherited download flow and overrides only how a finished
 * request is released.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.ralvivik.elfinbook.extensions.deleteFile
import com.ralvivik.elfinbook.network.glide.AbsOriginImageDataSource
import com.ralvivik.elfinbook.network.glide.model.OriginalRequest
import com.ralvivik.elfinbook.network.glide.resolver.AbsDownloadUseCase
import com.ralvivik.elfinbook.tools.PaperImageLocator

class ImageDownloadUseCase(downloader: AbsOriginImageDataSource) :
    AbsDownloadUseCase<OriginalRequest>(downloader) {

    /**
     * Release calls deleteFile on the local path that PaperImageLocator resolves from the image
     * path, and a null path skips the call.
     */
    override fun releaseRequest(request: OriginalRequest) {
        val localPath = PaperImageLocator.localPathOf(request.original.imagePath)
        localPath?.let { it.deleteFile() }
    }
}
