/*
 * Publishes whether an AppBarLayout is expanded, collapsed or in between, based on its vertical
 * offset. A caller supplies the layout through setAppBarLayout. The offset listener is added right
 * away if the layout is attached to a window, and otherwise on its first attach. onActive rebinds
 * a stored layout and onInactive removes the listener. A new value is emitted only when the state
 * changes.
 */
package com.ralvivik.elfinbook.ui.filemanage.wrapper

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AppBarStateLiveData : LiveData<CollapsingToolbarLayoutState>(),
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Kept so onActive can rebind it; cleared in onInactive only once no observers remain.
     */
    private var layout: AppBarLayout? = null


    /**
     * Last state computed in onOffsetChanged, written even when it matches the current value.
     */
    private var state: CollapsingToolbarLayoutState? = null

    /**
     * Registers the offset listener now if the layout is attached; otherwise it defers
     * registration to a one-shot AttachStateListener.
     */
    private fun bindLayout(layout: AppBarLayout) {
        this.layout = layout
        if (!layout.isAttachedToWindow) {
            if (ViewCompat.isAttachedToWindow(layout)) {
                registerLayout(this.layout)
            } else {
                // Register once the layout gets attached to a window.
                layout.addOnAttachStateChangeListener(AttachStateListener(layout))
            }
        } else {
            registerLayout(layout)
        }
    }

    private fun registerLayout(layout: AppBarLayout?) {
        this.layout = layout
        this.layout?.addOnOffsetChangedListener(this)
    }

    private fun unregisterLayout() {
        layout?.removeOnOffsetChangedListener(this)
    }

    override fun onActive() {
        super.onActive()
        layout?.let { bindLayout(it) }
    }

    override fun onInactive() {
        super.onInactive()
        unregisterLayout()
        // Inactive observers may still exist, so the layout is kept for a later onActive to
        // rebind.
        if (!hasObservers()) {
            layout = null
        }
    }

    /**
     * Offsets are zero or negative, hence abs: with totalScrollRange 300, offset 0 gives EXPANDED,
     * -300 gives COLLAPSED and -120 gives INTERMEDIATE.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val newState = when {
            verticalOffset == 0 -> {
                CollapsingToolbarLayoutState.EXPANDED
            }
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                CollapsingToolbarLayoutState.COLLAPSED
            }
            else -> {
                CollapsingToolbarLayoutState.INTERMEDIATE
            }
        }
        state = newState
        // Skips dispatch when scrolling stays within the same state, so observers see each
        // transition once.
        if (value != newState) {
            setValue(newState)
        }
    }

    /**
     * Detaches from the previous layout first, so it stops driving this LiveData.
     */
    fun setAppBarLayout(layout: AppBarLayout) {
        unregisterLayout()
        bindLayout(layout)
    }

    private inner class AttachStateListener(private val attached: View) :
        View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            // Removing itself first means registration happens only on the first attach.
            attached.removeOnAttachStateChangeListener(this)
            registerLayout(layout)
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    }

}
