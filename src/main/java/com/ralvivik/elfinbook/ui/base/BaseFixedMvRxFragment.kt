/*
 * Base fragment for MvRx screens that keeps a view id across recreation, shows a lazily created
 * loading dialog, and dismisses the tip dialogs it has tracked. It can also turn sensor angles
 * into one of four rotations and pass changes to subclasses. onCreate restores the saved view id
 * and, 350 ms later, calls onDelayedStart once. onDestroyView hides the loading dialog, dismisses
 * tracked tips and stops the orientation listener. UI work is routed through runWhenStarted, so it
 * waits until the lifecycle is at least STARTED.
 */
package com.ralvivik.elfinbook.ui.base

import android.app.Activity
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewId
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ralvivik.elfinbook.tools.PadRectUtils

abstract class BaseFixedMvRxFragment : Fragment, MvRxView {
    private var orientation: Int = 0
    private var started: Boolean = false
    private var loadingView: TipDialogs.LoadingDialog? = null
    private var orientationListener: OrientationEventListener? = null
    private val stateSaver = MvRxViewId()
    /**
     * The same MvRxViewId object supplies viewId through delegation and is the one written to and
     * read from the saved-state bundle.
     */
    private val viewIdResolver = stateSaver
    /**
     * Weak references mean tracked dialogs are not kept alive by this list; onDestroyView
     * dismisses and clears them.
     */
    private val dialogRefs = LinkedList<WeakReference<TipDialogs.TipHandle>>()
    private val viewId: String by viewIdResolver

    constructor() : this(0)

    constructor(i: Int) : super(i)

    // Creates the loading dialog on first use; setup only runs for a freshly created dialog.
    private fun ensureLoadingView(setup: ((TipDialogs.LoadingDialog) -> Unit)?): TipDialogs.LoadingDialog {
        loadingView?.let { return it }

        val dialog = TipDialogs.createLoadingDialog(requireContext())
        loadingView = dialog
        setup?.invoke(dialog)
        return dialog
    }

    // Moves the entry matching stickyLangType to the front of the list.
    protected fun moveStickyLangFirst(langList: List<OcrLangTypeModel>, stickyLangType: String): List<OcrLangTypeModel>{
        // Works on a copy, so the caller's list is untouched; for example [a, b, c] with c sticky
        // becomes [c, a, b].
        val index = langList.indexOfFirst { it.ocrLang == stickyLangType }
        if (langList.isIndexOutOfRange(index)) return langList
        return langList.toMutableList().let {
            val sticky = langList[index]
            it.removeAt(index)
            it.add(0, sticky)
            it
        }
    }

    protected fun addBackPressedCallback(destination: Int) {
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // is enabled from the start.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@BaseFixedMvRxFragment.finishIfAtDestination(destination)
            }
        })
    }

    /**
     * Returns the receiver so it can sit in a call chain, as in showTip.
     */
    protected fun TipDialogs.TipHandle.track(): TipDialogs.TipHandle {
        dialogRefs.add(WeakReference(this))
        return this
    }

    fun startOrientationListener() {
        orientationListener = object : OrientationEventListener(requireContext()) {
            override fun onOrientationChanged(orientation: Int) {
                // Angles of 330 and above, or below 30, map to 0, and 75 maps to -90; 45 or
                // ORIENTATION_UNKNOWN (-1) fall into a gap and keep the stored rotation.
                Logger.debug("fuuuuuuuuuuck", "orientation: $orientation")
                // Snap the sensor angle to a rotation; angles between the ranges keep the current one.
                val rotation = when (orientation) {
                    in 330..Int.MAX_VALUE, in 0 until 30 -> 0
                    in 60 until 120 -> -90
                    in 150 until 210 -> 180
                    in 240 until 300 -> 90
                    else -> getOrientation()
                }
                // The hook runs before the field is updated, so getOrientation inside
                // onRotationChanged still returns the previous rotation.
                if (getOrientation() != rotation) {
                    onRotationChanged(rotation)
                    this@BaseFixedMvRxFragment.orientation = rotation
                }
            }
        }.apply { enable() }
    }

    /**
     * Views that stay touchable over the loading dialog: the left toolbar is found in the
     * activity's decor view, the back arrow in this fragment's view, and any missing view is left
     * out.
     */
    protected open fun getToolbarViews(): List<View> {
        val leftToolbarView = requireActivity().window.decorView.findViewById<View?>(R.id.normal_toolbar_left)
        val backArrowBtn = view?.findViewById<View?>(R.id.iv_back)
        return LinkedList<View>().also {
            if (leftToolbarView != null) it.add(leftToolbarView)
            if (backArrowBtn != null) it.add(backArrowBtn)
        }
    }

    fun getOrientation() = orientation

    /**
     * Before the view exists, subscriptions fall back to the fragment's own lifecycle.
     */
    override val subscriptionLifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwnerLiveData.value ?: this

    protected open fun onDelayedStart() {
        postInvalidate()
    }

    /**
     * Suspends until STARTED, then runs on the main thread without re-dispatching if it is already
     * there.
     */
    protected fun runWhenStarted(action: suspend CoroutineScope.() -> Unit) {
        lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.Main.immediate) {
                action()
            }
        }
    }

    protected fun switchLoading(show: Boolean, tip: CharSequence? = null, rotation: Float = 0f) {
        // A request made while the fragment is not visible is dropped, not queued.
        if (!isVisible) return
        runWhenStarted {
            // Touchable views and the tip are applied only when the dialog is first created; a tip
            // passed on later calls is ignored, while the visibility below is set on every call.
            ensureLoadingView { loadingView ->
                getToolbarViews().forEach { view ->
                    loadingView.addTouchableView(view)
                }
                if (tip != null) {
                    loadingView?.setTip(tip)
                }
            }
            loadingView?.setVisibleAnimated(show, rotation)
        }
    }

    open fun showTipRes(@StringRes strResId: Int) {
        runWhenStarted {
            // Any exception from the string lookup or from showTip is swallowed.
            kotlin.runCatching {
                val str = getString(strResId)
                showTip(str)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so the previous view id is in place before anything reads
        // mvrxViewId.
        stateSaver.restoreFrom(savedInstanceState)
        super.onCreate(savedInstanceState)
        Logger.info("[FragmentOnCreate]", "创建：${javaClass.simpleName}")
        requireActivity().window.decorView.postDelayed({
            // The started flag limits onDelayedStart to one call per fragment instance.
            if (!started) {
                started = true
                onDelayedStart()
            }
        }, 350)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingView?.hide2()
        dialogRefs.forEach { it.get()?.dismiss() }
        dialogRefs.clear()
        orientationListener?.disable()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            loadingView?.hide2()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaver.saveTo(outState)
    }

    /**
     * Final because this id is the one persisted by stateSaver.
     */
    final override val mvrxViewId: String
        get() = viewId

    open fun showTip(tip: CharSequence) {
        runWhenStarted {
            // The tip lasts 1000 ms and is drawn at the current rotation; track() registers it for
            // dismissal in onDestroyView.
            TipDialogs.showRotatedTextTip(requireContext(), tip, 1000L, getOrientation()).track().show()
        }
    }

    /**
     * Receives 0, -90, 180 or 90 from the orientation listener; the default does nothing.
     */
    open fun onRotationChanged(rotation: Int) {

    }

    protected fun applyStatusBarStyle() {
        PadRectUtils.StatusBar.applyStyle(context as Activity)
        PadRectUtils.StatusBar.applyNavStyle(context as Activity)
    }
}
