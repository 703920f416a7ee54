/*
 * Supplies a new ToolAdapter over an empty mutable list on each call.
 */
package com.ralvivik.elfinbook.newpaint

import com.ralvivik.elfinbook.newpaint.tool.ToolAdapter

internal object ToolItemAdapterFactory : () -> ToolAdapter {
    override fun invoke(): ToolAdapter {
        return ToolAdapter(mutableListOf())
    }
}
