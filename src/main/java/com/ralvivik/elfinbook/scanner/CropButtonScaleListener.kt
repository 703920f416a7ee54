/*
 * Acts as the PinchImageView.ScaleListener that keeps btnCrop in step with zoom. It applies the
 * same visibility rule both while scaling changes and when a scale gesture ends.
 */
package com.ralvivik.elfinbook.scanner

import android.view.View
import com.ralvivik.elfinbook.databinding.FragmentCertificateProcessBinding
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView

// Shows the crop button only while an image is loaded and not zoomed
internal class CropButtonScaleListener(private val binding: FragmentCertificateProcessBinding) : PinchImageView.ScaleListener {

    override fun onScaleChanged(scaleFactor: Float, from: Float, to: Float) {
        // The comparison is exact, so any zoom other than exactly 1f, for example 1.01f, hides the
        // button.
        binding.btnCrop.visibility = if (binding.ivProcessed.drawable != null && scaleFactor == 1f) View.VISIBLE else View.GONE
    }

    override fun onScaleEnded(scaleFactor: Float, from: Float, to: Float) {
        binding.btnCrop.visibility = if (binding.ivProcessed.drawable != null && scaleFactor == 1f) View.VISIBLE else View.GONE
    }

}
