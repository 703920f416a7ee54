/*
 * Contract for a selection screen's footer. onInflate builds it into a ViewStub, updateSelection
 * refreshes it with counts, and onNavigate handles moving on with preview arguments.
 */
package com.ralvivik.elfinbook.imager

import android.os.Bundle
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.navigation.NavController

interface ImageFooterCallback {

    fun onInflate(fragment: Fragment, delegate: ImageSelectorView, viewStub: ViewStub,
                  naviMode: Int)

    fun onNavigate(fragment: Fragment, delegate: ImageSelectorView, navController: NavController, previewArgs: Bundle, selectionCount: Int,
                   selectedImageCount: Int)

    fun updateSelection(selectionCount: Int, selectImageCount: Int)

    companion object
}
