/*
 * HandWritingManger sits between a HandWritingView and its WritingPadData: it takes in touches,
 * forwards pen and tool settings to the view, and saves strokes after a pause in writing. Touches
 * come in through dispatchTouch and pass to a GestureDetector. A long press or a confirmed single
 * tap then goes to handleInput or handleTouch, which either reports a preview tap, sends the event
 * to the WidgetRouter, or hands it to the view. Each stroke change schedules an idle check on the
 * main thread. If the pad is idle, the check queues a save message, and handleMessage turns that
 * message into a PersistManager save for the active paper.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.data.WritingPadPosition
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.newpaint.widget.manager.WidgetRouter
import com.ralvivik.elfinbook.newpaint.widget.manager.WidgetRouterImpl

class HandWritingManger(private val view: HandWritingView, private val data: WritingPadData) :
    WritingPadCallback {

    private val context: Context = view.context
    /**
     * Receives bitmaps passed to setPreviewBitmap; while it is null, those bitmaps are dropped.
     */
    private var bitmapCallback: ((bitmap: Bitmap) -> Unit)? = null
    private var previewTapListener: (() -> Unit)? = null
    private var completeListener: (() -> Unit)? = null
    private val strokeHandler: WidgetRouter = WidgetRouterImpl(view, data)
    /**
     * The detector is created lazily, on the first dispatchTouch call, and its listener keeps a
     * reference back to this manager.
     */
    private val gestureDetector = lazy {
        GestureDetector(
            context,
            GestureListener(this)
        )
    }

    /**
     * Uses the main looper, so delayed idle checks and saves run on the UI thread; every message
     * it receives goes through handleMessage.
     */
    private val handler =
        Handler(Looper.getMainLooper()) { handleMessage(it) }

    companion object {
        private const val paperIdKey = "paperId"
        /**
         * Marks save messages; the same code is used to remove queued ones.
         */
        private const val handwritingSaveMsg = 3433766
    }

    init {
        // The view's manager is set before setup() runs; the stroke-change listener is registered
        // only after that.
        view.apply {
            manager = this@HandWritingManger
            setup()
        }

        observeStrokeChanges()
    }

    private fun observeStrokeChanges() {
        // On each stroke change, any save message still queued is dropped, an idle check is
        // scheduled, and then completeListener and the view are notified.
        view.setOnStrokesChangeListener {
            handler.apply {
                removeMessages(handwritingSaveMsg)
                // Example: strokes at 0 s and 1.5 s queue checks at 2 s and 3.5 s; each check that
                // finds the view idle sends its own save message.
                postDelayed({ sendPaperIdIfIdle() }, 2000L)
            }

            completeListener?.invoke()
            view.onStrokesChanged()
        }
    }

    private fun sendPaperIdIfIdle() {
        // Nothing is sent if actionType equals 4 or a touch is in progress, and no retry is
        // scheduled, so the next save waits for another stroke change.
        if (view.actionType != 4 && !view.isTouching()) {
            val msg = Message().apply {
                what = handwritingSaveMsg
                // The paper id comes from activeData when the check runs, not when the stroke
                // changed.
                data.putCharSequence(paperIdKey, this@HandWritingManger.getData().activeData.mPaperConfig.paperId)
            }
            handler.sendMessage(msg)
        }
    }

    /**
     * char is null for a long press, '0' in pen mode and '1' in eraser mode, as set by
     * handleTouch.
     */
    fun handleInput(event: MotionEvent, char: Char? = null) {
        // Stylus events are ignored here whenever the stored stylus setting is on.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && PadMMKVUtils.isStylusOn()) {
            return
        }

        // refreshIfNeeded is passed in as the router's callback; only when the router returns true
        // does the PDF cache get cleared and the stroke get finished.
        if (strokeHandler.onTouchWidget(event, char) { refreshIfNeeded() }) {
            if (data.isPDF) {
                data.onClearPDFCacheListener?.invoke()
                dismissWidgets()
            }
            view.finishStroke()
        }
    }

    /**
     * In highlight mode, adding content or routing a widget touch turns the view off through
     * setEnabledState(false).
     */
    private fun refreshIfNeeded() {
        if (PConstant.isHighlightMode()) {
            setEnabledState(false)
        }
    }


    private fun getGestureDetector(): GestureDetector = gestureDetector.value

    private fun handleTouch(event: MotionEvent): Boolean {
        //预览时 屏蔽编辑
        return if (data.previewMode && (!data.processing() && System.currentTimeMillis() - data.flingEndTime > 500)) {
            previewTapListener?.invoke()
            true
        } else if (PConstant.isPenMode() || PConstant.isEraserMode()) {
            val char = if (PConstant.isPenMode()) '0' else '1'
            // Any pending widget is committed before the new pen or eraser input is handled.
            resetState()
            handleInput(event, char)
            true
        } else {
            view.processTouch(event)
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        if (msg.what == handwritingSaveMsg) {
            val paperId = msg.data.getCharSequence(paperIdKey)?.toString()
            saveStrokes(paperId)
        }
        // Every message is reported as handled, including ones with an unknown what.
        return true
    }


    fun pause() {
        view.pause()
    }

    fun resume() {
        view.resume()
    }

    fun finishStroke() {
        view.finishStroke()
    }

    fun cancelStroke() {
        view.cancelStroke()
    }


    fun resetView() {
        view.resetView()
    }

    fun redraw() {
        view.redraw()
    }

    fun canUseTool(toolType: Int): Boolean {
        return view.canUseTool(toolType)
    }


    fun setEraserRadius(radius: Float) {
        view.setEraserRadius(radius)
    }


    fun setGeometryPaintColor(color: Int) {
        view.setGeometryPaintColor(color)
    }

    fun setGeometryPaintStrokeWidth(strokeWidth: Int) {
        view.setGeometryPaintStrokeWidth(strokeWidth)
    }


    fun setBitmapCallback(bitmapCallback: ((Bitmap) -> Unit)?) {
        this.bitmapCallback = bitmapCallback
    }

    fun setPreviewTapListener(previewTapListener: (() -> Unit)?) {
        this.previewTapListener = previewTapListener
    }

    fun setCompleteListener(completeListener: (() -> Unit)?) {
        this.completeListener = completeListener
    }

    fun setPaintSizeThreshold(paintSizeThreshold: Float) {
        view.setPaintSizeThreshold(paintSizeThreshold)
    }

    fun setPenColor(color: Int) {
        view.setPenColor(color)
    }

    fun setPenType(type: Int) {
        view.setPenType(type)
    }

    fun setToRubber() {
        view.setToRubber()
    }

    fun setToWriting() {
        view.setToWriting()
    }

    fun setEnabledState(enable: Boolean?) {
        view.setEnabledState(enable)
    }

    fun flushStrokes() {
        view.flushStrokes()
    }

    fun resetState() {
        // Order: commit the widget, redraw, finish the stroke, set paperMode to 1, then clear the
        // PDF cache.
        strokeHandler.commitPending()
        view.redraw()
        view.finishStroke()
        PConstant.paperMode = 1
        data.onClearPDFCacheListener?.invoke()
    }


    override fun getRenderImage(
        scale: Float,
        keepTransform: Boolean,
        position: WritingPadPosition
    ): Bitmap {
        return view.getRenderImage(scale, keepTransform, position)
    }

    override fun reset() {
        // Notifies the listener, then saves every paper because no id is passed.
        completeListener?.invoke()
        saveStrokes()
    }

    override fun saveStrokes(paperId: String?) {
        // With a null id, each paper in allData is saved through its own PersistManager instance,
        // keyed by that paper's id.
        if (paperId == null) {
            data.allData.forEach {
                PersistManager.getInstance(it.mPaperConfig.paperId).saveStrokes(view.getStrokeData(true, it.mPaperConfig.paperId))
            }
        } else {
            PersistManager.getInstance(paperId).saveStrokes(view.getStrokeData(true, paperId))
        }
    }


    override fun dispatchTouch(ev: MotionEvent): Boolean {
        // && binds tighter than ||, so processTouch runs only for stylus events that the detector
        // did not consume outside pen and eraser modes.
        return getGestureDetector().onTouchEvent(ev) || PConstant.isPenMode() || PConstant.isEraserMode() || ev.getToolType(
            0
        ) == MotionEvent.TOOL_TYPE_STYLUS && view.processTouch(
            ev
        )
    }

    override fun setPreviewBitmap(bitmap: Bitmap) {
        bitmapCallback?.invoke(bitmap)
    }

    private class GestureListener(private val manger: HandWritingManger) :
        GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // A long press goes straight to the router with a null char.
            manger.handleInput(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return manger.handleTouch(e)
        }
    }

    fun addImage(bitmap: Bitmap) {
        refreshIfNeeded()
        strokeHandler.addImage(bitmap)
    }

    /**
     * handle text
     */
    fun addText(text: String) {
        refreshIfNeeded()
        strokeHandler.addText(text)
    }

    fun isBusy(): Boolean {
        return view.isBusy()
    }

    fun hasPendingChanges(): Boolean {
        return view.hasPendingChanges()
    }

    fun dismissWidgets() {
        view.dismissWidgets()
    }

    fun release() {
        // Destroys only the widget router; the view and any queued handler messages are left as
        // they are.
        strokeHandler.destroy()
    }

    fun getData(): WritingPadData {
        return data
    }

    fun getCompleteListener(): (() -> Unit)? {
        return completeListener
    }

    fun canUndo(): Boolean = view.canUndo()

    fun canRedo(): Boolean = view.canRedo()

    fun undo() {
        view.undo()
    }

    fun redo() {
        view.redo()
    }

    fun setMode(mode: Int) {
        view.setMode(mode)
    }

    fun containsPosition(tile: WritingPadPosition): Boolean {
        return view.containsPosition(tile)
    }

}
