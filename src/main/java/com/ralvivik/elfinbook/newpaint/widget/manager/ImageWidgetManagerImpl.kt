/*
 * Edits image widgets through one shared image view that is inflated once, hidden and added to the
 * root at construction. addImage saves and caches a new bitmap, while editImageWidget hides an
 * existing sticker. Both then show the bitmap in that view, hook up a gesture controller and,
 * after layout, put ImageController into edit mode. commitImageWidget turns the view's final state
 * into a new BitmapIdSticker, adds it to the drawn, undo and widget lists, persists them and hides
 * the view again. imageWidget holds the sticker last shown, which commit needs.
 */
package com.ralvivik.elfinbook.newpaint.widget.manager

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.ViewType
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.gesture.GestureController
import com.ralvivik.elfinbook.newpaint.manager.ImageController
import com.ralvivik.elfinbook.newpaint.sticker.BitmapIdSticker

class ImageWidgetManagerImpl(root: ViewGroup, mData: WritingPadData) : BaseWidgetManager(root, mData), ImageWidgetManager {

    /**
     * With the pivot at the top-left corner, the scale and translationX set in showImageWidget are
     * measured from the view's left edge.
     */
    private val imageView = createWidgetView(ViewType.IMAGE).also {
        it.visibility = View.GONE
        it.pivotX = 0f
        it.pivotY = 0f
        addWidgetView(it, ViewType.IMAGE)
    }
    /**
     * Set by showImageWidget; commitImageWidget does nothing while it is still null.
     */
    private var imageWidget: BitmapIdSticker? = null

    init {
        // Runs after imageView exists, because property initialisers declared above an init block
        // run first.
        initImageController()
    }

    /**
     * init the image controller with the root view and attach it to [GestureController]
     */
    private fun initImageController() {
        ImageController.getInstance().apply {
            init(context, rootView)
            GestureController.attach(this)
        }
    }

    private fun finishEditing(sticker: BitmapIdSticker, view: View) {
        prepare()
        // The new sticker takes the view's current transform, the inverted matrix and the size
        // measured during layout. If this was an edit, the original sticker stays in the lists
        // with isVisible false.
        BitmapIdSticker(sticker.bitmapId,
                data.mInvertMatrix,
                view,
                sticker.width, sticker.height).also {
            data.mDrawnWidgets.add(it)
            data.mUndoWidgets.add(it)
            data.mTextImageWidgets.add(it)
            resetRedoWidgets()
        }
        // Activation and persistence come after the list updates, so the saved widgets include the
        // new sticker.
        setActive(true)
        persistActiveWidgets()
        view.visibility = View.GONE
        ImageController.getInstance().setEditMode(false, null)
        ImageController.getInstance().animateToolbar(false)
    }

    /**
     * @param fitToScreen true to scale the image view down to fit the screen
     */
    private fun showImageWidget(widget: BitmapIdSticker, fitToScreen: Boolean) {
        imageWidget = widget
        PConstant.paperMode = 3
        imageView.visibility = View.VISIBLE
        data.addedBitmapMap[widget.bitmapId].also {
            imageView.findViewById<ImageView>(ViewIds.imgPhotoEditorImage).setImageBitmap(it)
        }
        // A fresh gesture controller with a no-op callback is attached on every show, replacing
        // the view's previous touch listener.
        GestureController(null, true, null).apply {
            setGestureListener(NoOpGestureCallback())
        }.also {
            imageView.setOnTouchListener(it)
        }
        imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the sizing runs once per show, not on every later layout pass.
                imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                widget.width = imageView.width
                widget.height = imageView.height
                if (fitToScreen) {
                    // For example, a short screen side of 1080 px gives maxWidth 648. An image
                    // view 1296 px wide then gets scale 0.5. On a 1920 px wide screen,
                    // translationX is (1920 - 648) / 2 = 636, which centres the scaled view
                    // because the pivot is at x 0.
                    val maxWidth = ScreenUtils.getScreenMinSide(context) * IMAGE_MAX_WIDTH_RATIO
                    val scale = maxWidth / imageView.width
                    imageView.scaleX = scale
                    imageView.scaleY = scale
                    val leftPadding = (DisplayUtils.getScreenWidth(context) - maxWidth) / 2
                    imageView.translationX = leftPadding
                }
                // Edit mode begins only once the widget's width and height are known.
                ImageController.getInstance().setEditMode(true, imageView)
            }
        })
        imageView.visibility = View.VISIBLE
    }

    override fun addImage(bitmap: Bitmap) {
        imageView.rotation = 0f
        // The current time in milliseconds becomes the bitmap id, used both as the persistence key
        // and as the addedBitmapMap key that showImageWidget reads.
        val bitmapId = System.currentTimeMillis().toString()
        persistManager.saveImage(bitmapId, bitmap)
        data.addedBitmapMap[bitmapId] = bitmap
        BitmapIdSticker(bitmapId, data.mInvertMatrix, imageView)
                .apply { showImageWidget(this, true) }
        ImageController.getInstance().animateToolbar(true)
    }

    override fun editImageWidget(widget: BitmapIdSticker) {
        // Places the shared view over the sticker's position on the canvas. The sticker is then
        // hidden so it is not shown twice and so persistActiveWidgets below leaves it out.
        widget.applyCanvasMatrix(data.mMatrix, imageView)
        widget.isVisible = false

        showImageWidget(widget, false)
        ImageController.getInstance().animateToolbar(true)
        persistActiveWidgets()
    }

    override fun commitImageWidget() {
        val sticker = imageWidget ?: return
        finishEditing(sticker, imageView)
    }

    companion object {
        private const val IMAGE_MAX_WIDTH_RATIO = 0.6f
    }
}
