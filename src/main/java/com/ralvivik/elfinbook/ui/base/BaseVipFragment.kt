/*
 * Base fragment for screens built from a collapsing app bar with a top bar, an Epoxy-driven
 * RecyclerView and three view stubs for a header, a footer and a fixed footer. Subclasses supply
 * the controller through createController(). The controller is first touched in onCreate to
 * restore its state, attached as the list adapter in onViewCreated, rebuilt on each invalidate,
 * and has pending builds cancelled in onDestroyView. Screens that return true from
 * useScrollListeners() get a fling listener that pauses image requests and a scroll listener that
 * resumes them on the next scroll-state change.
 */
package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.qmuiteam.qmui.widget.QMUIAppBarLayout
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.ralvivik.elfinbook.tools.PadRectUtils

abstract class BaseVipFragment : BaseFixedMvRxFragment(R.layout.fragment_base_vip) {

    /**
     * These are bound in onViewCreated, so reading them, or calling members that use them, before
     * then throws UninitializedPropertyAccessException.
     */
    protected lateinit var appBarLayout: QMUIAppBarLayout
    protected lateinit var collapsingTopBarLayout: QMUICollapsingTopBarLayout
    protected lateinit var topBar: QMUITopBar
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var vsHeader: ViewStub
    protected lateinit var footerStub: ViewStub
    protected lateinit var vsFixedFooter: ViewStub
    /**
     * Built on first access, which is the restore call in onCreate, so createController() runs
     * before any view exists and must not use the view fields.
     */
    protected val epoxyController by lazy { createController() }
    /**
     * Each is kept as a single lazy instance so that detachScrollListeners() removes the same
     * objects onViewCreated registered.
     */
    private val mOnScrollerListener by lazy { ScrollerListener(this) }
    private val mOnFilingListener by lazy { FlingListener(this) }

    protected fun attachCustomTitle(
        @ColorRes textColorRes: Int = android.R.color.white,
        bold: Boolean = false
    ): TextView {
        // Needs topBar, so call it only after onViewCreated; the returned view replaces the top
        // bar's center view and can be styled further.
        return TextView(requireContext()).apply {
            setTextColor(context.getColorCompat(textColorRes))
            textSize = 17f
            if (bold) {
                paint.isFakeBoldText = true
            }
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            text = getString(R.string.PremiumUser)
            topBar.setCenterView(this)
        }
    }

    abstract fun createController(): MvRxEpoxyController

    override fun invalidate() {
        epoxyController.requestModelBuild()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        epoxyController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroyView() {
        epoxyController.cancelPendingModelBuild()
        super.onDestroyView()
        detachScrollListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        epoxyController.onSaveInstanceState(outState)
    }

    protected open fun useScrollListeners() = false

    /** Lets a screen set the list's layout manager, decorations and look once its adapter is set. */
    protected open fun initRecyclerView(recyclerView: RecyclerView) {
    }

    protected fun detachScrollListeners() {
        recyclerView.removeOnScrollListener(mOnScrollerListener)
        // The fling listener is cleared only if it is still this fragment's, so one that a
        // subclass set in initRecyclerView without scroll listeners stays.
        if (recyclerView.onFlingListener == mOnFilingListener) {
            recyclerView.onFlingListener = null
        }
    }

    protected fun bindAppBarHeight(view: View, useTopBar: Boolean) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Because the listener removes itself, the height is set once per call, on the
                // first layout; later size changes of the view are not followed.
                view?.removeOnLayoutChangeListener(this)
                // App bar height: laid-out view height plus the top inset, plus the top bar if requested
                appBarLayout.layoutParams = appBarLayout.layoutParams.apply {
                    // For example, a 600 px view, a 72 px top delta and a 168 px top bar give 840
                    // px with useTopBar and 672 px without.
                    height = bottom - top + PadRectUtils.getDeltaTop(requireContext())
                        .run {
                            if (useTopBar) {
                                this + topBar.measuredHeight
                            } else {
                                this
                            }
                        }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PadRectUtils.setWindowFitsSystemWindows(requireActivity())
        appBarLayout = view.findViewById(R.id.abl_app_bar_layout)
        collapsingTopBarLayout = view.findViewById(R.id.ctbl_container)
        topBar = view.findViewById(R.id.tb_bar)
        recyclerView = view.findViewById(R.id.rv_container)
        // With nested scrolling off, the list sends no nested-scroll events to its parents.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = epoxyController.adapter
        initRecyclerView(recyclerView)
        if (useScrollListeners()) {
            recyclerView.addOnScrollListener(mOnScrollerListener)
            // This replaces any fling listener that initRecyclerView set.
            recyclerView.onFlingListener = mOnFilingListener
        }
        epoxyController.requestModelBuild()
        vsHeader = view.findViewById(R.id.vs_header)
        footerStub = view.findViewById(R.id.vs_footer)
        vsFixedFooter = view.findViewById(R.id.vs_fixed_footer)
    }
}
