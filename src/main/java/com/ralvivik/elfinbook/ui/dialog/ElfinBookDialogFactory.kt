/*
 * Builds centered, non-fullscreen tip dialogs from a small builder DSL and hands them out as
 * DialogFragments. A Builder runs its setting lambda at construction, recording titles, content
 * and up to three button labels with their click listeners in a private Controller. Builder.build
 * checks that a listener and some content exist, then create picks one of six layouts from the
 * button count and the presence of a title. create wraps the inflated root in a CloudDialog, and
 * the views are filled in only when the dialog reports onViewCreated. The companion methods are
 * ready-made presets that run this chain for common prompts.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.user.LoginActivity

/**
 * Only Builder.build can construct this class, and only after validation. Every create call
 * inflates a fresh root and returns a new fragment from the same controller.
 */
class ElfinBookDialogFactory private constructor(
    private val mContext: Context,
    private val mController: Controller
) {

    /**
     * Each preset runs Builder { ... }.build(context).create(manager) and returns the fragment.
     * None of them sets cancelable, so the dialogs they return keep the controller default of
     * false.
     */
    companion object Factory {

        /**
         * One listener and no title give type 0, the single-button layout.
         */
        fun createSingleButtonTipDialog(
            context: Context,
            manager: FragmentManager,
            tip: CharSequence,
            listener: OnClickListener,
            cancelListener: OnClickListener?
        ): DialogFragment = Builder {
            setContentStr { tip }
            setPositiveResId({ R.string.OK }, listener)
        }.build(context).create(manager)


        /**
         * Forwards with rotation 0f, the same value the default parameter of the overload below
         * would use.
         */
        fun createTipDialog(
            context: Context, manager: FragmentManager, tip: CharSequence,
            listener: OnClickListener, cancelListener: OnClickListener?
        ): DialogFragment = createTipDialog(context, manager, tip, listener, cancelListener, 0f)


        /**
         * Registers two listeners at keys 0 and 1 and no title, so calculateType yields
         * TYPE_DOUBLE.
         */
        @JvmStatic
        fun createTipDialog(
            context: Context, manager: FragmentManager, tip: CharSequence,
            listener: OnClickListener, cancelListener: OnClickListener?,
            rotation: Float = 0f
        ): DialogFragment = Builder {
            setContentStr { tip }
            // A null cancelListener is replaced by a noOp listener, so key 1 still exists and the
            // Cancel button only dismisses the dialog.
            setNegativeResId({ R.string.Cancel }, cancelListener ?: OnClickListener { noOp() })
            setPositiveResId({ R.string.OK }, listener)
            setRotation { rotation }
        }.build(context).create(manager)


        fun createTipDialogInterceptUnLogin(
            context: Context, manager: FragmentManager,
            title: CharSequence, tip: CharSequence,
            listener: OnClickListener, cancelListener: OnClickListener?
        ): DialogFragment = Builder {
            // The login state is read once, when the builder lambda runs, so it is not checked
            // again when the dialog appears or a button is clicked.
            val isLogin = !SimpleUserManager.getOrCreate(context).isAnonymous()
            setTitleStr { title.toString() }
            setContentStr { tip }
            if (isLogin) {
                setPositiveResId({ R.string.Confirm }, listener)
                setNegativeResId({ R.string.Cancel }, cancelListener ?: OnClickListener { noOp() })
            } else {
                setPositiveResId({ R.string.LoginNow }, OnClickListener { LoginActivity.launchSignGuide(context) })
                setNegativeResId({ R.string.StillDelete }, listener)
                setNeutralResId({ R.string.Cancel }, cancelListener ?: OnClickListener { noOp() })
            }
        }.build(context).create(manager)


        fun createVerifyCodeConfirmDialog(
            context: Context, manager: FragmentManager, areaCode: String?, account: String,
            listener: OnClickListener
        ): DialogFragment = Builder {
            setTitleResId { R.string.TipSendCode }
            val builder = StringBuilder()
            // For example, if areaCode "86" passes this check and account is "123", the content
            // becomes "+86 123"; otherwise it is just "123".
            if (!areaCode.isEmptyPath()) {
                builder.append("+")
                    .append(areaCode)
                    .append(" ")
            }
            builder.append(account)
            setContentStr { builder.toString() }
            setNegativeResId({ R.string.Cancel }, OnClickListener { noOp() })
            setPositiveResId({ R.string.OK }, listener)

        }.build(context).create(manager)

        /**
         * Content, Cancel and a purchase button with no title give TYPE_DOUBLE.
         */
        fun createCloudSpaceFullDialog(
            context: Context, manager: FragmentManager,
            listener: OnClickListener
        ): DialogFragment = Builder {
            setContentStr { context.getString(R.string.TipCloudSpaceFullAlert) }
            setNegativeResId({ R.string.Cancel }, OnClickListener { noOp() })
            setPositiveResId({ R.string.BuyCloudSpace }, listener)
        }.build(context)
            .create(manager)


        fun createCustomServiceDialog(
            context: Context, manager: FragmentManager, weChartInstalled: Boolean,
            weChartJumpAction: () -> Unit
        ): DialogFragment {
            // Both resource strings are resolved now and joined with a newline into one content
            // string.
            val content =
                context.getString(R.string.FeedbackEamil) + "\n" + context.getString(R.string.FeedbackWechat)
            return Builder {
                setTitleResId { R.string.ArtificiallyService }
                setContentStr { content }
                // The listener takes the context from the clicked view rather than from the
                // factory argument, and it uses that context for the clipboard service and the
                // confirmation tip.
                val copyEmailAction = OnClickListener {
                    val viewContext = it.context
                    val cm =
                        viewContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData =
                        ClipData.newPlainText(viewContext.getString(R.string.app_name), "support@mail.example")
                    cm.setPrimaryClip(mClipData)
                    TipDialogs.showRotatedTextTip(viewContext, viewContext.getString(R.string.TipCopyPasteboardSuccess))
                        .show()
                }
                // Without weChartInstalled the dialog has two buttons (type 3, since a title is
                // set). With it, a third neutral Cancel button gives type 5, and copying the
                // e-mail moves to the negative slot.
                if (!weChartInstalled) {
                    setNegativeResId({ R.string.OK }, OnClickListener { noOp() })
                    setPositiveResId({ R.string.CopyEmail }, copyEmailAction)
                } else {
                    setPositiveResId(
                        { R.string.JumpToWechat }, OnClickListener { weChartJumpAction.invoke() }
                    )
                    setNegativeResId({ R.string.CopyEmail }, copyEmailAction)
                    setNeutralResId(
                        { R.string.Cancel }, OnClickListener { noOp() }
                    )
                }
            }.build(context).create(manager)
        }

        /**
         * Title, resource content and two buttons give type 3. Keeping waiting only dismisses the
         * dialog through noOp.
         */
        fun createWaitBatchOcrDialog(
            context: Context, manager: FragmentManager,
            cancelListener: OnClickListener
        ): DialogFragment = Builder {
            setTitleResId { R.string.TipWordScanState2 }
            setContentResId { R.string.TipWaitOCRFinish }
            setNegativeResId({ R.string.CancelOCR }, cancelListener)
            setPositiveResId(
                { R.string.KeepWaitin },
                OnClickListener { noOp() }    // 保持等待
            )
        }.build(context).create(manager)


    }

    /**
     * The setting lambda has Builder as its receiver and runs inside init, so every setter has
     * already written to controller when the constructor returns and build is called.
     */
    class Builder(setting: Builder.() -> Unit) {
        private val controller: Controller = Controller()


        init {
            setting()
        }


        /**
         * Throws IllegalArgumentException when no button listener was registered, or when none of
         * the four content sources is set.
         */
        fun build(context: Context): ElfinBookDialogFactory {
            if (controller.listeners().isEmpty()) {
                throw IllegalArgumentException("Must setting a OnClickListener.")
            }
            // Builder only sets content through setContentStr or setContentResId, but contentView
            // and contentViewResId are also accepted here, so Controller values set by other means
            // pass this check.
            if (controller.contentView() == null
                && controller.contentViewResId() == null
                && controller.content() == null
                && controller.contentStr() == null
            ) {
                throw IllegalArgumentException("You must set content by a str|strResId|layoutId|view.")
            }
            return ElfinBookDialogFactory(context, controller)
        }


        /**
         * Each title setter clears the other form, so the last call wins and setupTitle never sees
         * both.
         */
        fun setTitleResId(setter: () -> Int) {
            controller.setTitle(setter())
            controller.setTitleStr(null)
        }

        fun setTitleStr(setter: () -> String) {
            controller.setTitleStr(setter())
            controller.setTitle(null)
        }

        /**
         * The four content sources are mutually exclusive: setting one clears the other three,
         * which lets setupContent choose its branch by checking only content and contentStr.
         */
        fun setContentStr(setter: () -> CharSequence) {
            controller.setContentStr(setter())
            controller.setContent(null)
            controller.setContentViewResId(null)
            controller.setContentView(null)
        }

        fun setContentResId(setter: () -> Int) {
            controller.setContent(setter())
            controller.setContentStr(null)
            controller.setContentViewResId(null)
            controller.setContentView(null)
        }


        /**
         * Positive, negative and neutral listeners live at map keys 0, 1 and 2. Setting the same
         * button twice replaces its entry and does not raise the button count.
         */
        fun setPositiveStr(setter: () -> String, listener: OnClickListener) {
            controller.setPositiveStr(setter())
            controller.setPositiveId(null)
            controller.onClickListeners[0] = listener
        }

        fun setPositiveResId(setter: () -> Int, listener: OnClickListener) {
            controller.setPositiveId(setter())
            controller.setPositiveStr(null)
            controller.onClickListeners[0] = listener
        }

        fun setNegativeStr(setter: () -> String, listener: OnClickListener) {
            controller.setNegativeStr(setter())
            controller.setNegativeId(null)
            controller.onClickListeners[1] = listener

        }

        fun setNegativeResId(setter: () -> Int, listener: OnClickListener) {
            controller.setNegativeId(setter())
            controller.setNegativeStr(null)
            controller.onClickListeners[1] = listener

        }


        fun setNeutralResId(setter: () -> Int, listener: OnClickListener) {
            controller.setNeutralId(setter())
            controller.setNeutralStr(null)
            controller.onClickListeners[2] = listener

        }

        /**
         * Only the Builder changes cancelable; it is passed to CloudDialog.Builder.setCancelable
         * in create.
         */
        fun setCancelable(setter: () -> Boolean) {
            controller.setCancelable(setter())
        }

        /**
         * The angle goes to CloudDialog.Builder.setRotation unchanged.
         */
        fun setRotation(setter: () -> Float) {
            controller.setRotation(setter())
        }
    }

    /**
     * Mutable state shared between Builder, which writes it, and the factory, which reads it when
     * creating and when views are created. Each label keeps a resource id and a string form side
     * by side, and at display time the string form wins.
     */
    private class Controller(
        private var title: Int? = null,
        private var titleStr: CharSequence? = null,

        private var content: Int? = null,
        private var contentViewResId: Int? = null,
        private var contentView: View? = null,
        private var contentStr: CharSequence? = null,

        private var positiveId: Int? = null,
        private var positiveStr: CharSequence? = null,
        private var negativeId: Int? = null,
        private var negativeStr: CharSequence? = null,
        private var neutralId: Int? = null,
        private var neutralStr: CharSequence? = null,

        private var cancelable: Boolean = false,
        private var widthPercentInScreen: Float = 0.8f
    ) {
        companion object {
            // Dialog types; each one selects a layout in getLayoutResId
            const val TYPE_SIMPLE = 0
            const val TYPE_HAS_TITLE = 1
            const val TYPE_DOUBLE = 2
            const val TYPE_HAS_TITLE_DOUBLE = 3
            const val TYPE_MUTI = 4
            const val TYPE_HAS_TITLE_MULTI = 5
        }

        /**
         * Declared outside the constructor, so rotation is left out of toString, hashCode and
         * equals.
         */
        private var rotation: Float = 0f

        /**
         * A LinkedHashMap keyed 0 = positive, 1 = negative, 2 = neutral. Its size alone decides
         * how many buttons the layout has.
         */
        val onClickListeners: MutableMap<Int, OnClickListener> = LinkedHashMap()

        /**
         * Type is 0, 2 or 4 for one, two or three-plus listeners, plus 1 when a title exists. For
         * example, two listeners and a title give 3. The literals match the TYPE_ constants used
         * in initView and must stay in step with them.
         */
        fun calculateType(): Int {
            val hasTitle = hasTitle()
            var type: Int
            // Only the count matters, not which keys are present. For example, registering only a
            // negative listener gives size 1 and type 0, and setupPositiveButton then throws
            // because no positive text was set.
            type = when (onClickListeners.size) {
                0 -> throw IllegalStateException("Must setting a OnClickListener.")
                1 -> 0
                2 -> 2
                else -> 4
            }
            when (type) {
                0 -> {
                    type = if (hasTitle) {
                        1
                    } else {
                        0
                    }
                }

                2 -> {
                    type = if (hasTitle) {
                        3
                    } else {
                        2
                    }
                }

                4 -> {
                    type = if (hasTitle) {
                        5
                    } else {
                        4
                    }
                }
            }
            return type
        }

        fun isCancelable(): Boolean = cancelable

        fun content(): Int? = content

        fun contentStr(): CharSequence? = contentStr

        fun contentView(): View? = contentView

        fun contentViewResId(): Int? = contentViewResId

        /**
         * Every type above 4, not only 5, falls through to the titled multi-choice layout.
         */
        fun getLayoutResId(type: Int) = when (type) {
            0 -> R.layout.dialog_custom_tip
            1 -> R.layout.dialog_custom_tip_has_title
            2 -> R.layout.dialog_custom_tip_doublue_choose
            3 -> R.layout.dialog_custom_tip_has_title_doublue_choose
            4 -> R.layout.dialog_custom_tip_multi_choose
            else -> R.layout.dialog_custom_tip_has_title_multi_choose
        }

        fun listeners() = onClickListeners

        fun negativeId(): Int? = negativeId

        fun negativeStr(): CharSequence? = negativeStr

        fun neutralId(): Int? = neutralId

        fun neutralStr(): CharSequence? = neutralStr

        fun positiveId(): Int? = positiveId

        fun positiveStr(): CharSequence? = positiveStr

        fun rotation(): Float = rotation

        fun title(): Int? = title

        fun titleStr(): CharSequence? = titleStr

        /**
         * No setter exists for widthPercentInScreen, so every dialog from this class uses 0.8 of
         * the screen width.
         */
        fun screenWidthAspect() = widthPercentInScreen

        fun hasTitle() = title != null || titleStr != null

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setContent(content: Int?) {
            this.content = content
        }

        fun setContentStr(contentStr: CharSequence?) {
            this.contentStr = contentStr
        }

        fun setContentView(contentView: View?) {
            this.contentView = contentView
        }

        fun setContentViewResId(contentViewResId: Int?) {
            this.contentViewResId = contentViewResId
        }

        fun setNegativeId(negativeId: Int?) {
            this.negativeId = negativeId
        }

        fun setNegativeStr(negativeStr: CharSequence?) {
            this.negativeStr = negativeStr
        }

        fun setNeutralId(neutralId: Int?) {
            this.neutralId = neutralId
        }

        fun setNeutralStr(neutralStr: CharSequence?) {
            this.neutralStr = neutralStr
        }

        fun setPositiveId(positiveId: Int?) {
            this.positiveId = positiveId
        }

        fun setPositiveStr(positiveStr: CharSequence?) {
            this.positiveStr = positiveStr
        }

        fun setRotation(rotation: Float) {
            this.rotation = rotation
        }

        fun setTitle(title: Int?) {
            this.title = title
        }

        fun setTitleStr(titleStr: CharSequence?) {
            this.titleStr = titleStr
        }
        /**
         * Builds the string by concatenation over the constructor properties only; rotation and
         * the listener map are left out.
         */
        override fun toString(): String {
            return "Controller(title=" + title + ", titleStr=" + titleStr + ", content=" + content + ", contentViewResId=" + contentViewResId + ", contentView=" + contentView + ", contentStr=" + contentStr + ", positiveId=" + positiveId + ", positiveStr=" + positiveStr + ", negativeId=" + negativeId + ", negativeStr=" + negativeStr + ", neutralId=" + neutralId + ", neutralStr=" + neutralStr + ", cancelable=" + cancelable + ", widthPercentInScreen=" + widthPercentInScreen + ")"
        }


        /**
         * A standard 31-multiplier hash over the same fields that equals compares, with null
         * counted as 0 and the float folded in by its raw bits, so equal controllers hash alike.
         */
        override fun hashCode(): Int {
            var result: Int = title?.hashCode() ?: 0
            result = result * 31 + (titleStr?.hashCode() ?: 0)
            result = result * 31 + (content?.hashCode() ?: 0)
            result = result * 31 + (contentViewResId?.hashCode() ?: 0)
            result = result * 31 + (contentView?.hashCode() ?: 0)
            result = result * 31 + (contentStr?.hashCode() ?: 0)
            result = result * 31 + (positiveId?.hashCode() ?: 0)
            result = result * 31 + (positiveStr?.hashCode() ?: 0)
            result = result * 31 + (negativeId?.hashCode() ?: 0)
            result = result * 31 + (negativeStr?.hashCode() ?: 0)
            result = result * 31 + (neutralId?.hashCode() ?: 0)
            result = result * 31 + (neutralStr?.hashCode() ?: 0)
            result = result * 31 + (if (cancelable) 1 else 0)
            result = result * 31 + widthPercentInScreen.toBits()
            return result
        }

        /**
         * Compares field by field over the constructor properties. Listeners and rotation are
         * ignored, so two controllers whose buttons do different things can still be equal.
         */
        override operator fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Controller) return false
            val that = other
            if (title != that.title) return false
            if (titleStr != that.titleStr) return false
            if (content != that.content) return false
            if (contentViewResId != that.contentViewResId) return false
            if (contentView != that.contentView) return false
            if (contentStr != that.contentStr) return false
            if (positiveId != that.positiveId) return false
            if (positiveStr != that.positiveStr) return false
            if (negativeId != that.negativeId) return false
            if (negativeStr != that.negativeStr) return false
            if (neutralId != that.neutralId) return false
            if (neutralStr != that.neutralStr) return false
            if (cancelable != that.cancelable) return false
            if (widthPercentInScreen != that.widthPercentInScreen) return false
            return true
        }

    }

    /**
     * Called from onViewCreated with the type fixed in create. The title is filled only when one
     * is set, and buttons are wired by type, so a layout gets no more setup calls than its button
     * count.
     */
    private fun initView(
        dialog: CloudDialog,
        type: Int,
        viewGroup: View
    ) {
        if (mController.hasTitle()) {
            setupTitle(viewGroup)
        }
        setupContent(viewGroup)

        when (type) {
            Controller.TYPE_SIMPLE,
            Controller.TYPE_HAS_TITLE -> {
                setupPositiveButton(dialog, viewGroup)
            }
            Controller.TYPE_DOUBLE,
            Controller.TYPE_HAS_TITLE_DOUBLE -> {
                setupPositiveButton(dialog, viewGroup)
                setupNegativeButton(dialog, viewGroup)
            }
            Controller.TYPE_MUTI,
            Controller.TYPE_HAS_TITLE_MULTI -> {
                setupPositiveButton(dialog, viewGroup)
                setupNegativeButton(dialog, viewGroup)
                setupNeutralButton(dialog, viewGroup)
            }
        }
    }

    /**
     * The text prefers neutralStr over the resource id and throws when neither is set. A click
     * runs the listener at key 2, if any, and then always dismisses the dialog.
     */
    private fun setupNeutralButton(dialog: CloudDialog, view: View) {
        val neutralTV = view.findViewById<TextView>(R.id.tv_neutral)
        neutralTV.text = mController.neutralStr()
            ?: view.context.getString(mController.neutralId() ?: throw IllegalArgumentException("Hava not setting Neutral text."))
        neutralTV.setDebouncedClickListener {
            mController.listeners()[2]?.onClick(it)
            dialog.dismiss()
        }
    }

    /**
     * Same pattern for key 1. Its listener runs before dismiss, so the caller's code sees the
     * dialog still open.
     */
    private fun setupNegativeButton(dialog: CloudDialog, view: View) {
        val negativeTV = view.findViewById<TextView>(R.id.tv_negative)
        negativeTV.text = mController.negativeStr()
            ?: view.context.getString(mController.negativeId() ?: throw IllegalArgumentException("Hava not setting Negative text."))
        negativeTV.setDebouncedClickListener {
            mController.listeners()[1]?.onClick(it)
            dialog.dismiss()
        }
    }

    /**
     * Same pattern for key 0. The positive button exists in every layout, so every type needs
     * positive text.
     */
    private fun setupPositiveButton(dialog: CloudDialog, view: View) {
        val positiveTV = view.findViewById<TextView>(R.id.tv_positive)
        positiveTV.text = mController.positiveStr()
            ?: view.context.getString(mController.positiveId() ?: throw IllegalArgumentException("Hava not setting Positive text."))
        positiveTV.setDebouncedClickListener {
            mController.listeners()[0]?.onClick(it)
            dialog.dismiss()
        }
    }

    /**
     * The text branch is taken when either text source is set, and the resource id wins over
     * contentStr. Otherwise the FrameLayout container is shown and filled with an inflated layout
     * or with the given view.
     */
    private fun setupContent(view: View) {
        if (mController.content() == null && mController.contentStr() == null) {
            val contentId = mController.contentViewResId()
            val container = view.findViewById<FrameLayout>(R.id.fl_content)
            container.visibility = View.VISIBLE
            val contentView =
                if (contentId != null) {
                    // Inflated against the container for layout params but not attached, because
                    // addView below attaches it.
                    LayoutInflater.from(mContext).inflate(contentId, container, false)
                } else {
                    mController.contentView()
                }
            container.addView(contentView)
        } else {
            val contentTV = view.findViewById<TextView>(R.id.tv_content)
            contentTV.visibility = View.VISIBLE
            contentTV.text = mController.content()?.let {
                mContext.getString(it)
            } ?: mController.contentStr()
        }
    }

    /**
     * The resource title wins over titleStr, and an empty string covers the case where both are
     * null.
     */
    private fun setupTitle(view: View) {
        val titleId = mController.title()
        val titleTV = view.findViewById<TextView>(R.id.tv_title)
        titleTV.text = titleId?.let {
            mContext.getString(it)
        } ?: mController.titleStr() ?: ""
        titleTV.visibility = View.VISIBLE
    }

    /**
     * The type is computed once here and captured by the lifecycle listener, so changes to the
     * controller made after create do not alter the chosen layout.
     */
    fun create(manager: FragmentManager): DialogFragment {
        val type = mController.calculateType()
        // A throwaway FrameLayout serves as parent only so the root's layout params are resolved.
        // With attachToRoot false the root stays detached until CloudDialog adds it.
        val root = LayoutInflater.from(mContext).inflate(mController.getLayoutResId(type)
            , FrameLayout(mContext), false)
        return CloudDialog.Builder(mContext, manager)
            // 直接指定Dialog中的一个view
            .setDialogView(root)
            .setGravity(Gravity.CENTER)
            .setRotation(mController.rotation())
            .setWidthRatio(mController.screenWidthAspect())
            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .isCustomDialog(false)
            // dimAmount 是dialog 出现时，背景的暗度
            .setDimAmount(0.6f)
            .setAnimStyle(R.style.DialogAnimFadeCenter)
            .setLifecycleListener(object : NoOpDialogLifecycleListener() {
                // The views are wired only after CloudDialog reports its view. A null view skips
                // all setup, leaving the layout's default texts and no click handling.
                override fun onViewCreated(cloudDialog: CloudDialog, dialog: Dialog?, view: View?) {
                    super.onViewCreated(cloudDialog, dialog, view)
                    if (view == null) {
                        return
                    }
                    initView(cloudDialog, type, view)

                }

            })
            // 设置是否可以点击外部/独立回退键取消对话框
            .setCancelable(mController.isCancelable())
            .build()
    }


}




/**
 * Empty body used by buttons whose only effect is the dismiss that every button performs after its
 * listener.
 */
private fun noOp() {

}
