/*
 * Kotlin extensions for everyday view chores: RecyclerView dividers, debounced clicks, window
 * touch pass-through, dialog sizing, Glide image loading, badge sizing and a scale animation. The
 * functions share no state. Each either changes the receiver at once or installs a listener or
 * target whose closure keeps its own state, such as the last click time or a reused Rect. The
 * listener-based helpers act later, on click, touch, layout or load, so their effect depends on
 * when those events fire.
 */
package com.ralvivik.elfinbook.extensions

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.tools.DensityUtils
import androidx.core.view.ViewCompat
import butterknife.internal.DebouncingOnClickListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.widget.decoration.DividerDecoration

/**
 * Adds a normal divider with specified margins.
 *
 * @param marginEnd The end margin for the divider.
 * @param marginStart The start margin for the divider.
 */
inline fun RecyclerView.addNormalDividerWithDefaults(marginStart: Int, marginEnd: Int) {
    // Passes the margins straight through and leaves paddingColor at its white default.
    addNormalDivider(marginStart, marginEnd)
}

/**
 * Adds a normal divider with specified margins.
 *
 * @param marginStart The start margin for the divider.
 * @param marginEnd The end margin for the divider.
 * @param paddingColor The padding color for the divider.
 */
fun RecyclerView.addNormalDivider(marginStart: Int, marginEnd: Int, paddingColor: Int = Color.WHITE) {
    addItemDecoration(
            DividerDecoration.Builder {
                marginStart { marginStart }
                marginEnd { marginEnd }
                orientation { 1 }
                // Divider thickness is half a dp, converted to pixels with this RecyclerView's
                // context.
                dividerHeight { 0.5f.dpToPx(context) }
                paddingColor { paddingColor }
                dividerColor { context.getColorCompat(R.color.color_e8e8e8) }
            }.build()
    )
}

fun RecyclerView.clearItemDecorations() {
   // Always removes index 0, because each removal shifts the rest down; with 3 decorations, index
   // 0 is removed three times and the list ends empty.
   for (i in itemDecorationCount downTo 1){
       removeItemDecorationAt(0)
   }
}
/**
 * Extension function to set a debounced click listener.
 * This prevents multiple clicks from being processed within a specified interval.
 */
@JvmOverloads
fun View.setDebouncedClickListener(delay: Long = 300L, listener: View.OnClickListener?) {
    // A null listener clears any existing listener and makes the view non-clickable, so the view
    // stops consuming clicks.
    if (listener == null) {
        setOnClickListener(null)
        isClickable = false
        return
    }
    setOnClickListener(object : butterknife.internal.DebouncingOnClickListener() {
        // Kept per listener instance and starting at 0, so the first click always passes.
        private var lastClickTime: Long = 0L

        override fun doClick(v: View?) {
            Logger.log("onClicked")
            val currentTime = System.currentTimeMillis()
            // Adds its own time gate on top of the base class: with delay 300, clicks at 1000 and
            // 1200 ms run once, and a click at 1300 ms runs again.
            if (currentTime - lastClickTime >= delay) {
                lastClickTime = currentTime
                listener.onClick(v)
            }
        }
    })
}

fun View.setOnSafeClickListener(action: (View) -> Unit) {
    setOnClickListener(object : DebouncingOnClickListener() {
        override fun doClick(v: View) {
            action(v)
        }
    })
}

fun EditText.getTextString():String{
   return editableText?.toString()?:""
}

/**
 * 扩展 Window，控制窗口是否接收触摸事件。
 *
 * - [keepFocusable] == true: 清除 FLAG_NOT_TOUCHABLE，窗口恢复正常接收触摸。
 * - [keepFocusable] == false: 未传入 [views] 时设置 FLAG_NOT_TOUCHABLE，触摸事件穿透窗口；
 *   否则仅当按下位置落在某个 [views] 的可见区域内时不消费该事件，其余事件由 decorView 的监听器消费。
 */
fun Window.setTouchOutsideDismiss(keepFocusable: Boolean, vararg views: View) {
    if (keepFocusable) {
        clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        decorView.setOnTouchListener(null)
    } else {
        // One Rect is allocated per setup and reused for every touch, so no allocation happens per
        // event.
        val tempRect = Rect()
        // Clears any listener from an earlier call before deciding on a new mode.
        decorView.setOnTouchListener(null)

        if (views.isEmpty()) {
            // With no views given, the whole window ignores touches and they pass to whatever lies
            // beneath.
            setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            decorView.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Uses the coordinates of the pointer that went down, compared against
                    // screen-space visible rects.
                    val x = event.getX(event.actionIndex).toInt()
                    val y = event.getY(event.actionIndex).toInt()

                    val isInside = views.any { view ->
                        view.getGlobalVisibleRect(tempRect) && tempRect.contains(x, y)
                    }

                    // A down inside any listed view returns false, leaving it unconsumed; a down
                    // elsewhere returns true and is consumed here.
                    !isInside
                } else {
                    // Every non-down event, such as a move or an up, is consumed.
                    true
                }
            }
        }
    }
}

