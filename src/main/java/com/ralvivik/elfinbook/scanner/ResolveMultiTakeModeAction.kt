/*
 * Navigates to multi-crop with the state's images, and reorders their borders to follow the image
 * list.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

class ResolveMultiTakeModeAction(
    private val state: ScannerViewState
) : (NavController) -> Unit {

    override fun invoke(navController: NavController) {
        // Maps each image id to its list position, and borders are sorted by it. For example,
        // images [a, b] with borders {b: x, a: y} give [y, x]. An id missing from the list gets a
        // null key, which sorts first.
        val pathOrder = state.imageInfoList.mapIndexed { index, cvImageWrapper ->
            cvImageWrapper.id to index
        }.toMap()
        navController.navigate(
            ScannerFragmentDirections.actionToMultiCrop(
                state.imageInfoList.size,
                state.imageInfoList.toTypedArray(),
                state.multiTakeBorders
                    .toList()
                    .map { pathOrder[it.first] to it.second }
                    .sortedBy { it.first }
                    .map { it.second }
                    .toTypedArray(),
                false
            )
        )
    }

}
