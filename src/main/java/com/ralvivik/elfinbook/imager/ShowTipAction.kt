/*
 * Wraps fragment.showTip as a function that takes the tip text.
 */
package com.ralvivik.elfinbook.imager

class ShowTipAction(
    private val fragment: ImageSelectorFragment
) : (String) -> Unit {
    override fun invoke(tip: String) = fragment.showTip(tip)
}
