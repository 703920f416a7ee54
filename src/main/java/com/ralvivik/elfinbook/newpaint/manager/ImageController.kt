/*
 * Drives the editing decorations for one image view on the writing pad: a dashed border frame,
 * four corner handles that resize the image when dragged, a floating tip bubble, and an animated
 * swap between the main toolbar and the image edit bar. Instances come only from getInstance. init
 * must run first to create the frame, tip and handles and add them to the root. bindViews must run
 * before setEditMode(true, ...) or animateToolbar, since both dereference the bar views with !!.
 * Every change to the target's scale or rotation goes back through setTarget, which recomputes the
 * corners and moves the frame and handles to match.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

import com.ralvivik.elfinbook.elfinbookpaint.ColorResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.StringResources
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.NewWritingPadActivity
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.gesture.GestureController

/**
 * Implements GestureController.TargetListener, so the view being moved arrives through the
 * setTarget override.
 */
class ImageController private constructor(): GestureController.TargetListener {

    /**
     * Tip bubble inflated from view_image_controller; updateControllerPosition places it above,
     * below or over the image.
     */
    private var controllerView: ImageBorderControllerView? = null
    private var borderFrame: ImageBorderView? = null
    /**
     * Last view given to setTarget. It stays set after edit mode ends, which is what lets
     * setEditMode(false, ...) place the tip.
     */
    private var targetView: View? = null
    /**
     * Arrows inside the tip bubble; at most one is shown, pointing toward the image.
     */
    private var triangleUp: View? = null
    private var triangleDown: View? = null
    /**
     * Image edit bar holding the complete, delete and rotate buttons; animateToolbar slides it in
     * and out.
     */
    private var padLayout: RelativeLayout? = null
    private var overlayLayout: RelativeLayout? = null
    private var imageView: ImageView? = null

    //工具条
    private var completeButton: ImageView? = null
    private var deleteButton: ImageView? = null
    private var rotateButton: ImageView? = null

    /**
     * Flat x,y pairs for the target's four corners from MatrixUtils.getViewCorners; pairs 0/1 and
     * 4/5 are averaged as opposite corners. All zeros until the first setTarget.
     */
    private var corners = FloatArray(8)

