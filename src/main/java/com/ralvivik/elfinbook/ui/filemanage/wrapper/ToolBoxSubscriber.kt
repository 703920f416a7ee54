/*
 * Connects two ToolBoxViewModel LiveData streams to one ToolBoxListener: the loaded item list and
 * the puzzle-opened signal. Both observers are bound to the lifecycle owner.
 */
package com.ralvivik.elfinbook.ui.filemanage.wrapper

import androidx.lifecycle.LifecycleOwner
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ToolBoxViewModel

/**
 * 工具箱中有丰富的订阅，通过此对象实现。
 */
object ToolBoxSubscriber {
    interface ToolBoxListener {
        fun onItemsLoaded(toolBoxDataList: ArrayList<ItemData>)
        fun onLoadFinished()
    }

    /**
     * 设定订阅，订阅加载出工具箱中的条目，订阅拼图加载完成。
     */
    @JvmStatic
    fun bind(
        lifecycleOwner: LifecycleOwner,
        viewModel: ToolBoxViewModel,
        resolver: ToolBoxListener
    ) {

        // Only Success states reach the listener; every other LoadState is dropped.
        viewModel.getUsualLiveData().observe(lifecycleOwner) { result ->
            if (result is LoadState.Success<*>) {
                // The star-projected data is cast to ArrayList<ItemData>, so a Success carrying
                // another type throws here.
                resolver.onItemsLoaded(result.data as ArrayList<ItemData>)
            }
        }

        // Only the fact of success is reported; the payload is not passed on.
        viewModel.getPuzzleOpenedLiveData().observe(lifecycleOwner) { success ->
            if (success is LoadState.Success<*>) {
                resolver.onLoadFinished()
            }
        }
    }
}
