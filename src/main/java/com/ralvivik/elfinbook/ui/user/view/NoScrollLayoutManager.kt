package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list that does not scroll itself, for screens whose rows all fit or that scroll in an
 * outer container.
 */
class NoScrollLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean = false
}
