/*
 * Shows the scan guide inside a CloudDialog. Once the dialog view is restored, it binds the
 * layout, builds the frame drawable ids for the current language and plays them as a looping frame
 * animation. It then wires the two buttons, each of which calls the callback and then dismisses
 * the dialog. It registers itself on the dialog lifecycle so the animation stops on destroy.
 * create builds the dialog as centred, 0.8 of the width, dimmed, rotated and not cancelable.
 */
package com.ralvivik.elfinbook.scanner.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogScanGuideBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.media.FrameAnimation
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

//扫描指引
class ScanGuideDialog(private val callback: Callback) : NoOpDialogLifecycleListener(), LifecycleObserver {
    private lateinit var binding: DialogScanGuideBinding
    override fun onViewStateRestored(
        dialog: CloudDialog,
        baseDialog: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        viewStateResult: Bundle?,
    ) {
        super.onViewStateRestored(dialog, baseDialog, view, savedInstanceState, viewStateResult)
        // With no view, nothing is bound and no lifecycle observer is added.
        val theView = view ?: return
        binding = DialogScanGuideBinding.bind(theView)
        val drawables =
            runCatching { buildGuideFrames(dialog.requireContext()) }.getOrElse {
                dialog.dismissAllowingStateLoss()
                return
            }
        val duration =  3500L //3.5 seconds
        // A repeat count of -1 is passed so the frames keep looping.
        animDrawable = FrameAnimation.Builder().setDuration(duration).setRepeatCount(-1).setFrames(drawables).build(binding.ivGuide)
        animDrawable.start()
        bindButtons(dialog)
    }

    private lateinit var animDrawable: FrameAnimation
    private fun buildGuideFrames(context: Context): List<Int> {
        // Names are the prefix plus a three-digit, zero-padded index: 7 gives "007", 42 gives
        // "042" and 104 gives "104". Chinese has 105 frames (000–104) and other languages have 104
        // (000–103).
        val nameStart = if (LanguageUtil.isChineseSelected()) "guide_scan_zh_" else "guide_scan_en_"

        val length = if (LanguageUtil.isChineseSelected()) 105 else 104
        return buildList(length) {
            repeat(length) { id ->
                val suffix = when (id) {
                    in 0..9 -> "00$id"
                    in 10..99 -> "0$id"
                    else -> "$id"
                }
                // getIdentifier returns 0 for a name it cannot find rather than throwing, so such
                // an entry is added as 0.
                add(context.resources.getIdentifier(nameStart + suffix, "drawable",  context.packageName))
            }
        }
    }

    private fun bindButtons(dialog: CloudDialog) {
        // The observer is added only on the path where the animation was built.
        dialog.lifecycle.addObserver(this)
        binding.btnScanNow.setDebouncedClickListener{

            callback.onScanNow()
            dialog.dismissAllowingStateLoss()
        }
        binding.tvUseGuide.setDebouncedClickListener{
            callback.onUseGuide()
            dialog.dismissAllowingStateLoss()
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner){
        // The guard covers a destroy that comes before any animation was created.
        if (::animDrawable.isInitialized) animDrawable.stop()
    }
    companion object{
        /**
         * Because the dialog is not cancelable, only the two buttons close it.
         */
        fun create(context: Context, fragmentManager: FragmentManager, callback: Callback, rotation:Int): CloudDialog {
            return CloudDialog.Builder(context, fragmentManager)
                .setLayoutRes(R.layout.dialog_scan_guide)
                .setDimAmount(0.3f)
                .setRotation(rotation.toFloat())
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.8F)
                .setCancelable(false)
                .setLifecycleListener(ScanGuideDialog(callback))
                .build()
        }
    }
    /**
     * Each method runs just before the dialog is dismissed by the matching button.
     */
    interface Callback{
        fun onUseGuide()
        fun onScanNow()
    }
}
