/*
 * Full-screen placeholder that inflates an icon and title layout into itself and exposes setters
 * for the image, text and title style. The style is only stored by setTitleTextStyle and takes
 * effect when applyTitleTextStyle is called afterwards.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle

class FullScreenMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lookups are lazy and run after init has inflated the layout, so the child views exist when
     * first accessed.
     */
    private val iconView by lazy { findViewById<ImageView>(R.id.icon) }
    private val titleView by lazy { findViewById<TextView>(R.id.title) }
    private var titleTextStyle: TextStyle? = null

    init {
        inflate(context, R.layout.full_screen_message, this)
    }

    /**
     * With no stored style this does nothing and leaves the title's current appearance.
     */
    fun applyTitleTextStyle() {
        titleTextStyle?.applyTo(titleView)
    }

    fun setIconRes(res: Int) {
        iconView.setImageResource(res)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    @JvmOverloads
    fun setTitleTextStyle(
        style: TextStyle? = null
    ) {
        titleTextStyle = style
    }
}
