/*
 * Decides from the current scanner state whether a photo capture may start, and if so prepares the
 * fragment and starts it. The checks run in order: auto captures need batch shooting, busy async
 * work shows a Processing tip, and full image lists end capture. On the passing path, it sets
 * flags on the shared ScannerFragment before focusing or finishing the capture.
 */
package com.ralvivik.elfinbook.scanner

import app.ui.res.util.DensityUtils
import com.airbnb.mvrx.Loading
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.tools.Logger

internal class TakePhotoInternalStateAction(
    private val isAutoTake: Boolean,
    private val fragment: ScannerFragment,
    private val needShowScaleAnim: Boolean
) : (ScannerViewState) -> Unit {

    override fun invoke(state: ScannerViewState) {
        Logger.debug("fuck", "3. 用户点击拍照 takePhotoInternal")

        if (isAutoTake && !state.batchShootActive) {
            return
        }
        // This is set before the remaining checks, so it stays true even when one of them returns.
        if (isAutoTake) {
            fragment.autoTakeisRecording = true
        }

        val processing = state.imageProcess is Loading<*> ||
            state.imageAsync is Loading<*> ||
            state.takeAsync is Loading<*>

        if (processing) {
            fragment.showTipRes(propertiesId = R.string.Processing)
            return
        }

        // With multiTakeCount 5 and five images held, no capture starts. Instead the border is
        // cleared and tab 5 is selected.
        if (state.imageInfoList.size >= fragment.multiTakeCount) {
            fragment.mViewBinding.ivBorder.updateBorder(null)
            fragment.onBottomTabSelected(fragment.multiTakeCount)
            return
        }

        // In take mode 3, capturing stops once the list holds as many images as the certificate
        // type allows.
        if (state.takeMode == 3 && state.imageInfoList.size >= CardType.getImageCount(state.certificateType)) {
            return
        }

        if (needShowScaleAnim) {
            fragment.pendingCaptures.put(Unit)
        }

        fragment.processing = true
        fragment.photoSelecting = needShowScaleAnim
        fragment.currentTab = state.takeMode

        if (needShowScaleAnim) {
            // Focuses at the screen centre; for example, a 1080x2340 screen gives (540, 1170). The
            // capture callback still takes a picture when it receives an exception.
            val screenX = DensityUtils.getScreenWidth(fragment.requireContext()) / 2.0f
            val screenY = DensityUtils.getScreenHeight(fragment.requireContext()) / 2.0f
            val runFocusDone = TakePhotoInternalFocusDone(fragment)
            val captureCallback = TakePhotoInternalCaptureCallback(fragment)
            fragment.focusAtPointWithCallbacks(
                screenX,
                screenY,
                runFocusDone,
                captureCallback
            )
        } else {
            fragment.onCaptureDone()
        }
    }
}
