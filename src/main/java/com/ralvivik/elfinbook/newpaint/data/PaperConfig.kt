/*
 * Holds the settings for one paper: its id, style flag, migration flag, custom width and height,
 * and color. The style, size and color all default to -1. Two configs are equal only when all six
 * fields match.
 */
package com.ralvivik.elfinbook.newpaint.data

class PaperConfig (
    /**
     * 纸张id
     */
    val paperId: String = "",

    /**
     * 是否使用的纸张样式
     */
    var paperStyle: Int = -1,

    /**
     * 是否迁移过纸张
     */
    val transferredPaper: Boolean = false,

    /**
     * 自定义纸张的宽度
     */
    val paperWidth: Int = -1,

    /**
     * 自定义纸张的高度
     */
    val paperHeight: Int = -1,

    /**
     * 纸张颜色
     * 非自定义：默认是-1
     */
    var paperColor: Int = -1
) {
    /**
     * Only the value 1 counts as set. Any other value except -1, such as 0, makes both this and
     * isStyleUnset false.
     */
    val isStyleSet: Boolean get() = paperStyle == 1

    val isStyleUnset: Boolean get() = paperStyle == -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaperConfig) return false

        if (paperId != other.paperId) return false
        if (paperStyle != other.paperStyle) return false
        if (transferredPaper != other.transferredPaper) return false
        if (paperWidth != other.paperWidth) return false
        if (paperHeight != other.paperHeight) return false
        if (paperColor != other.paperColor) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using the multiplier 31. Because paperStyle
     * and paperColor are vars, the hash changes when they change.
     */
    override fun hashCode(): Int {
        var result = paperId.hashCode()
        result = 31 * result + paperStyle
        result = 31 * result + (if (transferredPaper) 1 else 0)
        result = 31 * result + paperWidth
        result = 31 * result + paperHeight
        result = 31 * result + paperColor
        return result
    }

    override fun toString(): String {
        return "PaperConfig(paperId=$paperId, paperStyle=$paperStyle, transferredPaper=$transferredPaper, paperWidth=$paperWidth, paperHeight=$paperHeight, paperColor=$paperColor)"
    }
}
