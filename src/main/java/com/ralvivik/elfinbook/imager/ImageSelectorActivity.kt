/*
 * Hosts the image selector screen: onCreate stops keyboard resizing, inflates the layout and
 * applies window fitting and status bar styling. The companion object holds the intent extra keys,
 * each prefixed with the companion's own simple class name, and hands footer creation to a factory
 * that starts as BottomBarFactory. createBottomBar needs the launching intent to carry a bottom
 * bar tag, and parseArgs reads a result back from an intent's extras.
 */
package com.ralvivik.elfinbook.imager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.ralvivik.elfinbook.tools.PadRectUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.imager.entity.ImageSelectorResult
import com.ralvivik.elfinbook.imager.footer.BottomBarFactory

class ImageSelectorActivity : AppCompatActivity() {

    fun createBottomBar(): ImageFooterCallback {
        // Throws when the launching intent has no tag, so whoever starts this screen must put one
        // under this key.
        val tag = intent.getStringExtra(bottomBarTagKey)
            ?: throw IllegalStateException("Can not find bottom bar tag.")
        return ImageSelectorLauncher.createFooter(this, tag)
    }

    companion object ImageSelectorLauncher : ImageFooterFactory {

        private val selectedImagesKey = "${javaClass.simpleName}_KEY_SELECTED_IMAGES"
        private val limitKey = "${javaClass.simpleName}_KEY_LIMIT"
        private val preSelectKey = "${javaClass.simpleName}_KEY_PRE_SELECT"
        private val bottomBarTagKey = "${javaClass.simpleName}_KEY_BOTTOM_BAR_TAG"
        private val extraArgsKey = "${javaClass.simpleName}_KEY_EXTRA_ARGS"
        private val naviModeKey = "${javaClass.simpleName}_KEY_NAVI_MODE"

        private var factory: ImageFooterFactory = BottomBarFactory()

        override fun createFooter(context: Context, tag: String): ImageFooterCallback {
            return factory.createFooter(context, tag)
        }

        fun parseArgs(intent: Intent): ImageSelectorResult? {
            return intent.extras?.let {
                try {
                    ImageSelectorResult.fromBundle(it)
                } catch (e: IllegalStateException) {
                    null
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setContentView(R.layout.activity_image_selector)
        PadRectUtils.setWindowFitsSystemWindows(this)
        PadRectUtils.StatusBar.applyStyle(this)
        // The launch extras are read here, but their values are not used yet.
        intent.getIntExtra(limitKey, 9)
        intent.getStringArrayExtra(preSelectKey)
        intent.getParcelableArrayExtra(selectedImagesKey)
        intent.getBundleExtra(extraArgsKey)
        intent.getIntExtra(naviModeKey, 16)
    }
}
