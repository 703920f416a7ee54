/*
 * Forwards soft-keyboard height changes from one KeyboardHeightPopup to registered callbacks,
 * driven by the lifecycle of the activity set through setActivity. ON_CREATE builds the popup and
 * shows it after the decor view posts. ON_RESUME and ON_PAUSE attach and detach this object as the
 * popup's height listener. ON_DESTROY dismisses the popup and drops the activity and every
 * callback.
 */
package com.ralvivik.elfinbook.newpaint.widget.text

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightObserver
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightPopup
import com.ralvivik.elfinbook.tools.Logger

@SuppressLint("StaticFieldLeak")
object KeyboardHeightListener : KeyboardHeightObserver, LifecycleObserver {
    /**
     * Callbacks run in registration order, and a lambda added twice runs twice.
     */
    private val listeners = arrayListOf<((height: Int, orientation: Int) -> Unit)>()
    private var popup: KeyboardHeightPopup? = null
    private var activity: AppCompatActivity? = null

    fun getActivity(): AppCompatActivity? = activity

    fun setActivity(c: AppCompatActivity?) {
        // Passing null only clears the field and leaves any earlier lifecycle observation in
        // place.
        c?.lifecycle?.addObserver(this)
        activity = c
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        val p = KeyboardHeightPopup(activity)
        // Show the popup only once the window's decor view is attached
        getActivity()?.window?.decorView?.post {
            showPopup(p)
        }
        popup = p
    }

    private fun showPopup(p: KeyboardHeightPopup) {
        p.showAtAnchor()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        popup?.dismiss()
        this.popup = null
        setActivity(null)
        listeners.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        // While paused, onHeightChanged is not called, so callbacks get nothing until resume
        // reattaches.
        popup?.setHeightListener(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        popup?.setHeightListener(this)
    }

    override fun onHeightChanged(height: Int, orientation: Int) {
        Logger.debug("[KeyboardHeightListener]", "\u952e\u76d8\u9ad8\u5ea6\u53d8\u5316: " + height + "  " + orientation)
        for (i in listeners) {
            i.invoke(height, orientation)
        }
    }

    fun addListener(listener: (height: Int, orientation: Int) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (height: Int, orientation: Int) -> Unit) {
        // This removes a single equal entry, so the caller must pass the same lambda reference it
        // added.
        listeners.remove(listener)
    }
}
