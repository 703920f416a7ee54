/*
 * Reads scale, rotation and translation out of an android Matrix and computes translations that
 * fit or clamp a view inside the screen width and a base height from PConstant. Views relatively
 * wider than that area are fitted by width, others by height; getFitScale, fitMatrixToScreen and
 * getTransformOffset all branch on the same aspect test. Methods write into shared scratch arrays,
 * so they are meant for one thread, and a returned buffer is valid only until the next call.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.tools.Logger
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.roundToInt
import kotlin.math.sqrt

object MatrixUtils {

    /**
     * Scratch for Matrix.getValues, overwritten by most methods here.
     */
    private val values = FloatArray(9)
    private val pointsBuffer = FloatArray(8)
    private val tempMatrix = Matrix()
    private val touchPoint = FloatArray(2)

    /**
     * Snaps components under 0.01 px to zero so float noise does not produce tiny translations.
     */
    private fun PointF.clearError() {
        if (abs(x) < 0.01f) x = 0f
        if (abs(y) < 0.01f) y = 0f
    }

    /**
     * Height the view must fit into: the visible height in highlight mode, otherwise the available
     * height.
     */
    private fun getBaseSize(): Float {
        return if (PConstant.isHighlightMode()) PConstant.getVisibleHeight() else PConstant.getAvailableHeight()
    }

    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * 获取 view 的顶点 1_2 / 4_3
     */
    @JvmStatic
    fun getViewCorners(view: View): FloatArray {
        // Corners go left-top, left-bottom, right-bottom, right-top, mapped through the view's own
        // matrix; the result is the shared pointsBuffer, so copy it before calling again.
        val matrixed = view.matrix
        val pts = pointsBuffer
        pts[0] = view.left.toFloat()
        pts[1] = view.top.toFloat()
        pts[2] = view.left.toFloat()
        pts[3] = view.bottom.toFloat()
        pts[4] = view.right.toFloat()
        pts[5] = view.bottom.toFloat()
        pts[6] = view.right.toFloat()
        pts[7] = view.top.toFloat()
        matrixed.mapPoints(pts)
        return pts
    }

    @JvmStatic
    fun getScale(matrix: Matrix): Float {
        val v = values
        matrix.getValues(v)
        // Length of the first column, which is the uniform scale even under rotation: scale 2
        // rotated 90 degrees gives MSCALE_X 0 and MSKEW_Y 2, so the result is 2.
        return sqrt((v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]).toDouble())
            .toFloat()
    }

    @JvmStatic
    fun getTranslateX(matrix: Matrix): Float {
        val v = values
        matrix.getValues(v)
        return v[Matrix.MTRANS_X]
    }

    @JvmStatic
    fun getTranslateY(matrix: Matrix): Float {
        val v = values
        matrix.getValues(v)
        return v[Matrix.MTRANS_Y]
    }

    @JvmStatic
    fun applyMatrixToView(matrix: Matrix, view: View) {
        val v = values
        matrix.getValues(v)

        val translateX = v[Matrix.MTRANS_X]
        val translateY = v[Matrix.MTRANS_Y]

        val scaleX = v[Matrix.MSCALE_X]
        val skewY = v[Matrix.MSKEW_Y]
        val scale = sqrt((scaleX * scaleX + skewY * skewY).toDouble()).toFloat()

        // For scale s and rotation theta, MSKEW_X is -s*sin(theta) and MSCALE_X is s*cos(theta),
        // so atan2 yields -theta and the negation gives theta in whole degrees.
        val angle = -(atan2(v[Matrix.MSKEW_X].toDouble(), v[Matrix.MSCALE_X].toDouble()) * (180 / PI))
            .roundToInt().toFloat()

        // One scale goes to both axes, so a matrix with different x and y scales is not reproduced
        // exactly.
        view.scaleX = scale
        view.scaleY = scale
        view.pivotX = 0f
        view.pivotY = 0f
        view.translationX = translateX
        view.translationY = translateY
        view.rotation = angle
    }

    private fun isWidthLimited(context: Context, viewWidth: Float, viewHeight: Float): Boolean {
        // E.g. screen 1080 and base 1800 give 0.6, so a 1000x1000 view (ratio 1) is width limited.
        return (viewWidth / viewHeight) > (ScreenUtils.getScreenWidth(context) / getBaseSize())
    }

    /**
     * 获取需要 translate 的距离使得 x，y在 0 值左右
     *
     *   ____________           ____________
     *  | ___1____   |    -    |            |
     *  | |  ___  |  | =>  1 + |____2_____  |
     *  |_|_|___|_|__|         |_______3___|
     *
     *  1: 偏移值
     *  2: 原始位置
     *  3: 预定位置
     *
     *  1 = 3 - 2
     */
    @JvmStatic
    fun getTranslateOffset(minX: Float, minY: Float, matrix: Matrix): PointF {
        val v = values
        matrix.getValues(v)

        val translateX = v[Matrix.MTRANS_X]
        val translateY = v[Matrix.MTRANS_Y]

        val scaleX = v[Matrix.MSCALE_X]
        val skewY = v[Matrix.MSKEW_Y]
        val rScale = sqrt((scaleX * scaleX + skewY * skewY).toDouble()).toFloat()

        Logger.log(
            "[MatrixUtils]",
            "translateX: $translateX translateY: $translateY scaleX:$scaleX  rScale: $rScale"
        )

        val pointOffset = PointF()

        // A positive translation leaves a gap at the start and is pulled back to zero; otherwise
        // the scaled minX point is kept at least at minX, e.g. translateX -300, minX 100, rScale
        // 2: -300 + 200 = -100, so the offset is 200.
        if (translateX > 0) pointOffset.x = -translateX else (translateX + minX * rScale).run {
            if (this < minX) pointOffset.x = minX - this
        }
        if (translateY > 0) pointOffset.y = -translateY else (translateY + rScale * minY).run {
            if (this < minY) pointOffset.y = minY - this
        }
        return pointOffset
    }

    /**
     * 同fitMatrixToScreen一致
     */
    private fun computeCenteredOffset(
        context: Context,
        viewWidth: Float,
        viewHeight: Float,
        matrix: Matrix,
        filled: Boolean,
        centered: Boolean
    ): PointF {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val v = values
        matrix.getValues(v)
        val transX = v[Matrix.MTRANS_X]
        val transY = v[Matrix.MTRANS_Y]
        val scaleX = v[Matrix.MSCALE_X]
        val skewXY = v[Matrix.MSKEW_Y]
        val scale = sqrt((scaleX * scaleX + skewXY * skewXY).toDouble()).toFloat()

        val pointOffset = PointF()

        val fitScale = screenWidth / viewWidth
        val baseSize = getBaseSize()
        // When filling or zoomed out below the fit, the target is the fit position; since
        // viewWidth * fitScale equals the screen width, x comes out as -transX.
        if (filled || scale < fitScale) {
            pointOffset.x = (screenWidth - viewWidth * fitScale) / 2f - transX
            pointOffset.y =
                -transY + if (!centered) (baseSize - viewHeight * fitScale) / 2f else 0f
        } else {
            val currentViewWidth = viewWidth * scale
            val currentViewHeight = viewHeight * scale
            // Zoomed in: x is clamped so neither the left nor right edge pulls inside the screen.
            if (transX > 0) pointOffset.x = -transX else if (transX + currentViewWidth < screenWidth) pointOffset.x =
                screenWidth - transX - currentViewWidth
            if (currentViewHeight > baseSize) {
                if (transY > 0) pointOffset.y = -transY else if (transY + currentViewHeight < baseSize) pointOffset.y =
                    baseSize - transY - currentViewHeight
            } else {
                // Shorter than the base height: centered on PConstant.currentHeight, not baseSize,
                // unless centered is true.
                pointOffset.y =
                    (if (!centered) (PConstant.currentHeight - currentViewHeight) / 2f else 0f) - transY
            }
        }
        pointOffset.clearError()
        return pointOffset
    }

    private fun computeBoundedOffset(
        context: Context,
        viewWidth: Float,
        viewHeight: Float,
        matrix: Matrix
    ): PointF {
        val v = values
        matrix.getValues(v)
        val transX = v[Matrix.MTRANS_X]
        val transY = v[Matrix.MTRANS_Y]
        val scaleX = v[Matrix.MSCALE_X]
        val skewXY = v[Matrix.MSKEW_Y]
        val scale = sqrt((scaleX * scaleX + skewXY * skewXY).toDouble()).toFloat()

        val pointOffset = PointF()

        val baseSize = getBaseSize()
        val fitScale = baseSize / viewHeight
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Below the height fit the view is centered horizontally at the fit size and aligned to
        // the top, e.g. width 1080, base 1800, view 600x1200: fitScale 1.5, x = (1080 - 900) / 2 -
        // transX = 90 - transX.
        if (scale < fitScale) {
            pointOffset.x = (screenWidth - viewWidth * fitScale) / 2f - transX
            pointOffset.y =
                -transY
        } else {
            val currentViewWidth = viewWidth * scale
            val currentViewHeight = viewHeight * scale
            if (currentViewWidth > screenWidth) {
                if (transX > 0) pointOffset.x = -transX else if (transX + currentViewWidth < screenWidth) pointOffset.x =
                    screenWidth - transX - currentViewWidth
            } else {
                pointOffset.x = (screenWidth - currentViewWidth) / 2f - transX
            }
            // The top is pulled up to 0 when there is a gap above, and the bottom pushed down to
            // the base height when it ends above it.
            if (transY > 0) pointOffset.y = -transY else if (transY + currentViewHeight < baseSize) pointOffset.y =
                baseSize - transY - currentViewHeight
        }
        pointOffset.clearError()
        return pointOffset
    }

    fun fitMatrixToScreen(context: Context, viewWidth: Float, viewHeight: Float, matrix: Matrix) {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // setScale and setTranslate replace the whole matrix, so only the branch that reads it
        // first needs the reset.
        if (isWidthLimited(context, viewWidth, viewHeight)) {
            // Taken from an identity matrix, the offset is the screen position itself.
            matrix.reset()
            val offset = computeCenteredOffset(context, viewWidth, viewHeight, matrix, true, false)
            val scale = screenWidth / viewWidth
            matrix.apply {
                // The offset is in screen pixels, so it is added after the scale.
                setScale(scale, scale)
                postTranslate(offset.x, offset.y)
            }
        } else {
            // Height-fitted views are never scaled up: a narrower view keeps scale 1 and is
            // centered, e.g. width 800 on 1080 translates by 140.
            if (viewWidth > screenWidth) {
                val scale = screenWidth / viewWidth
                matrix.apply { setScale(scale, scale) }
            } else {
                matrix.apply { setTranslate((screenWidth - viewWidth) / 2f, 0f) }
            }
        }
    }

    fun transformEvent(e: MotionEvent, matrix: Matrix): MotionEvent {
        // Returns a new copy that the caller owns and should recycle; the passed event is not
        // changed.
        val ev = MotionEvent.obtain(e)
        val rawX = ev.x
        val rawY = ev.y
        val pts = touchPoint.apply {
            this[0] = rawX; this[1] = rawY
        }
        // Only the first pointer's position is mapped; setLocation moves the whole event by that
        // pointer's delta.
        matrix.mapPoints(pts)
        ev.setLocation(pts[0], pts[1])
        return ev
    }

    /**
     * Matches the offset methods: screen width over view width when width limited, otherwise base
     * height over view height.
     */
    fun getFitScale(context: Context, viewWidth: Float, viewHeight: Float): Float {
        val baseSize = getBaseSize()
        return if (isWidthLimited(context, viewWidth, viewHeight)) ScreenUtils.getScreenWidth(context) / viewWidth
        else baseSize / viewHeight
    }

    fun getTransformOffset(
        context: Context,
        viewWidth: Float,
        viewHeight: Float,
        matrix: Matrix,
        ignoreToolbar: Boolean,
        centered: Boolean = false
    ): PointF {
        // The result is the translation to add to the matrix's current one.
        val pointOffset = if (isWidthLimited(context, viewWidth, viewHeight)) {
            computeCenteredOffset(context, viewWidth, viewHeight, matrix, false, centered)
        } else {
            computeBoundedOffset(context, viewWidth, viewHeight, matrix)
        }
        if (!ignoreToolbar) {
            pointOffset.y += PConstant.toolBarHeight.toFloat()
        }
        return pointOffset
    }
}
