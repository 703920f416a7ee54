/*
 * Shows and hides a loading overlay that is inflated once per instance and added as the last child
 * of the activity's decor view, so it draws above the content. show and hide run through
 * launchWhenStarted, so they wait until the activity is at least started. Both look up a container
 * id first, so a second show adds nothing and hide removes the overlay only when that id is found.
 * While shown, the overlay consumes touch downs; the exceptions are downs outside the loading box
 * in cancel mode, which hide it, and downs on registered views otherwise.
 */
package com.ralvivik.elfinbook.ui.base

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.isEmptyPath

open class LoadingViewHolder(val mContext: AppCompatActivity) {
    /**
     * The decor view is passed only for layout params; attachToRoot is false, and show() adds the
     * view later.
     */
    protected val mLoadingView: View =
        mContext.layoutInflater.inflate(R.layout.custom_loading_view, mContext.window.decorView as ViewGroup, false)
    private val touchableViews: MutableSet<View> = mutableSetOf()
    private val visibleRect = Rect()
    protected var cancelOnOutsideTouch = true
    private val loadingContainer: View = mLoadingView.findViewById(R.id.ll_loading)
    private val hintText: TextView = mLoadingView.findViewById(R.id.tv_loading_hint)

    init {
        installTouchListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun installTouchListener() {
        // Only ACTION_DOWN is inspected; every other event, and any down not matched below, is
        // consumed by returning true.
        mLoadingView.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                val x = event.getX(event.actionIndex).toInt()
                val y = event.getY(event.actionIndex).toInt()
                when {
                    // Touches on registered views pass through the overlay
                    !cancelOnOutsideTouch -> {
                        // For example, with cancelOnOutsideTouch false and a registered button, a
                        // down inside the button's on-screen rect is left unconsumed, while a down
                        // elsewhere is consumed and the overlay stays.
                        for (view in touchableViews) {
                            if (view.getGlobalVisibleRect(visibleRect) && visibleRect.contains(x, y)) {
                                return@setOnTouchListener false
                            }
                        }
                    }

                    // A touch outside the loading box hides the overlay
                    else -> {
                        loadingContainer.getGlobalVisibleRect(visibleRect)
                        if (!visibleRect.contains(x, y)) {
                            hide()
                            return@setOnTouchListener false
                        }
                    }
                }
            }
            true
        }
    }

    fun addTouchableView(view: View): LoadingViewHolder {
        touchableViews.add(view)
        return this
    }

    fun hide() {
        mContext.lifecycleScope.launchWhenStarted {
            mContext.findViewById<View?>(R.id.loading_view_holder_fl_loading_container)?.let {
                (mContext.window.decorView as ViewGroup).removeView(mLoadingView)
            }
        }
    }

    fun setCancelOnOutsideTouch(cancelOnOutsideTouch: Boolean): LoadingViewHolder {
        this.cancelOnOutsideTouch = cancelOnOutsideTouch
        return this
    }

    fun setLoadingHint(loadingHint: String) {
        if (loadingHint.isEmptyPath()) {
            return
        }
        hintText.text = loadingHint
        showHintView()
    }

    fun show(rotation: Float) {
        mContext.lifecycleScope.launchWhenStarted {
            if (mContext.findViewById<View?>(R.id.loading_view_holder_fl_loading_container) == null) {
                val decorView =
                    mContext.window.decorView as ViewGroup
                // Rotation is applied only when the overlay is added; calling show again while it
                // is shown ignores the new value.
                mLoadingView.rotation = rotation
                decorView.addView(mLoadingView, decorView.childCount)
            }
        }
    }

    fun showHintView() {
        if (hintText.visibility == View.GONE) {
            hintText.visibility = View.VISIBLE
        }
    }

    fun switchLoading(show: Boolean, rotation: Float = 0f) {
        if (show) {
            show(rotation)
        } else {
            hide()
        }
    }
}
