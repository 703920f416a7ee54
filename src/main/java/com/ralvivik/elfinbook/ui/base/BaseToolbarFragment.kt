package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.loadinghelper.LoadingHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.ralvivik.elfinbook.databinding.FragmentBaseMvrxBinding
import com.ralvivik.elfinbook.databinding.HeaderToolbarBinding
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent

/**
 * A list screen built from an Epoxy controller, shown below a QMUI top bar. The list is the
 * fragment_base_mvrx RecyclerView; the bar comes from [generateDecorAdapter] and is set up by
 * [initToolbar2]. Every state change rebuilds the models.
 */
abstract class BaseToolbarFragment : BaseFixedMvRxFragment() {

    /** Built on first use, in onCreate, before any view exists. */
    protected val epoxyController by lazy { createController() }

    /** The list this fragment shows, set in onCreateView. */
    protected lateinit var recyclerView: RecyclerView

    abstract fun createController(): MvRxEpoxyController

    open fun hasToolbar(): Boolean = true

    open fun initToolbar2(toolbar: QMUITopBarLayout) {
    }

    /** The default decor: a white page with the header top bar above the list. */
    open fun generateDecorAdapter(toolbarSetting: (QMUITopBarLayout) -> Unit): LoadingHelper.DecorAdapter =
        object : LoadingHelper.DecorAdapter() {
            override fun onCreateDecorView(inflater: LayoutInflater): View =
                LinearLayout(inflater.context).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundColor(android.graphics.Color.WHITE)
                    fitsSystemWindows = true
                    val topBar = HeaderToolbarBinding.inflate(inflater, this, false).root
                    addView(topBar)
                    toolbarSetting(topBar)
                }

            override fun getContentParent(decorView: View): ViewGroup = decorView as ViewGroup
        }

    /** Called once the list has its adapter; the default lays it out as a vertical list. */
    open fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /** Shows the dialog [creator] makes unless one with [tag] is already shown in [manager]. */
    protected fun <T : DialogFragment> showDialogIfAbsent(manager: FragmentManager, tag: String, creator: () -> T) {
        manager.showDialogIfAbsent(tag, creator)
    }

    override fun invalidate() {
        epoxyController.requestModelBuild()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        epoxyController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = FragmentBaseMvrxBinding.inflate(inflater, container, false).root
        recyclerView.adapter = epoxyController.adapter
        setupRecyclerView(recyclerView)
        if (!hasToolbar()) {
            return recyclerView
        }
        val loadingHelper = LoadingHelper(recyclerView)
        loadingHelper.setDecorAdapter(generateDecorAdapter { initToolbar2(it) })
        return loadingHelper.decorView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        epoxyController.requestModelBuild()
    }

    override fun onDestroyView() {
        epoxyController.cancelPendingModelBuild()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        epoxyController.onSaveInstanceState(outState)
    }
}
