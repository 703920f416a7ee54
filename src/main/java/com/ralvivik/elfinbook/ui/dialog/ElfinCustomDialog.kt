/*
 * Builds and drives a centered, non-cancelable dialog with an optional title, optional content,
 * one action button and a close icon. The Builder packs title, content and action text into a
 * DialogController. It passes that controller as the dialog's argument bundle and registers a new
 * ElfinCustomDialog as the lifecycle listener. On view-state restore, the listener decodes the
 * controller from those arguments, binds the views and wires both clicks. The action forwards to
 * Listener.onAction without dismissing, and the close icon dismisses.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import butterknife.BindView
import butterknife.ButterKnife
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import java.lang.ref.WeakReference

/**
 * Lifecycle listener that fills the custom-content layout and routes its two buttons; it holds its
 * listener for as long as it lives.
 */
class ElfinCustomDialog(private val listener: Listener) : NoOpDialogLifecycleListener(), LifecycleObserver {

    /**
     * The listener is also kept strongly by this dialog listener, so the reference stays set while
     * the dialog is alive.
     */
    private val listenerRef: WeakReference<Listener> = WeakReference(listener)

    /**
     * These views are filled by ButterKnife.bind in bindContent; reading any of them before
     * onViewStateRestored has run with a non-null view throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R.id.tv_content)
    lateinit var mTvContent: TextView

    @BindView(R.id.tv_action)
    lateinit var mTvAction: TextView

    @BindView(R.id.iv_close)
    lateinit var mIvClose: ImageView

    /**
     * Title and content visibility follow their own nullness separately, so a null title hides
     * only the title view while the content can still show.
     */
    private fun bindContent(dialog: CloudDialog, view: View, controller: DialogController) {
        ButterKnife.bind(this, view)

        val content = controller.content
        mTvTitle.isVisible = controller.title != null
        mTvContent.isVisible = controller.content != null
        mTvTitle.text = controller.title
        mTvContent.text = content
        mTvAction.text = controller.actionText
        
        // Content wider than 280dp gets scrolling inside the text view
        if (content != null && mTvContent.paint.measureText(content, 0, content.length) >= DisplayUtils.dpToPx(dialog.context, 280f)) {
            // For example, content measuring 900px on a screen where 280dp is 840px gets
            // scrolling, while shorter text keeps the default movement method.
            mTvContent.movementMethod = ScrollingMovementMethod()
        }
    }

    /**
     * The call goes through the weak reference, so nothing happens if it has been cleared; the
     * dialog stays open, and dismissing is left to the listener.
     */
    private fun onActionClick(self: ElfinCustomDialog, dialog: CloudDialog, controller: DialogController, view: View) {
        self.listenerRef.get()?.onAction(dialog, controller)
    }
    
    private fun onCloseClick(dialog: CloudDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * This runs on every view-state restore, so binding and click wiring are redone from the saved
     * arguments, not from Builder fields; a null view skips everything and leaves the views
     * unbound.
     */
    override fun onViewStateRestored(dialog: CloudDialog, hostDialog: Dialog?, view: View?, savedInstanceState: Bundle?, savedViewState: Bundle?) {
        super.onViewStateRestored(dialog, hostDialog, view, savedInstanceState, savedViewState)
        if (view == null) return
        
        val args = dialog.requireArguments()
        val controller = DialogController.fromBundle(args)

        bindContent(dialog, view, controller)

        // The lambda's view parameter shadows the method's view, so each handler receives the
        // clicked widget.
        mTvAction.setOnSafeClickListener { view -> onActionClick(this@ElfinCustomDialog, dialog, controller, view) }
        mIvClose.setOnSafeClickListener { view -> onCloseClick(dialog, view) }
    }

    /**
     * setListener must be called before build(), otherwise reading the lateinit listener throws;
     * the other setters are optional.
     */
    class Builder(private val context: Context, private val manager: FragmentManager) {

        private var title: String? = null

        private var content: CharSequence? = null

        /**
         * The default is read from the Copy string resource when the Builder is constructed, not
         * at build time.
         */
        private var actionText: CharSequence = context.getString(R.string.Copy)

        private var rotation: Float = 0F

        private lateinit var listener: Listener

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: CharSequence): Builder {
            this.content = content
            return this
        }

        fun setActionText(actionText: CharSequence): Builder {
            this.actionText = actionText
            return this
        }

        fun setListener(listener: Listener): Builder {
            this.listener = listener
            return this
        }

        fun setRotation(rotation: Float): Builder {
            this.rotation = rotation
            return this
        }

        /**
         * Each call creates a fresh controller and a fresh ElfinCustomDialog, so one Builder can
         * produce several independent dialogs.
         */
        fun build(): CloudDialog {
            val controller = DialogController(title, content, actionText)

            return CloudDialog.Builder(context, manager)
                    .setLayoutRes(R.layout.dialog_custom_content)
                    .setDimAmount(0.4f)
                    .setRotation(rotation)
                    .setCancelable(false)
                    .setLifecycleListener(ElfinCustomDialog(listener))
                    .setAnimStyle(R.style.DialogAnimFadeCenter)
                    .setGravity(Gravity.CENTER)
                    .setArgs(controller.toBundle())
                    .setWidthRatio(0.8f)
                    .build()
        }

    }

    /**
     * Receives the dialog and the controller decoded from its arguments when the action view is
     * clicked.
     */
    interface Listener {
        fun onAction(dialog: CloudDialog, controller: DialogController)
    }

}
