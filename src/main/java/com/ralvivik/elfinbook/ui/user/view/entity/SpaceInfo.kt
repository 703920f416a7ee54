/*
 * Pairs used and total space, and derives a usage ratio and a display string joining both
 * formatted sizes with a caller-given separator.
 */
package com.ralvivik.elfinbook.ui.user.view.entity

import com.ralvivik.elfinbook.extensions.formatSize
import com.ralvivik.elfinbook.extensions.getSizeUnit

data class SpaceInfo(val usedSpace: Long, val totalSpace: Long) {
    companion object {

        fun createDefault(): SpaceInfo {
            // 500 * 1024 * 1024 = 524288000, computed in Long.
            return SpaceInfo(0, 500L * 1024 * 1024)
        }
    }

    fun getUsageRatio(): Float {
        // Float division: 250 of 1000 gives 0.25, while a zero total gives Infinity, or NaN when
        // used is also zero.
        return usedSpace.toFloat() / totalSpace
    }

    fun isTotalSpaceEmpty(): Boolean {
        return totalSpace <= 0
    }

    fun format(split: CharSequence): String {
        val usedSpaceParts = getSizeUnit(usedSpace)
        val totalSpaceParts = getSizeUnit(totalSpace)

        val usedStr = formatSize(usedSpace, usedSpaceParts, true, 1)
        val totalStr = formatSize(totalSpace, totalSpaceParts, true, 1)

        return "$usedStr$split$totalStr"
    }

}
