/*
 * Holds the crop screen's state for a set of scanned images: the current index plus parallel
 * per-image lists of paths, borders, detected borders and edge flags. A mutable list of ImageInfo
 * built from the same fragment arguments runs alongside the state and receives border changes, so
 * deletes and edits must touch both at the same position. Navigation moves the index, deletion
 * trims every list and picks a new index, and the edge switch toggles between the detected border
 * and an empty one.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.replaceAt
import com.ralvivik.elfinbook.scanner.ImagesCropFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlin.math.abs
import kotlin.math.sign

class ImagesCropViewModel(
    initialState: ImagesCropState,
    private val mImagesInfo: MutableList<ImageInfo>,
) : BaseViewModel<ImagesCropState>(initialState) {
    companion object Factory : MvRxViewModelFactory<ImagesCropViewModel, ImagesCropState> {
        override fun initialState(viewModelContext: ViewModelContext): ImagesCropState {
            val args = ImagesCropFragmentArgs.fromBundle(viewModelContext.requireBundle())
            val images = args.imagesInfo.toList()
            // curPosition is clamped into the list, so 7 with three images opens at index 2.
            val index = if (images.isEmpty()) {
                -1 // -1 means there are no images
            } else {
                args.curPosition.coerceIn(0, images.size - 1)
            }
            val borders = images.map { it.borderInfo() }
            // Without detected borders in the arguments, each image's current border is copied, so
            // the edge switch has a border to restore.
            val detectedBorders = if(args.detectedBodersInfo == null) {
                borders.map { it.copy() }
            } else {
                args.detectedBodersInfo!!.toList()
            }
            // Every edge flag starts false, one per image.
            return ImagesCropState(
                imagePaths = images.map { it.originPath },
                borders = borders,
                detectedBorders = detectedBorders,
                edges = BooleanArray(images.size) { false }.toList(),
                index = index
            )
        }

        override fun create(viewModelContext: ViewModelContext, state: ImagesCropState): ImagesCropViewModel {
            // The view model gets its own mutable copy of the arguments' images, separate from the
            // state lists; both are indexed by the same position.
            return ImagesCropViewModel(
                state, ImagesCropFragmentArgs.fromBundle(viewModelContext.requireBundle())
                    .imagesInfo.toList().toMutableList()
                                      )
        }

    }

    fun deleteCurrent() {
        withState {
            if (mImagesInfo.isIndexOutOfRange(it.index)) return@withState
            mImagesInfo.removeAt(it.index)
            // When the last image goes, only index and empty change; the per-image lists in the
            // state keep their old entries.
            if (mImagesInfo.isEmpty()) {
                setState { copy(
                    index = -1,
                    empty = true
                                ) }
                return@withState
            }
            val borders = it.borders.withoutIndex(it.index)
            val detectedBorders = it.detectedBorders.withoutIndex(it.index)
            val edges = it.edges.withoutIndex(it.index)
            val imagePaths = it.imagePaths.withoutIndex(it.index)
            val lastIndex = mImagesInfo.lastIndex
            // One image left gives 0. Deleting the last position wraps back one: deleting index 2
            // of three leaves size 2, and wrapIndex gives (2 - 1 + 2) % 2 = 1. Otherwise the index
            // stays and now points at the image that followed.
            val index = if(mImagesInfo.size - 1 == 0) 0 else if(mImagesInfo.isIndexOutOfRange(it.index)) it.index.wrapIndex(mImagesInfo.size, -1) else it.index
            setState {
                copy(
                    imagePaths = imagePaths,
                    borders = borders,
                    detectedBorders = detectedBorders,
                    edges = edges,
                    revision = 0,
                    index = index
                )
            }
        }
    }

    fun adjustPoints(adjustedPoints: List<ElfinbookCore.Point>, captureWidth: Int, capturedHeight: Int) {
        withState {
            if (it.borders.isIndexOutOfRange(it.index)) return@withState
            // The new border goes only into the working image list, not into the state's borders,
            // and this image's edge flag is cleared.
            val borderInfo = BorderInfo(
                adjustedPoints,
                captureWidth,
                capturedHeight,
                0
            )
            mImagesInfo[it.index] = mImagesInfo[it.index].copyBorderInfo(borderInfo)
            // requireNoNulls turns the result back into a non-null list and throws if any element
            // is null.
            val edges = it.edges.replaceAt(it.index, false).requireNoNulls()
            setState {
                copy(
                    edges = edges
                )
            }
        }
    }

    fun navigateTo(offset: Int) {
        withState {
            if (mImagesInfo.isEmpty()) return@withState
            // Clamps rather than wraps: from index 0 an offset of -1 stays at 0. It also resets
            // revision.
            val index = (it.index + offset).coerceIn(0, mImagesInfo.size - 1)
            setState {
                copy(
                    index = index,
                    revision = 0,
                )
            }
        }
    }

    // Moves this index by step, wrapping around within [0, size).
    private fun Int.wrapIndex(size: Int, step: Int): Int {
        val stepFactor = sign(step.toFloat())
        // abs(step) % size keeps the move under one full turn, and adding size before the final %
        // keeps a negative sum non-negative. For example, index 0 with step -1 and size 3 gives (0
        // - 1 + 3) % 3 = 2. size must be non-zero.
        val wrapStep = (abs(step) % size * stepFactor).toInt()
        return (this + wrapStep + size) % size
    }

    // Returns a copy without the element at index, or this list if the index is not valid.
    private fun <T> List<T>.withoutIndex(index: Int): List<T> {
        if (isEmpty()) return this
        if (isIndexOutOfRange(index)) return this
        val result = toMutableList()
        result.removeAt(index)
        return result
    }

    fun switchEdge() {
        withState {
            // A set edge flag restores the detected border, and a clear one replaces the border
            // with an empty one. The flag is then inverted, so repeated calls alternate between
            // the two.
            val cur = it.index
            val borderInfo =
                if (it.edges[cur]) it.detectedBorders[cur]
                else BorderInfo.CREATOR.createEmpty()
            val newBorders = it.borders.replaceAt(cur, borderInfo).requireNoNulls()
            mImagesInfo[cur] = mImagesInfo[cur].copyBorderInfo(borderInfo)
            val newEdges = it.edges.replaceAt(cur, !it.edges[cur]).requireNoNulls()
            // revision grows on each switch and wraps before Long.MAX_VALUE; deleteCurrent and
            // navigateTo reset it to 0.
            setState {
                copy(
                    borders = newBorders,
                    edges = newEdges,
                    revision = (revision + 1) % (Long.MAX_VALUE - 1)
                )
            }
        }
    }

    /**
     * Returns a snapshot copy, so later edits here don't change the list the caller holds.
     */
    fun copyImages() = mImagesInfo.toList()
}