    /**
     * Shifts translation by half the width gained, then multiplies the scale. For example, width
     * 200, scaleX 1 and factor 1.1 move translationX by -10 while the drawn width grows by 20.
     * setTarget then realigns the frame and handles.
     */
    private val scaleListener: ScaleListener = object : ScaleListener{
        override fun onScale(scale: Float) {
            val target = targetView
            if (null != target) {
                val xTranslation = target.translationX +
                        target.width.toFloat() * target.scaleX / 2f * (1 - scale)
                val yTranslation = target.translationY +
                        target.height.toFloat() * target.scaleX / 2f * (1 - scale)
                target.translationX = xTranslation
                target.translationY = yTranslation
                target.scaleX = target.scaleX * scale
                target.scaleY = target.scaleY * scale
                setTarget(target)
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bubble's measured width and height, which
     * updateControllerPosition relies on.
     */
    private fun setControllerVisible(visible: Boolean) {
        if (visible) {
            this.controllerView!!.visibility = View.VISIBLE
        } else {
            this.controllerView!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Stroke and dash sizes are divided by scaleX because the frame is itself scaled by scaleX.
     * For example, with 1dp = 3px and scaleX 2, the stroke is 1, the dash 9 and the gap 4.5, which
     * draw as 18 and 9 on screen.
     */
    private fun updateBorderFrame(target: View) {
        val borderWidth = DisplayUtils.dpToPx(1f, target.context)
        (borderFrame!!.background as GradientDrawable).setStroke(
                (borderWidth / target.scaleX).toInt(),
                0xFFF4602C.toInt(),
                6 * borderWidth / target.scaleX,
                3 * borderWidth / target.scaleX
        )

        // The frame is the target's unscaled size plus one border width per side. Translation and
        // pivot shift by borderWidth times the scale, so the scaled outline sits just outside the
        // image.
        borderFrame!!.layoutParams.width = (target.width + borderWidth * 2).toInt()
        borderFrame!!.layoutParams.height = (target.height + borderWidth * 2).toInt()
        borderFrame!!.scaleX = target.scaleX
        borderFrame!!.scaleY = target.scaleY
        borderFrame!!.translationX = target.translationX - borderWidth * target.scaleX
        borderFrame!!.translationY = target.translationY - borderWidth * target.scaleY
        borderFrame!!.pivotX = target.pivotX + borderWidth * target.scaleX
        borderFrame!!.pivotY = target.pivotY + borderWidth * target.scaleX
        borderFrame!!.rotation = target.rotation
        // Needed so the new layoutParams size takes effect.
        borderFrame!!.requestLayout()
    }

    /**
     * Centres the bubble horizontally on the corners' midpoint. It first tries 23dp above the
     * highest corner, showing the down arrow. If that is negative, it goes 23dp below the lowest
     * corner with the up arrow. If that passes the parent's bottom by more than 100px of slack, it
     * is centred vertically on the image with no arrow. Example: minY 50, bubble height 80 and
     * 23dp = 60px give y = -90, so the bubble moves below.
     */
    private fun updateControllerPosition(corners: FloatArray) {
        val center = (corners[0] + corners[4]) / 2f
        val maxY = maxY(corners)
        val minY = minY(corners)
        val target = controllerView!!.parent as View
        var x = center - controllerView!!.width / 2
        var y = minY - controllerView!!.height.toFloat() - DisplayUtils.dpToPx(23f, controllerView!!.context)

        if (y < 0f) {
            y = maxY + DisplayUtils.dpToPx(23f, controllerView!!.context)
            if (y > (controllerView!!.parent as View).height - controllerView!!.height + 100) {/*底部*/
                y = (corners[1] + corners[5]) / 2f
                y = y - controllerView!!.height / 2
                triangleUp!!.visibility = View.INVISIBLE
                triangleDown!!.visibility = View.INVISIBLE
            } else {
                triangleUp!!.visibility = View.VISIBLE
                triangleDown!!.visibility = View.INVISIBLE
            }
        } else {
            triangleUp!!.visibility = View.INVISIBLE
            triangleDown!!.visibility = View.VISIBLE
        }

        // Left and top are clamped before right and bottom. A bubble wider than its parent is
        // first set to x = 0, then ends right-aligned with a negative x.
        if (x < 0f) {/*左边超出*/
            x = 0f
        }
        if (y < 0f) {/*顶部超出*/
            y = 0f
        }
        if (controllerView!!.width + x > target.width) { //左右超出
            x = (target.width - controllerView!!.width).toFloat()
        }
        if (controllerView!!.height + y > target.height) {//底部超出
            y = (target.height - controllerView!!.height).toFloat()
        }
        controllerView!!.translationX = x
        controllerView!!.translationY = y
    }

    /**
     * Scans only the y entries, at odd indices 1, 3, 5 and 7 for eight values. An array shorter
     * than two throws at corners[1].
     */
    private fun maxY(corners: FloatArray): Float {
        var max = corners[1]/*corner point y*/
        var i = 3/*corner 2 y*/
        while (i < corners.size) {
            if (corners[i] > max) {
                max = corners[i]
            }
            i += 2
        }
        return max
    }

    /**
     * Same scan as maxY, keeping the smallest y.
     */
    private fun minY(corners: FloatArray): Float {
        var min = corners[1]
        var i = 3
        while (i < corners.size) {
            if (corners[i] < min) {
                min = corners[i]
            }
            i += 2
        }
        return min
    }

    /**
     * Writes the shared companion centre that every BorderView measures drag distance from.
     * Example: x0 = 100 and x4 = 300 give centerX = 200.
     */
    private fun updateCenter(corners: FloatArray?) {
        centerX = (corners!![0]+corners!![4])/2f
        centerY = (corners!![1] + corners!![5])/2f
    }

    /**
     * With a non-null view, selects it, shows the frame, bar and handles, and rebinds the buttons.
     * The new listeners capture this view. Otherwise it hides the frame and tip. Handle visibility
     * always follows isEdit.
     */
    fun setEditMode(isEdit: Boolean, view: View?) {
        if (isEdit && view != null) {
            setTarget(view)
            borderFrame!!.visibility = View.VISIBLE
            (rotateButton!!.parent as View).visibility = View.VISIBLE
            deleteButton!!.alpha = 1f
            controllerView!!.findViewById<TextView>(ViewIds.tv_tips_text).text =
                    view.resources.getString(StringResources.TipPressToEditImage)
            // Marks the tip as shown, so later calls to setEditMode(false, ...) no longer show it.
            controllerView!!.findViewById<ImageView>(ViewIds.iv_remove_tis).setOnClickListener {
                setControllerVisible(false)
                PenPreferences.markImageTipsShown(controllerView!!.context)
            }

            // Rounds down to a multiple of 90, then adds 90. For example, 135 becomes 180 and -45
            // becomes 90 (integer division truncates toward zero).
            rotateButton!!.setOnClickListener {
                val value = view.rotation.toInt() / 90 * 90 + 90
                view.rotation = value.toFloat()
                setTarget(view)
            }
            // Hides the image, sets paperMode to 1, leaves edit mode, and slides the edit bar back
            // out.
            deleteButton!!.setOnClickListener {
                view.visibility = View.GONE
                PConstant.paperMode = 1
                setEditMode(false, null)

                animateToolbar(false)
            }
        }else {
            // Uses the corners from the last setTarget; before any target is set no tip shows.
            this.controllerView!!.visibility = View.INVISIBLE
            borderFrame!!.visibility = View.INVISIBLE
            if (targetView != null && !PenPreferences.isImageTipsShown(controllerView!!.context)) {
                updateCenter(corners)
                updateControllerPosition(corners)
                setControllerVisible(true)
            }
        }

        setBorderViewsVisible(isEdit)
    }

    /**
     * A null target is ignored and leaves the earlier target and corners in place. Corners come
     * first, because updateCenter, the frame and the handles all read them.
     */
    override fun setTarget(target: View?) {
        if (null == target) {
            return
        }

        this.targetView = target
        this.corners = MatrixUtils.getViewCorners(target)
        updateCenter(corners)
        val rotation = target.rotation
        val matrix = Matrix(target.matrix)
        matrix.setTranslate(0f, 0f)

        updateBorderFrame(target)

        // Each handle turns with the target about its own centre and is moved so that centre lands
        // on corner i. Example: touchSize 72 and corner (300,120) give translation (264,84).
        for (i in 0..3) {
            borderViews[i].rotation = rotation
            borderViews[i].pivotX = touchSize / 2f
            borderViews[i].pivotY = touchSize / 2f
            borderViews[i].translationX = corners[2 * i] - touchSize / 2f
            borderViews[i].translationY = corners[2 * i + 1] - touchSize / 2f
        }
    }
    /**
     * Must run before the other methods. It clears and rebuilds the shared handle list, then ends
     * in setEditMode(false, null), which only hides views because no target exists yet.
     */
    fun init(context: Context, rootView: ViewGroup) {
        // Set before any BorderView is built, because BorderView's init copies it into the shared
        // Paint.
        color = context.resources.getColor(ColorResourceIds.image_controller_color)
        controllerView = ImageBorderControllerView(context)
        borderFrame = ImageBorderView(context)
        triangleUp = controllerView!!.findViewById<View>(ViewIds.triangle_up)
        triangleDown = controllerView!!.findViewById<View>(ViewIds.triangle_down)
        rootView.addView(controllerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootView.addView(borderFrame)
        borderViews.clear()
        // BorderView.onMeasure and onDraw read these, so they are set before the handles are
        // created.
        dotSize = DisplayUtils.dpToPx(12f, context).toInt()
        touchSize = DisplayUtils.dpToPx(24f, context).toInt()

        for (i in 0..3) {
            val view = BorderView(context)
            view.orientation = i
            view.setListener(scaleListener)
            rootView.addView(view)
            view.bringToFront()
            // z of 99 keeps the handles above the image and the frame, whose elevation is 10.
            view.z = 99f
            view.pivotX = 0f
            view.pivotY = 0f
            borderViews.add(view)
        }

        controllerView!!.z = 99f
        setEditMode(false, null)
    }

    /**
     * 动画隐藏状态上的工具条，显示编辑状态上面的工具条
     */
    fun animateToolbar(editToolbar: Boolean) {
        // The toolbar is found through padLayout's context, which must be a NewWritingPadActivity.
        val toolbar = (padLayout!!.context as NewWritingPadActivity).findViewById<View>(ViewIds.toolbar)
        // false: the overlay fades in over 200ms. At its start the edit bar slides up by its own
        // height and LayoutHideListener hides it, while the toolbar slides back down to 0.
        if (!editToolbar) {
            val overlayAlphaAnim = AlphaAnimation(0f, 1f)
            overlayAlphaAnim.duration = 200
            overlayAlphaAnim.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    val layout = padLayout
                    if (layout != null) {
                        val editObjAnim = ObjectAnimator.ofFloat(layout, "translationY", 0f, -layout.height.toFloat())
                        editObjAnim.addListener(LayoutHideListener(layout))
                        editObjAnim.start()
                        ObjectAnimator.ofFloat(toolbar, "translationY", -layout.height.toFloat(), 0f).start()
                    }
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

            // Made visible before the fade starts, so the alpha animation can be seen.
            overlayLayout!!.visibility = View.VISIBLE
            imageView!!.visibility = View.VISIBLE
            overlayLayout!!.startAnimation(overlayAlphaAnim)
        }else{
            // true: the overlay fades out while the edit bar is shown and slides down into place
            // and the toolbar slides up by the bar's height. The overlay and image are hidden only
            // when the fade ends.
            val overlayAlphaAnim = AlphaAnimation(1f, 0f)
            overlayAlphaAnim.duration = 200
            overlayAlphaAnim.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    padLayout!!.visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(padLayout!!, "translationY", -padLayout!!.height.toFloat(), 0f).start()
                    ObjectAnimator.ofFloat(toolbar, "translationY", 0f, -padLayout!!.height.toFloat()).start()
                }

                override fun onAnimationEnd(animation: Animation) {
                    overlayLayout!!.visibility = View.INVISIBLE
                    imageView!!.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

            overlayLayout!!.startAnimation(overlayAlphaAnim)
        }
    }

    /**
     * Covers the frame and handles only; the tip bubble is left as it is.
     */
    fun setVisibleAll(visible: Boolean) {
        setBorderFrameVisible(visible)
        setBorderViewsVisible(visible)
    }

    fun setBorderFrameVisible(visible: Boolean) {
        if (visible) {
            this.borderFrame!!.visibility = View.VISIBLE
        } else {
            this.borderFrame!!.visibility = View.INVISIBLE
        }
    }

    fun setBorderViewsVisible(visible: Boolean) {
        for (view in borderViews) {
            if (visible) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Nothing is null-checked here. A null padLayout throws at the first findViewById.
     */
    fun bindViews(padLayout: RelativeLayout?, overlayLayout: RelativeLayout?, imageView: ImageView?){
        this.padLayout = padLayout
        this.overlayLayout = overlayLayout
        this.imageView = imageView

        //工具条
        this.completeButton = this.padLayout!!.findViewById<ImageView>(ViewIds.iv_bar_complete)
        this.deleteButton = this.padLayout!!.findViewById<ImageView>(ViewIds.iv_bar_delete)
        this.rotateButton = this.padLayout!!.findViewById<ImageView>(ViewIds.iv_bar_rotate)
    }

    @SuppressLint("ViewConstructor")
    inner class ImageBorderControllerView(context: Context?) : FrameLayout(context!!) {
        init {
            LayoutInflater.from(context).inflate(LayoutRes.view_image_controller, this)
        }
    }

    @SuppressLint("ViewConstructor")
    inner class ImageBorderView(context: Context) : FrameLayout(context) {
        init {
            background = ResourcesCompat.getDrawable(context.resources, DrawableIds.text_bg_shape, null)
            elevation = 10f
        }
    }

    /**
     * Receives the change in scale since the previous touch event, not an absolute scale.
     */
    interface ScaleListener {
        fun onScale(scale: Float)
    }

    @SuppressLint("ViewConstructor")
    class BorderView(context: Context?) :
            View(context) {

        var orientation: Int = 0
        /**
         * Distance to the centre at the previous event, starting at 1.
         */
        private var lastScale: Float = 1f
        private var listener: ScaleListener? = null

        init {
            paint.color = color
            paint.isAntiAlias = true
            paint.isDither = true
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawCircle(width / 2f, height / 2f, (dotSize / 2f), paint)
        }

        /**
         * Ignores the parent's specs and always measures to exactly touchSize by touchSize.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(touchSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(touchSize, View.MeasureSpec.EXACTLY))
        }

        fun setListener(listener: ScaleListener?) {
            this.listener = listener
        }

        /**
         * The scale is the pointer's raw distance to the shared centre, with a fixed y offset. A
         * MOVE passes current over previous distance, so going from 100 to 110 gives 1.1.
         * lastScale updates on every event, including DOWN. A zero distance is not stored, which
         * avoids dividing by zero on the next move. Events are always consumed, even after an
         * exception.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            var result:Boolean = false
            try {
                val scale = MatrixUtils.distance(event.rawX,event.rawY - 160, centerX, centerY)/*获取缩放因子*/
                if(scale == 0f){
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        PConstant.penCursorEnabled = true
                    }
                    result = true
                }else {
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        listener?.onScale(scale / lastScale)
                    } else if (event.action == MotionEvent.ACTION_DOWN) {
                        PConstant.penCursorEnabled = false
                    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        PConstant.penCursorEnabled = true
                    }

                    lastScale = scale
                    result = true
                }

                return result
            } catch (e: Exception) {
                e.printStackTrace()
                return true
            }
        }

        override fun performClick(): Boolean {
            return super.performClick()
        }

        companion object {
            /**
             * One Paint shared by all handles; each new handle sets its colour again.
             */
            private val paint = Paint()
        }
    }

    /**
     * State shared with the nested BorderView, which has no reference to a controller instance.
     */
    companion object {
        private var color: Int = 0
        private var centerX: Float = 0.0f
        private var centerY: Float = 0.0f
        private var dotSize: Int = 0
        private var touchSize: Int = 0
        private val borderViews: ArrayList<BorderView> = ArrayList()

        private var instance:ImageController? = null

        /**
         * Creates the instance lazily, checking again under a class-wide lock.
         */
        fun getInstance():ImageController {
            if (instance == null) {
                synchronized(ImageController::class.java) {
                    if (instance == null) {
                        instance = ImageController()
                    }
                }
            }

            return instance!!
        }

        /**
         * 重置Manager
         */
        fun reset() {
            instance = null
            borderViews.clear()
        }
    }

}
