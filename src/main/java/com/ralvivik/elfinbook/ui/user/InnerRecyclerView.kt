/*
 * A vertical Epoxy Carousel meant for nesting inside another list: it turns off snapping, drops
 * the default spacing between items and lays items out with a plain LinearLayoutManager.
 * setBgColor resolves a color resource through getColorCompat, defaulting to white, and paints the
 * view's background with it.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.ralvivik.elfinbook.extensions.getColorCompat

/**
 * 嵌套使用的纵向列表：无吸附、无默认间距
 */
class InnerRecyclerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Carousel(context, attrs, defStyleAttr) {
  override fun getSnapHelperFactory(): SnapHelperFactory? {
    return null
  }

  override fun getDefaultSpacingBetweenItemsDp(): Int {
    return 0
  }

  override fun createLayoutManager(): RecyclerView.LayoutManager {
    // LinearLayoutManager(context) is vertical by default, which gives this carousel its vertical
    // orientation.
    return LinearLayoutManager(context)
  }

  @JvmOverloads
  fun setBgColor(@ColorRes colorRes: Int = android.R.color.white) {
    setBackgroundColor(context.getColorCompat(colorRes))
  }
}
