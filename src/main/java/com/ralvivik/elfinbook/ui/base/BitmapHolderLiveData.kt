/*
 * LiveData that holds one bitmap and lets it go after it has had no active observers for a while.
 * Setting a different bitmap passes the old one to requireBitmap() first. Each set, and each loss
 * of the last active observer, restarts a single timer (5000 ms by default); when it fires, the
 * bitmap is handed to requireBitmap() and dropped if it is still unobserved.
 */
package com.ralvivik.elfinbook.ui.base

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.extensions.requireBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BitmapHolderLiveData(private val releaseDelayMs: Long = 5000L) : MutableLiveData<Bitmap>() {
    private var bitmap: Bitmap? = null
    private var releaseJob: Job? = null

    private fun scheduleAutoRelease() {
        // Only the latest timer survives; becoming active again does not cancel it, so the recheck
        // after the delay is what keeps an observed bitmap.
        releaseJob?.cancel()
        if (!hasActiveObservers()) {
            releaseJob = GlobalScope.launch(Dispatchers.Main) {
                delay(releaseDelayMs)
                // Checked again after the delay, because hasActiveObservers() may have changed meanwhile.
                if (!hasActiveObservers()) {
                    bitmap?.requireBitmap()
                    bitmap = null
                }
            }
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Bitmap>) {
        // Registration happens whether or not a bitmap is held.
        super.observe(owner, observer)
    }

    override fun onInactive() {
        super.onInactive()
        scheduleAutoRelease()

    }

    override fun setValue(value: Bitmap?) {
        if (value != bitmap) {
            bitmap?.requireBitmap()
            bitmap = null
        }
        if (value != null) {
            bitmap = value
            scheduleAutoRelease()
            super.setValue(bitmap)
        }
    }
}
