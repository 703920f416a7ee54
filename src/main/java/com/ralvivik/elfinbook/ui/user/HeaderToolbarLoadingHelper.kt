/*
 * Builds the decor that LoadingHelper wraps around a page: a white, vertical LinearLayout with the
 * toolbar header on top. The caller's settingAction receives the header binding to configure it.
 */
package com.ralvivik.elfinbook.ui.user

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.databinding.HeaderToolbarWithHeaderBinding

class HeaderToolbarLoadingHelper(private val settingAction: (binding: HeaderToolbarWithHeaderBinding) -> Unit) :
    LoadingHelper.DecorAdapter() {

    /**
     * The decor itself is the content parent, so page content is added after the header in the
     * same vertical layout.
     */
    override fun getContentParent(decorView: View): ViewGroup = decorView as ViewGroup

    override fun onCreateDecorView(inflater: LayoutInflater): LinearLayout {
        return LinearLayout(inflater.context).apply {
            setBackgroundColor(Color.WHITE)
            fitsSystemWindows = true
            orientation = LinearLayout.VERTICAL
            // The header is inflated straight into this layout, so it comes before any content.
            // settingAction runs once here, as the decor is built.
            HeaderToolbarWithHeaderBinding.inflate(inflater, this).also(settingAction)
        }
    }
}
