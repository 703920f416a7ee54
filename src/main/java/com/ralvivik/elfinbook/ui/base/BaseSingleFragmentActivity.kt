package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.R

/**
 * An activity that shows one fragment, made by [createFragment], filling its content. The fragment
 * is added once; after a re-creation the fragment manager restores it.
 */
abstract class BaseSingleFragmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass that makes no fragment (SignGuideActivity) sets its own content view.
        val fragment = if (savedInstanceState == null) createFragment() ?: return else null
        val container = FrameLayout(this)
        container.id = R.id.container
        setContentView(container)
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }

    protected open fun createFragment(): Fragment? = null
}
