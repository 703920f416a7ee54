/*
 * Shows a centered, dimmed dialog at 80% of the screen width that invites the user to try Anki,
 * using the VIP or non-VIP layout and playing a looping frame animation. The builder is passed to
 * showDialogIfAbsent under a fixed tag. All view work happens in the inline listener's
 * onViewStateRestored: it rotates the root view, wires the OK and close views to navAction and
 * closeAction, then starts the animation. The listener also registers as a lifecycle observer of
 * the dialog, so ON_DESTROY stops the animation it started.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.scanner.media.FrameAnimation
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

/**
 * The object itself overrides nothing from NoOpDialogLifecycleListener; every dialog callback
 * comes from the anonymous listener built in show.
 */
object AnkiViewInterceptDialog :
    NoOpDialogLifecycleListener() {

    /**
     * isVip picks the layout, rotation is applied to the dialog's root view, closeAction runs on
     * the close icon (by default it dismisses), and navAction runs when the OK view is tapped.
     */
    fun show(
        context: Context,
        manager: FragmentManager,
        isVip: Boolean,
        tag: CharSequence? = null,
        closeAction: (CloudDialog) -> Unit = { it.dismiss() },
        rotation: Float = 0f,
        navAction: (CloudDialog) -> Unit
    ) {
        // 始终使用固定的 tag "VipFilterDialog"，参数 tag 未被使用
        manager.showDialogIfAbsent("VipFilterDialog") {
            CloudDialog.Builder(context, manager)
                .setLayoutRes(if (isVip) R.layout.dialog_try_anki_vip else R.layout.dialog_try_anki_not_vip)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.4f)
                .setWidthRatio(0.8f)
                .setLifecycleListener(object : NoOpDialogLifecycleListener(), LifecycleObserver {
                    // These views are assigned only in onViewStateRestored; reading them before
                    // that throws UninitializedPropertyAccessException.
                    lateinit var mIvClose: ImageView
                    lateinit var mIvAnkiGuide: ImageView
                    lateinit var mViewOk: View

                    // Looks up drawable ids named "anki_ani_" + "000" + i for i from 0 to 74, 75
                    // lookups in all; for example, i = 5 gives anki_ani_0005, and list order is
                    // playback order.
                    private fun loadAnimFrames(context: Context): List<Int> {
                        val frames = ArrayList<Int>(74)
                        for (i in 0..74) {
                            val index = "000" + i
                            val resName = "anki_ani_" + index
                            val id = context.resources.getIdentifier(resName, "drawable", context.packageName)
                            frames.add(id)
                        }
                        return frames
                    }

                    /**
                     * 使指定的view的宽高相等，只判断width
                     */
                    private fun View.squareView() {
                        // The params object is changed in place and not reassigned to the view.
                        val layoutParams = this.layoutParams
                        layoutParams.height = layoutParams.width
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onViewStateRestored(
                        cloudDialog: CloudDialog,
                        window: Dialog?,
                        view: View?,
                        dialogArguments: Bundle?,
                        savedInstanceState: Bundle?
                    ) {
                        super.onViewStateRestored(cloudDialog, window, view, dialogArguments, savedInstanceState)
                        view?.let {v ->
                            v.rotation = rotation
                            // A rotated, non-square root would turn its bounds; squaring it keeps
                            // the same box after a 90-degree turn, for example, and posting defers
                            // this until the view is attached.
                            if (rotation != 0f) {
                                v.post {
                                    v.squareView()
                                }
                            }

                            mViewOk = v.findViewById(R.id.view_ok)
                            mIvClose = v.findViewById(R.id.iv_close)
                            mIvAnkiGuide = v.findViewById(R.id.iv_anki_guide)

                            mViewOk.setOnSafeClickListener {
                                navAction(cloudDialog)
                            }

                            mIvClose.setOnSafeClickListener {
                                closeAction(cloudDialog)
                            }

                            // Any exception while building the frame list, such as requireContext
                            // throwing when the dialog has no context, dismisses the dialog
                            // instead of crashing.
                            val frames = runCatching   {
                                loadAnimFrames(cloudDialog. requireContext())
                            }
                            if (frames.isSuccess) {
                                // mAnimDrawable is assigned only on this success path, which is
                                // why onDestroy checks isInitialized before stopping it.
                                mAnimDrawable = FrameAnimation.Builder()
                                    .setDuration(2500)
                                    .setRepeatCount(-1)
                                    .setFrames(frames.getOrThrow())
                                    .build(mIvAnkiGuide)
                                mAnimDrawable.start()
                            } else {
                                cloudDialog.dismissAllowingStateLoss()
                            }

                            // The observer is added after the animation is set up, so onDestroy
                            // below receives the dialog's ON_DESTROY.
                            cloudDialog.lifecycle.addObserver(this)
                        } ?: throw IllegalStateException("Can not load the layout by id:R.layout.dialog_try_anki_vip")
                    }

                    private lateinit var mAnimDrawable: FrameAnimation

                    // Stops the frame animation when the dialog is destroyed; this does nothing if
                    // frame loading failed.
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy(owner: LifecycleOwner) {
                        if (this::mAnimDrawable.isInitialized) mAnimDrawable.stop()
                    }
                })
                .build()
        }
    }
}
