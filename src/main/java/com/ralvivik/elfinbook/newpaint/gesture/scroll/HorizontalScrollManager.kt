package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PaperExportInfo
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 水平滚动管理器.
 * 负责左右翻页时相邻页缩略图的显示以及切页时的水平平移动画.
 *
 * Horizontal scroll manager.
 * Shows the thumbnails of the adjacent pages and animates the horizontal translation
 * when switching to the previous or next page.
 *
 * @param view 宿主视图，其父视图为 HandWritingView.
 * @param view host view, whose parent is the HandWritingView.
 * @param mData WritingPadData 实例，白板数据模型.
 * @param mData WritingPadData instance, the whiteboard data model.
 * @param onMatrixChanged 矩阵变更回调.
 * @param onMatrixChanged Matrix change callback.
 */
class HorizontalScrollManager(view: View, mData: WritingPadData, onMatrixChanged: () -> Unit) :
    BaseScrollManager(view, mData, onMatrixChanged) {

    /**
     * 左侧缩略图视图（上一页）.
     * Left-side thumbnail view (previous page).
     */
    private var leftView: ImageView? = null

    /**
     * 右侧缩略图视图（下一页）.
     * Right-side thumbnail view (next page).
     */
    private var rightView: ImageView? = null

    /**
     * 临时复用的矩阵对象，避免频繁创建.
     * Reused temporary matrix object, to avoid frequent instantiation.
     */
    private val tempMatrix = Matrix()

    /**
     * PDF 管理器，延迟从父视图 HandWritingView 获取，可能为空.
     * PDF manager, lazily taken from the parent HandWritingView, may be null.
     */
    private val pdfManager by lazy {
        (view.parent as HandWritingView).mPDFManager
    }

    /**
     * 根据当前视口与缩放信息，调整左右缩略图在水平方向上的位置.
     * Adjust left/right thumbnail positions along horizontal axis based on viewport and scale.
     */
    private fun updateThumbnailPositions() {
        // Vertical paper direction returns before the hide branch, so the thumbnails keep whatever
        // visibility they already had.
        if (PadMMKVUtils.isPaperDirectionVertical()) {
            return
        }
        
        val scale = MatrixUtils.getScale(mData.mMatrix)
        // Both thumbnails are shown only while a gesture is being processed and page switching is
        // enabled; otherwise they are hidden but stay attached.
        if (!mData.processing() || !mData.switchingPage) {
            leftView?.visibility = View.INVISIBLE
            rightView?.visibility = View.INVISIBLE
            return
        }
        
        val paperWidth = mData.mPaperConfig.paperWidth * scale
        // Blank space on each side when the scaled paper is narrower than the view, e.g. view
        // 1080, paper 800 at scale 1 gives 140; a wider paper gives 0.
        val margin = max(0f, (view.width - paperWidth) / 2)

        // 更新左边缩略图位置 / Update left thumbnail position
        leftView?.let { left ->
            val width = left.drawable?.intrinsicWidth ?: left.width
            tempMatrix.set(mData.mMatrix)
            // Divided by scale because preTranslate works in page units before mData.mMatrix
            // scales them, e.g. view 1080, scale 2, thumbnail 400 gives (540 - 400) / 2 = 70.
            val translation = max(0f, (view.width / scale - width) / 2f)
            // The negative shift places the thumbnail's whole width, plus the gaps, to the left of
            // the page origin.
            tempMatrix.preTranslate(-(width + margin + translation), 0f)
            MatrixUtils.applyMatrixToView(tempMatrix, left)
            if (!mData.isPDF) {
                // Elevation only for non-PDF pages; with the BOUNDS outline it draws a shadow
                // around the thumbnail's rectangle.
                left.elevation = 20f
            }
            left.outlineProvider = ViewOutlineProvider.BOUNDS
            left.visibility = View.VISIBLE
        }

        // 更新右边缩略图位置 / Update right thumbnail position
        rightView?.let { right ->
            val width = right.drawable?.intrinsicWidth ?: right.width
            tempMatrix.set(mData.mMatrix)
            val translation = max(0f, (view.width / scale - width) / 2f)
            // Starts one paper width to the right of the page origin, in the same page units as
            // the left thumbnail.
            tempMatrix.preTranslate(mData.mPaperConfig.paperWidth + margin + translation, 0f)
            MatrixUtils.applyMatrixToView(tempMatrix, right)
            if (!mData.isPDF) {
                right.elevation = 20f
            }
            right.outlineProvider = ViewOutlineProvider.BOUNDS
            right.visibility = View.VISIBLE
        }
    }

    /**
     * 执行水平平移动画，结束后调用回调.
     * Animate a horizontal translation by the given amount, then invoke the callback.
     *
     * @param translationX 需要平移的水平距离.
     * @param translationX horizontal distance to translate.
     * @param b 动画完成后的回调.
     * @param b callback triggered after animation end.
     */
    private fun animateRecover(translationX: Float, b: () -> Unit) {
        val animator = ValueAnimator.ofFloat(0f, translationX)
        // Holds the previous animated value so each frame posts only the increment, e.g. values 0,
        // 30, 70 post 30 then 40, which keeps other matrix changes made meanwhile.
        val preProgress = AtomicReference(0f)
        // Set for the whole animation and cleared in onAnimationEnd before the callback, which
        // also runs if the animator is cancelled.
        mData.recovering = true
        animator.setDuration(300)
            .addUpdateListener { onRecoverAnimationUpdate(this, preProgress, it) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mData.recovering = false
                b()
            }
        })
        animator.start()
    }

    /**
     * 平移动画进度更新的回调.
     * Animation update callback for the translation animation.
     *
     * @param manager 当前水平滚动管理器.
     * @param manager current horizontal scroll manager.
     * @param preProgress 上一次进度值缓存.
     * @param preProgress cached previous progress value.
     * @param updatedAnimation 正在执行的动画.
     * @param updatedAnimation animation in progress.
     */
    private fun onRecoverAnimationUpdate(
        manager: HorizontalScrollManager,
        preProgress: AtomicReference<Float>,
        updatedAnimation: ValueAnimator
    ) {
        val value = updatedAnimation.animatedValue as Float
        manager.mData.mMatrix.postTranslate(value - preProgress.get(), 0f)
        manager.onMatrixChanged()
        preProgress.set(value)
    }

    /**
     * 用异步方式渲染 PDF 页面并设置到指定 ImageView.
     * Asynchronously render a PDF page into target ImageView.
     *
     * @param imageView 目标视图.
     * @param imageView target view.
     * @param pageIndex PDF 页码索引.
     * @param pageIndex PDF page index.
     */
    private fun loadPdfThumbnail(imageView: ImageView, pageIndex: Int) {
        pdfManager?.let {
            // A page index with no known size gets no thumbnail.
            val marginSize = it.pageSizes.getOrNull(pageIndex) ?: return
            // Rendering runs off the main thread in GlobalScope, which is not tied to this view,
            // so the result can arrive after the thumbnail is removed.
            GlobalScope.launch {
                val bitmap = Bitmap.createBitmap(
                    marginSize.width.toInt(),
                    marginSize.height.toInt(),
                    Bitmap.Config.ARGB_8888
                )
                // A new ARGB_8888 bitmap is fully transparent, so it is filled white before the
                // page is drawn on it.
                bitmap.eraseColor(Color.WHITE)
                it.renderNote(
                    bitmap,
                    pageIndex,
                    0, 0,
                    marginSize.width.toInt(), marginSize.height.toInt(), true
                )
                // setImageBitmap must run on the UI thread, so the result is posted to the view.
                imageView.post { setBitmapIfAttached(imageView, bitmap) }
            }
        }
    }

    /**
     * 仅在视图的 context 不为空时设置 bitmap.
     * Set bitmap only when the view's context is not null.
     *
     * @param imageView 目标视图.
     * @param imageView target view.
     * @param bitmap 当前构建的缩略图.
     * @param bitmap constructed thumbnail bitmap.
     */
    private fun setBitmapIfAttached(imageView: ImageView, bitmap: Bitmap) {
        if (imageView.context != null) {
            imageView.setImageBitmap(bitmap)
        }
    }

    /**
     * PDF 模式下同步白板数据给 PDF 管理器，然后更新缩略图位置.
     * In PDF mode sync pad data to the PDF manager, then update thumbnail positions.
     */
    override fun reset() {
        if (mData.isPDF) {
            pdfManager?.syncWithPadData(mData)
        }
        updateThumbnailPositions()
    }

    /**
     * 获取当前视口在世界坐标系中的偏移量.
    * Obtain viewport offset within world coordinates.
     *
     * @return 当前视口偏移.
     * @return current viewport offset.
     */
    override val scrollOffset: PointF get() =
        MatrixUtils.getTransformOffset(
            context,
            mData.mPaperConfig.paperWidth.toFloat(),
            mData.mPaperConfig.paperHeight.toFloat(),
            mData.mMatrix,
            mData.previewMode
        )

    /**
     * 根据越界距离与滑动速度判断是否切换到相邻页，若是则执行平移动画并通知监听器.
     * Decide from over-scroll distance and velocity whether to switch to an adjacent page;
     * if so, animate the translation and notify the listener.
     *
     * @param overTrans 在越界方向上的平移量.
     * @param overTrans translation amount on over-scroll axis.
     * @param velocityTracker 速度追踪器.
     * @param velocityTracker velocity tracker.
     * @return 是否触发了切页.
     * @return whether a page switch was triggered.
     */
    override fun handleOverScroll(overTrans: PointF, velocityTracker: VelocityTracker): Boolean {
        if (!mData.switchingPage) {
            return false
        }
        if (PadMMKVUtils.isPaperDirectionVertical()) {
            return false
        }
        // Units of 10 ms give pixels per 10 ms, so the threshold of 10 below means 1000 px/s.
        velocityTracker.computeCurrentVelocity(10)
        val scale = MatrixUtils.getScale(mData.mMatrix)
        val translateX = MatrixUtils.getTranslateX(mData.mMatrix)
        val x = velocityTracker.xVelocity
        // Previous page: either a rightward fling while the page's left edge is at or right of the
        // view edge, or an over-scroll past half the scaled paper width (paper 800 at scale 1
        // gives -400) with no leftward velocity.
        if (startIndex > 0 && (overTrans.x < 0 && x > 10 && translateX >= 0
                    || overTrans.x < mData.mPaperConfig.paperWidth * scale / -2 && x >= 0)
        ) {
            // 切换到上一页 / Switch to the previous page
            leftView?.let {
                val width = it.drawable?.intrinsicWidth ?: it.width
                val translateMatrix = it.matrix
                val transX = -MatrixUtils.getTranslateX(translateMatrix)
                // Cancels the thumbnail's current x offset and adds the centring margin, e.g. view
                // 1080, width 800, scale 1 adds 140.
                val totalTranslationX = transX + (view.width - width * scale) / 2
                animateRecover(totalTranslationX) {
                    // The thumbnail matrix is read when the animation ends, not when it starts.
                    mData.mSwitchPageMatrix.set(leftView?.matrix)
                    mData.onSwitchPageListener?.invoke(startIndex - 1, false)
                }
                return true
            }
        } else if (startIndex < padInterface.padPaperList.size - 1 && (overTrans.x > mData.mPaperConfig.paperWidth * scale / 2 && x <= 0
                    || x < -10 && translateX + mData.mPaperConfig.paperWidth * scale <= view.width)
        ) {
            rightView?.let {
                val width = it.drawable?.intrinsicWidth ?: it.width
                val translateMatrix = it.matrix
                val transX = -MatrixUtils.getTranslateX(translateMatrix)
                val totalTranslationX = transX + (view.width - width * scale) / 2
                animateRecover(totalTranslationX) {
                    mData.mSwitchPageMatrix.set(rightView?.matrix)
                    mData.onSwitchPageListener?.invoke(startIndex + 1, false)
                }
                return true
            }
        }
        return false
    }

    /**
     * 构建前后页缩略图视图用于横向过渡.
     * Build adjacent page thumbnails for horizontal transitions.
     */
    override fun populatePages() {
        if (mData.isPDF) {
            pdfManager?.setCurrentPage(startIndex)
        }
        // 记录当前纸张尺寸
        // Record the current paper size
        PConstant.sizePair = Pair(mData.mPaperConfig.paperWidth, mData.mPaperConfig.paperHeight)
        if (startIndex > 0) {
            val imageView = ImageView(context)
            imageView.id = ViewIds.view_thumbnail_left
            // MATRIX scale type draws the drawable at its intrinsic size, moved only by the image
            // matrix.
            imageView.scaleType = ImageView.ScaleType.MATRIX
            parentView.addView(
                imageView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            if (mData.isPDF) {
                loadPdfThumbnail(imageView, startIndex - 1)
            } else {
                // Outside PDF mode the list entries must be PaperExportInfo, otherwise this cast
                // throws.
                val path = (padInterface.padPaperList[startIndex - 1] as PaperExportInfo).filePath
                val imgFile = File(path)
                imageView.context.imageLoader.enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(imgFile)
                        .target(imageView)
                        .build()
                )
            }
            // Added hidden; updateThumbnailPositions shows it only during a page-switching
            // gesture.
            imageView.visibility = View.INVISIBLE
            leftView = imageView
        }
        if (startIndex < padInterface.padPaperList.size - 1) {
            val imageView = ImageView(context)
            imageView.id = ViewIds.view_thumbnail_right
            imageView.scaleType = ImageView.ScaleType.MATRIX
            parentView.addView(
                imageView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            if (mData.isPDF) {
                loadPdfThumbnail(imageView, startIndex + 1)
            } else {
                val path = (padInterface.padPaperList[startIndex + 1] as PaperExportInfo).filePath
                val imgFile = File(path)
                imageView.context.imageLoader.enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(imgFile)
                        .target(imageView)
                        .build()
                )
            }
            imageView.visibility = View.INVISIBLE
            rightView = imageView
        }
    }

    /**
     * 移除左右缩略图视图.
     * Remove the left and right thumbnail views.
     */
    override fun removeAllViews() {
        parentView.removeView(leftView)
        parentView.removeView(rightView)
    }

    /**
     * 水平管理器不在此处切页，始终返回 false.
     * Horizontal manager does not switch pages here, always returns false.
     *
     * @return false 表示不执行切页.
     * @return false indicates no page switch is needed.
     */
    override fun trySwitchPage(): Boolean = false
}