fun AppCompatDialog.attachLayoutSizeListener(maxWidthPercent: Float? = null, maxHeightPercent: Float? = null
): AppCompatDialog {
    (delegate.findViewById<View>(android.R.id.content) as? ViewGroup)?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        val height = bottom - top
        val width = right - left

        var needUpdate = false

        // A dimension that stays within its cap stays WRAP_CONTENT rather than keeping its
        // measured size.
        var updatedWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        var updatedHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        maxWidthPercent?.let {
            // Clamps the fraction to 0..1: 1.5 acts as 1 and -0.2 acts as 0.
            val coercedPercent = kotlin.math.max(0f, kotlin.math.min(1f, it))
            val screenWidth = DensityUtils.getScreenWidth(v.context)
            val maxLayoutWidth = (screenWidth * coercedPercent).toInt()
            // With a screen 1080 px wide and 0.8, the cap is 864, so a width of 1000 becomes 864.
            if (width > maxLayoutWidth) {
                updatedWidth = maxLayoutWidth
                needUpdate = true
            }
        }

        maxHeightPercent?.let {
            val coercedPercent = kotlin.math.max(0f, kotlin.math.min(1f, it))
            val screenHeight = DensityUtils.getScreenHeight(v.context)
            val maxLayoutHeight = (screenHeight * coercedPercent).toInt()
            if (height > maxLayoutHeight) {
                updatedHeight = maxLayoutHeight
                needUpdate = true
            }
        }

        if (needUpdate) {
            // FrameLayout.LayoutParams is a MarginLayoutParams subclass, so it must be tested
            // first; the new params carry only width and height.
            val newLayoutParams = when (v.layoutParams) {
                is FrameLayout.LayoutParams ->
                    FrameLayout.LayoutParams(updatedWidth, updatedHeight)
                is ViewGroup.MarginLayoutParams ->
                    ViewGroup.MarginLayoutParams(updatedWidth, updatedHeight)
                else ->
                    ViewGroup.LayoutParams(updatedWidth, updatedHeight)
            }

            // Setting new params requests another layout, which fires this listener again.
            v.layoutParams = newLayoutParams
        }
    }
    // Returns the dialog so the call can be chained.
    return this
}

fun ImageView.loadImage(model: Any?, @DrawableRes placeholder: Int? = null, @DrawableRes error: Int? = null) {
    GlideHelper.with(this.context).asBitmap().load(model).let { requestBuilder ->
        placeholder?.let { requestBuilder.placeholder(it) }
        error?.let { requestBuilder.error(it) }
        // Animation is turned off, so the image swaps in without a fade.
        requestBuilder.dontAnimate().into(this)
    }
}

fun ImageView.loadImageFromPath(path: String) {
    GlideHelper.withView(this)
        .asBitmap().load(path)
        .placeholder(this.drawable)
        .dontAnimate().into(this)
}

fun ImageView.loadBitmap(path: String, callback: (Bitmap) -> Unit) {
    GlideHelper.with(context).asBitmap().load(path).placeholder(drawable).dontAnimate().into(object : CustomViewTarget<ImageView, Bitmap>(this) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The callback runs only on success; failure and clearing do nothing, and the bitmap
            // is not set on the view here.
            callback(resource)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }
    })
}

fun View.animateScaleThen(scale: Float, duration: Long, endAction: () -> Unit) {
    ViewCompat.animate(this)
        .scaleX(scale)
        .scaleY(scale)
        .setDuration(duration)
        .withEndAction {
           // Runs only after the animation ends, not if it is cancelled.
           endAction()
        }.start()
}

fun EditText.setEditTextEnabled(isEnable: Boolean) {
    this.isEnabled = isEnable
    // Focus is turned off with enabled, so a disabled field cannot take focus or show the
    // keyboard.
    this.isFocusable = isEnable
    this.isFocusableInTouchMode = isEnable
}

fun TextView.setBadgeNumber(number: Int) {
    text = number.toString()
    (layoutParams as ViewGroup.LayoutParams).let {
        // Height is always 14dp; width grows with the digit count: 0 to 9 (and negatives) give
        // 14dp, 10 to 99 give 18dp, anything above 99 gives 24dp, so 42 gives 18dp.
        it.height = 14f.dpToPx(context)
        it.width = (when {
            number <= 9 -> 14f
            number > 99 -> 24f
            else -> 18f
        }).dpToPx(context)
        // Assigning the params back makes the new size take effect.
        layoutParams = it
    }
}

/**
 * Sizes the dialog's window to [widthFraction] of the screen width (0.8 = 80%) and answers the
 * dialog.
 */
fun <T : android.app.Dialog> T.toFractionalDialog(widthFraction: Float): T {
    window?.let {
        // The fraction is not clamped: 1080 px × 0.8 gives 864, while 1.2 would exceed the screen;
        // a null window leaves the dialog unchanged.
        val width = (context.resources.displayMetrics.widthPixels * widthFraction).toInt()
        it.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    return this
}
