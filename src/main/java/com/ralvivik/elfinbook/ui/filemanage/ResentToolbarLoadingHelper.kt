/*
 * Supplies a LoadingHelper decor built from the HeaderResentToolbar layout: the caller's setting
 * lambda configures the binding once on inflation, and flContainer becomes the parent for page
 * content.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.databinding.HeaderResentToolbarBinding

class ResentToolbarLoadingHelper ( private val setting: (HeaderResentToolbarBinding)->Unit): LoadingHelper.DecorAdapter() {

    override fun getContentParent(decorView: View): ViewGroup {
        // Rebinds decorView, so it must be the root inflated below.
        return HeaderResentToolbarBinding.bind(decorView).flContainer
    }

    override fun onCreateDecorView(inflater: LayoutInflater): View {
        HeaderResentToolbarBinding.inflate(inflater).apply {
            setting.invoke(this)
            return this.root
        }
    }

}
