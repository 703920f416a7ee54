package com.ralvivik.elfinbook.ui.base

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.a0
import com.ralvivik.elfinbook.extensions.requireBitmap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds one bitmap; a scheduled release fires after releaseDelayMs, 5000 ms by default.
 */
class BitmapHolderLiveData(private val releaseDelayMs: Long = 5000L) : a0<Bitmap>() {
    private var bitmap: Bitmap? = null
    private var releaseJob: Job? = null

    private fun scheduleAutoRelease() {
        // Each schedule cancels the previous timer, so only the latest delay counts.
        releaseJob?.cancel()
        if (!h()) {
            releaseJob = GlobalScope.launch {
                delay(releaseDelayMs)
                // Checked again after the delay, because h() may have changed meanwhile.
                if (!h()) {
                    bitmap?.requireBitmap()
                    bitmap = null
                }
            }
        }
    }

    override fun j(owner: LifecycleOwner, observer: Observer<in Bitmap>) {
        // Registration is skipped while no bitmap is held.
        if (bitmap != null) {
            super.j(owner, observer)
        }
    }

    override fun m() {
        super.m()
        scheduleAutoRelease()

    }

    override fun q(value: Bitmap?) {
        // The previous bitmap goes through requireBitmap only when a different value arrives.
        if (value != bitmap) {
            bitmap?.requireBitmap()
        }
        if (value != null) {
            bitmap = value
            scheduleAutoRelease()
            super.q(bitmap)
        }
    }
}
