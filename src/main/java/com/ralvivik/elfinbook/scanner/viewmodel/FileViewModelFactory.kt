/*
 * Creates FileViewModel for the standard ViewModelProvider. It first writes the mode and data key
 * into the host's arguments or intent. It then builds the matching MvRx context for a Fragment or
 * FragmentActivity and lets MvRxViewModelProvider return the view model with FileViewState. The
 * arguments are written before the context exists, so they are in place when get runs.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.ViewModelContext

class FileViewModelFactory(private val mount: Any,
                           private val mode: Int,
                           private val dataKey: String) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom accepts only FileViewModel or one of its supertypes; any other requested
     * class throws.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FileViewModel::class.java)) {
            val viewModelContext: ViewModelContext = if (mount is Fragment) {
                putArgs(mount, mode, dataKey)
                // The context pairs the fragment's host activity with the fragment.
                // requireActivity throws if the fragment is detached.
                FragmentViewModelContext(mount.requireActivity(), null, mount)
            } else if (mount is FragmentActivity) {
                putArgs(mount, mode, dataKey)
                ActivityViewModelContext(mount, null)
            } else {
                throw IllegalArgumentException("The mount param only support Fragment or FragmentActivity")
            }

            // The unchecked cast to T relies on the isAssignableFrom check above.
            return MvRxViewModelProvider.get(FileViewModel::class.java, FileViewState::class.java, viewModelContext) as T
        } else throw IllegalArgumentException("Only support ${FileViewModel::class.java}")
    }

    private fun putArgs(fragment: Fragment, mode: Int, dataKey: String) {
        // Existing arguments are reused, so their other keys survive, and both keys are
        // overwritten on every create.
        val arg = fragment.arguments ?: Bundle()
        arg.putInt("DataKey:mode", mode)
        arg.putString("DataKey:data_key", dataKey)
        fragment.arguments = arg
    }

    private fun putArgs(fragment: FragmentActivity, mode: Int, dataKey: String) {
        // The activity's current intent receives the same two extras, and a new Intent is used
        // only when none is set.
        val arg = fragment.intent ?: Intent()
        arg.putExtra("DataKey:mode", mode)
        arg.putExtra("DataKey:data_key", dataKey)
        fragment.intent = arg
    }

}
