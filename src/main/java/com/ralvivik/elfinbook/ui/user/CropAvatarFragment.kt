/*
 * Shows one crop view for the image Uri passed in the arguments. The toolbar's Crop button
 * captures the cropped bitmap, saves it as a JPEG and returns its path to the calling activity as
 * the result. The Epoxy model passes its CropImageView back through a configurator callback, and
 * cropImage works from that stored view, so cropping does nothing until the list has been built.
 * Capture runs on the Default dispatcher and saving runs on IO, and a loading indicator appears
 * only if the work lasts longer than 400 ms.
 */
package com.ralvivik.elfinbook.ui.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.debounce.debounceClickListener
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.user.view.CropAvatarEpoxyModel
import com.ralvivik.elfinbook.ui.user.view.NoScrollLayoutManager
import com.ralvivik.elfinbook.view.CropImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropAvatarFragment : BaseToolbarFragment() {

    companion object {
        fun newInstance(imageUri: Uri): CropAvatarFragment {
            return CropAvatarFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable("dataKey:ImageUri", imageUri)
                }
            }
        }
    }

    /**
     * Set by the Epoxy model's configurator when it binds, and null until then.
     */
    private var cropView: CropImageView? = null

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        // Replaces the layout manager installed by the base class's setup.
        recyclerView.layoutManager = NoScrollLayoutManager(requireContext())
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left).setOnClickListener(debounceClickListener {
            requireActivity().finish()
        })
        toolbar.addRightTextButton(R.string.Crop, R.id.normal_toolbar_right).setOnClickListener(debounceClickListener {
            cropImage()
        })
        val dividerWidth = DisplayUtils.dpToPx(requireContext(), 1f)
        val color = requireContext().getColorCompat(R.color.color_e8e8e8)
        // Draws a 1dp bottom divider in color_e8e8e8, converted to pixels for the current screen
        // density.
        toolbar.updateBottomDivider(0, 0, dividerWidth, color)
    }

    override fun createController(): MvRxEpoxyController {
        return simpleController {
            // When the Uri is missing, the activity is closed and no model is added.
            val imageUri = requireArguments().getParcelable<Uri>("dataKey:ImageUri")
                ?: run { requireActivity().finish(); return@simpleController }
            add(CropAvatarEpoxyModel().also {
                it.id("Avatar Crop")
                it.imageUri(imageUri)
                it.setCropViewConfigurator { v ->
                    cropView = v
                }
            })
        }
    }

    private fun cropImage() {
        //在协程中进行处理。用lifecycleScope托管作用域，这样销毁Fragment后协程也会停止运行。
        lifecycleScope.launchWhenStarted {
            // Runs as a separate child job. Every exit path below cancels it, so a crop that
            // finishes within 400 ms never calls switchLoading(true).
            val loading = launch {
                delay(400)
                switchLoading(true, getString(R.string.Processing))
            }
            // If the crop view has not been bound yet, the pending indicator is cancelled and the
            // crop stops quietly.
            val view = cropView ?: run { loading.cancel(); return@launchWhenStarted }
            //执行裁切操作
            val resultImage = withContext(Dispatchers.Default) {
                // runCatching turns an exception from captureImage into a failed Result, and a tip
                // is shown when that happens.
                runCatching { view.captureImage() }.onFailure {
                    showTip(getString(R.string.TipSomethingWrong))
                }
            }
            // The getOrElse lambda returns from the whole coroutine, so a failed capture hides the
            // loading indicator and stops before any file is written.
            val bitmap = resultImage.getOrElse {
                loading.cancel()
                switchLoading(false)
                return@launchWhenStarted
            }

            val simpleUserManager = SimpleUserManager.getOrCreate(requireContext().applicationContext)
            // The millisecond timestamp in the name gives each crop its own file; for example, a
            // currentTimeMillis of 123456 gives avatar_123456.jpg.
            val output = File(simpleUserManager.getFileProvider().getTypeDirectory(3),
                    "avatar_${System.currentTimeMillis()}.jpg")
            //在IO调度器中保存文件。
            val saveSuccess = withContext(Dispatchers.IO) {
                BitmapTools.saveJpegWithLog(bitmap, output.absolutePath)
            }
            if (saveSuccess) {
                // The result is set and the activity finished only while the fragment's state is
                // not saved.
                if (!isStateSaved) {
                    loading.cancel()
                    switchLoading(false)
                    // The caller reads the saved file's absolute path from the
                    // "dataKey:AvatarPath" extra.
                    requireActivity().setResult(Activity.RESULT_OK, Intent().also {
                        it.putExtra("dataKey:AvatarPath", output.absolutePath)
                    })
                    requireActivity().finish()
                }
            } else {
                // When saving fails, the screen stays open so Crop can be tapped again.
                loading.cancel()
                switchLoading(false)
                showTip(getString(R.string.TipSomethingWrong))
            }
        }
    }

}
