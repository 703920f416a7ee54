/*
 * A panel that slides a writing pad up from its layout position and offers undo, redo, cursor and
 * enter buttons, forwarding each action to a PadRootListener. Callers open or close it through
 * togglePad. togglePad runs applyPadState, which notifies the listener before and after the
 * change, sets PConstant.paperMode, dims or restores the buttons and starts the slide. togglePad
 * then calls syncButtons to refresh whether undo and redo are enabled. The pack-up button does not
 * close the panel itself; it asks the listener through onPadToggleRequested(false). With no
 * listener set, every callback is skipped.
 */
package com.ralvivik.elfinbook.newpaint.pad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvivik.elfinbook.elfinbookpaint.ColorResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.tools.TdUtils

/**
 * Sliding writing pad panel with undo/redo, cursor and enter buttons.
 *
 * All toolbar actions are delegated to [PadRootListener].
 */
@SuppressLint("ViewConstructor")
class PadRootView(context: Context) : LinearLayout(context), View.OnClickListener {

    /**
     * Callbacks the panel invokes: syncButtons queries canUndo and canRedo, onBeforePadToggle and
     * onPadStateChanged bracket each applyPadState, and only the pack-up button calls
     * onPadToggleRequested, always with false.
     */
    interface PadRootListener {
        fun onUndo()
        fun onRedo()
        fun canUndo(): Boolean
        fun canRedo(): Boolean
        fun onEnter()
        fun onCursorForward()
        fun onCursorBackward()
        fun onBeforePadToggle()
        fun onPadStateChanged(active: Boolean)
        fun onPadToggleRequested(active: Boolean?)
    }

    var listener: PadRootListener? = null

    /**
     * These views are looked up on first use, so none may be read before init inflates the layout
     * into this view.
     */
    private val ivUndo: ImageView by lazy { findViewById<ImageView>(ViewIds.iv_undo) }
    private val ivRedo: ImageView by lazy { findViewById<ImageView>(ViewIds.iv_redo) }
    private val cursorBackward: ImageView by lazy { findViewById<ImageView>(ViewIds.cursor_backward) }
    private val cursorForward: ImageView by lazy { findViewById<ImageView>(ViewIds.cursor_forward) }
    private val ivEnter: ImageView by lazy { findViewById<ImageView>(ViewIds.iv_enter) }
    private val ivPackUp: ImageView by lazy { findViewById<ImageView>(ViewIds.iv_packup) }
    private val writingPad: PadView by lazy { findViewById<PadView>(ViewIds.view_pad) }
    private val ivAnimate: ImageView by lazy { findViewById<ImageView>(ViewIds.iv_animate) }


    private fun animateSlide(visible: Boolean) {
        // The panel is made visible before animating so that closing can be seen too; the final
        // visibility is applied only once the animation ends.
        this.setVisibility(View.VISIBLE)
        // Shown position is one height up; hidden position is the layout position.
        val shownY = -height.toFloat()
        val hiddenY = 0f
        // The animation always starts from the opposite end: with height 300, opening runs
        // translationY from 0 to -300 and closing runs it from -300 to 0.
        val startY = if (visible) hiddenY else shownY
        val endY = if (visible) shownY else hiddenY

        // If the panel is already at the target, for example opening a panel that is already open,
        // the animation is skipped and only visibility is settled.
        if (translationY == endY) {
            applyVisibility(visible)
            return
        }

        ObjectAnimator.ofFloat(this, "translationY", startY, endY).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    applyVisibility(visible)
                }
            })
        }.start()
    }

    private fun applyVisibility(visible: Boolean) {
        this.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * The listener hears onBeforePadToggle before anything changes and onPadStateChanged after.
     * Opening restores alpha 1 on all four buttons. Closing disables PadView for the whole process
     * and dims three buttons to 0.4, leaving ivPackUp at its current alpha.
     */
    private fun applyPadState(active: Boolean) {
        this.listener?.onBeforePadToggle()
        if (active) {
            animateSlide(true)
            cursorBackward.setAlpha(1f)
            cursorForward.setAlpha(1f)
            ivEnter.setAlpha(1f)
            ivPackUp.setAlpha(1f)
            PConstant.paperMode = 2
            this.listener?.onPadStateChanged(true)
        } else {
            PadView.setPadEnabled(false)
            animateSlide(false)
            cursorBackward.setAlpha(0.4f)
            cursorForward.setAlpha(0.4f)
            ivEnter.setAlpha(0.4f)
            PConstant.paperMode = 1
            this.listener?.onPadStateChanged(false)
        }
    }

    init {
        setId(ViewIds.view_pad_root)
        setOrientation(VERTICAL)
        // The panel starts hidden; animateSlide makes it visible when the pad opens.
        setVisibility(INVISIBLE)
        // The layout must be inflated before any lazy view below is read, because each lookup
        // searches this view's children.
        LayoutInflater.from(context).inflate(LayoutRes.view_pad_root, this)

        ivUndo.setOnClickListener(this)
        ivRedo.setOnClickListener(this)
        // Undo and redo stay disabled until syncButtons asks the listener.
        ivUndo.isEnabled = false
        ivRedo.isEnabled = false

        cursorBackward.setOnClickListener(this)
        cursorForward.setOnClickListener(this)
        ivEnter.setOnClickListener(this)

        setBackgroundColor(getResources().getColor(ColorResourceIds.color_background_dark))
        setElevation(20f)
        // This button only sends a request; the panel closes only if the listener acts on it.
        ivPackUp.setOnClickListener {
            TdUtils.trackEvent("WritingPad_OpenPad")
            listener?.onPadToggleRequested(false)
        }
    }

    /**
     * Updates undo and redo only when a listener exists and highlight mode is on. The query is
     * posted to the view's message queue, so it runs after the current work, such as the state
     * change togglePad has just made. Returns the listener it read, or null.
     */
    fun syncButtons(): PadRootListener? {
        val l = listener
        if (l != null && PConstant.isHighlightMode()) {
            post {
                ivUndo.isEnabled = l.canUndo()
                ivRedo.isEnabled = l.canRedo()
            }
        }
        return l
    }

    /**
     * A null state flips the pad: if PConstant.isHighlightMode() is true the pad closes, otherwise
     * it opens.
     */
    fun togglePad(state: Boolean?) {
        if (state == null) {
            applyPadState(!PConstant.isHighlightMode())
        } else {
            applyPadState(state)
        }
        syncButtons()
    }

    override fun onClick(v: View) {
        ivUndo.setOnClickListener(this)
        ivRedo.setOnClickListener(this)
        cursorBackward.setOnClickListener(this)
        cursorForward.setOnClickListener(this)
        ivEnter.setOnClickListener(this)

        val id = v.id
        // Undo and redo fire only when the icon's alpha is exactly 1f; the isEnabled flag set by
        // syncButtons is not checked here.
        if (id == ViewIds.iv_undo) {
            if (ivUndo.getAlpha() == 1f) listener?.onUndo()
        } else if (id == ViewIds.iv_redo) {
            if (ivRedo.getAlpha() == 1f) listener?.onRedo()
        } else if (id == ViewIds.cursor_backward) {
            listener?.onCursorBackward()
        } else if (id == ViewIds.cursor_forward) {
            listener?.onCursorForward()
        } else if (id == ViewIds.iv_enter) {
            listener?.onEnter()
        }
    }

    /**
     * The ObjectAnimator in animateSlide drives the translationY property through this setter.
     */
    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
    }
}
