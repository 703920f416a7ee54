/*
 * Contract for a selector screen; updateState takes a callback that receives a SelectorState
 * holding a limit and path strings.
 */
package com.ralvivik.elfinbook.imager

interface ImageSelectorView {
    fun onConfirm()
    fun onCancel()
    fun updateState(update: (SelectorState) -> Unit)
    fun showLoading()
    fun setConfirmText(confirm: CharSequence)

    data class SelectorState(val limit: Int, val imagesPath: List<String>)
}
