/*
 * Ties a PagedListEpoxyController to the fragment's RecyclerView across the fragment lifecycle:
 * the controller is made lazily and restores its state in onCreate, becomes the adapter once the
 * view exists, has pending builds cancelled when the view is destroyed, and saves its state along
 * with the fragment.
 */
package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentBaseMvrxBinding

/**
 * A paged list screen: items of type [T] arrive through [epoxyController]'s submitList. The list
 * is the fragment's RecyclerView (fragment_base_mvrx, or the view with id rv_container in a layout
 * a screen inflates itself).
 */
abstract class BasePagingMviFragment<T : Any> : BaseFixedMvRxFragment() {

    protected val epoxyController by lazy { createController() }

    abstract fun createController(): PagedListEpoxyController<T>

    open fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * Each state invalidation asks the controller for a new model build.
     */
    override fun invalidate() {
        epoxyController.requestModelBuild()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        epoxyController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentBaseMvrxBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root is used when it is the RecyclerView itself; otherwise rv_container is looked
        // up, which a layout a subclass inflates must contain.
        val recyclerView = view as? RecyclerView ?: view.findViewById(R.id.rv_container)
        recyclerView.adapter = epoxyController.adapter
        // The adapter is set before setupRecyclerView, so an override finds it already attached.
        setupRecyclerView(recyclerView)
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
