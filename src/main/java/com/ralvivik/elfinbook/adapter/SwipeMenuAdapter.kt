/*
 * Adds swipe buttons to list rows and turns a tapped button into an action index by comparing its
 * label with localized strings. It then passes the swipe action, that index and the row position
 * to a callback. The callback lives in a mutable list because the anonymous Callback is built
 * inside the superclass constructor call and captures that list. This lets setCallback install the
 * handler later. A label that matches none of the strings closes the menu without calling the
 * callback.
 */
package com.ralvivik.elfinbook.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction
import com.ralvivik.elfinbook.R

class SwipeMenuAdapter @JvmOverloads constructor(private val context: Context, private val mCallback: MutableList<((QMUIRVItemSwipeAction, Int, Int) -> Unit)> = mutableListOf()) : QMUIRVItemSwipeAction(
    false,
    object : QMUIRVItemSwipeAction.Callback() {
        override fun getSwipeDirection(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            return 1
        }

        override fun onClickAction(
            swipeAction: QMUIRVItemSwipeAction,
            selected: RecyclerView.ViewHolder,
            action: QMUISwipeAction
        ) {
            // The base handling runs before the label is mapped to an index.
            super.onClickAction(swipeAction, selected, action)
            val adapterPosition = selected.adapterPosition
            val actionName = action.text
            // The mapping is Stick or UnStick to 0, Rename to 1, Move to 2 and Delete to 3.
            // Because labels are compared as text, the buttons must be built from these same
            // string resources in the current locale.
            val actionIndex = when {
                actionName == context.getString(R.string.UnStick) || actionName == context.getString(R.string.Stick) -> {
                    0
                }
                actionName == context.getString(R.string.Rename) -> {
                    1
                }
                actionName == context.getString(R.string.Move) -> {
                    2
                }
                actionName == context.getString(R.string.Delete) -> {
                    3
                }
                else -> {
                    // An unrecognized label clears the swipe state and returns early, skipping the
                    // callback.
                    swipeAction.clear()
                    return
                }
            }
            // Only the first entry is ever invoked. If no callback has been set, the tap is
            // ignored after the mapping.
            if (mCallback.isNotEmpty()) {
                mCallback[0].invoke(swipeAction, actionIndex, adapterPosition)
            }
        }
    }) {
    // Clearing before adding keeps at most one callback in the list, so each call replaces the
    // previous one.
    fun setCallback(callback: ((QMUIRVItemSwipeAction, Int, Int) -> Unit)) {
        mCallback.clear()
        mCallback.add(callback)
    }
}
