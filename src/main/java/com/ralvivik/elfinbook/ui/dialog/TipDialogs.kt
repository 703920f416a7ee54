/*
 * Builds short tip dialogs and a loading indicator. The tip factories create a QMUITipDialog, size
 * it with toFractionalDialog and wrap it in a TipHandle. Nothing appears until the caller calls
 * TipHandle.show, which sets window flags, rotation and a touch listener, displays the dialog and
 * then posts an automatic dismiss after the delay. Loading dialogs go through LoadingViewHolder
 * instead and need an AppCompatActivity context.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.toFractionalDialog
import com.ralvivik.elfinbook.ui.base.LoadingViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

object TipDialogs {

    /**
     * Shared path for the icon tips. The icon type, text and size are set here, and the delay is
     * stored in the handle for show to use later.
     */
    private fun createDialog(context: Context, @QMUITipDialog.Builder.IconType iconType: Int, tip: CharSequence, delay: Long): TipHandle {
        val dialog = QMUITipDialog.Builder(context)
            .setIconType(iconType)
            .setTipWord(tip)
            .create()
            .toFractionalDialog(0.8f)

        return TipHandle(dialog, delay)
    }

    fun createLoadingDialog(context: Context): LoadingDialog {
        // Fails early with IllegalStateException, because the LoadingDialog constructor casts the
        // context and would otherwise throw a ClassCastException.
        check(context is AppCompatActivity) {
            "The Loading Dialog only can attach ${AppCompatActivity::class.simpleName}."
        }

        return LoadingDialog(context)
    }

    fun showWarningTip(
        context: Context,
        tip: CharSequence,
        delay: Long = 1500L,
    ): TipHandle {
        return createDialog(context, QMUITipDialog.Builder.ICON_TYPE_FAIL, tip, delay)
    }

    fun showSuccessTip(
        context: Context,
        tip: CharSequence,
        delay: Long = 1500L,
    ): TipHandle {
        return createDialog(context, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, tip, delay)
    }

    /**
     * Forwards with rotation 0. Unlike the rotated variant, the caller must always pass the delay.
     */
    fun showTextTip(context: Context, tip: CharSequence, delay: Long): TipHandle {
        return showRotatedTextTip(context, tip, delay)
    }

    fun showRotatedTextTip(
        context: Context,
        tip: CharSequence,
        delay: Long = 1000L,
        rotation: Int = 0,
    ): TipHandle {
        // Uses the TextTipTheme style and sets no icon type, unlike createDialog.
        val dialog = QMUITipDialog.Builder(context)
            .setTipWord(tip)
            .create(false, R.style.TextTipTheme)
            .toFractionalDialog(0.8f)

        return TipHandle(dialog, delay, rotation)
    }

    /**
     * Thin wrapper that maps show, hide2 and the visibility setters onto switchLoading in the base
     * holder.
     */
    class LoadingDialog(context: Context) :
        LoadingViewHolder(context as AppCompatActivity) {

        init {
            // Touches outside the view do not cancel the loading indicator.
            cancelOnOutsideTouch = false

            val tip = context.getString(R.string.Loading)
            setTip(tip)
        }

        fun show() {
            switchLoading(true)
        }

        fun setVisible(visible: Boolean) {
            setVisibleAnimated(visible)
        }

        fun setTip(tip: CharSequence) {
            setLoadingHint(tip.toString())
        }

        fun hide2() {
            switchLoading(false)
        }

        /**
         * Every show and hide path ends in switchLoading; when no progress is given it is 0f.
         */
        fun setVisibleAnimated(visible: Boolean, progress: Float = 0f) {
            switchLoading(visible, progress)
        }
    }

    class TipHandle(
        private val dialog: AppCompatDialog,
        private val delay: Long,
        private val rotation: Int = 0,
    ) {

        /**
         * Returns true, so the decor view consumes every touch it receives. Only ACTION_OUTSIDE,
         * which arrives because of FLAG_WATCH_OUTSIDE_TOUCH, closes the tip early.
         */
        private fun handleTouch(view: View, event: MotionEvent): Boolean {
            // 拦截点击事件.
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
            }
            return true
        }

        fun show() {
            // Lets touches outside the dialog reach the window behind it, so the tip does not
            // block the screen.
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            // Needed for the decor view to receive the ACTION_OUTSIDE events that handleTouch
            // handles.
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )
            // Rotation is in degrees; the default 0 leaves the tip upright.
            dialog.window?.decorView?.rotation = rotation.toFloat()
            dialog.window?.decorView?.setOnTouchListener { view, motionEvent ->
                handleTouch(view, motionEvent)
            }
            // A failed show is only logged. The delayed dismiss is still posted, and
            // dismissIfAttached then does nothing because isShowing is false.
            try {
                dialog.show()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            // Skips the dismiss if the tip is already closed or its view is detached, for example
            // after an outside touch or cancel ran first.
            fun dismissIfAttached(group: ViewGroup) {
                if (dialog.isShowing && group.isAttachedToWindow) {
                    dialog.dismiss()
                }
            }

            // The timer is posted on the content view, so no automatic dismiss is scheduled if
            // that view is not found. With the default 1500L, the tip closes about 1.5 seconds
            // after show.
            dialog.delegate.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)?.apply {
                postDelayed({ dismissIfAttached(this) }, delay)
            }
        }

        /**
         * cancel goes through the dialog's cancel path, which also notifies a cancel listener,
         * while dismiss does not. Both do nothing when the dialog is not showing.
         */
        fun cancel() {
            if (dialog.isShowing) {
                dialog.cancel()
            }
        }

        fun dismiss() {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
