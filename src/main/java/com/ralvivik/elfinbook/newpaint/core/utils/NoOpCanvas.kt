/*
 * A Canvas whose overridden draw calls do nothing, so code written against Canvas can run a
 * drawing pass without producing any pixels. It is built with the no-argument Canvas constructor,
 * which has no bitmap attached. None of the overrides calls super or reads its arguments. Methods
 * not overridden here, such as transforms, clipping and save and restore, are inherited and still
 * change the canvas state.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Picture
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.RenderNode
import android.graphics.text.MeasuredText

/**
 * 一个不执行任何实际绘图操作的Canvas实现
 */
class NoOpCanvas : Canvas() {

    /**
     * Neither drawArc overload draws anything, so a zero or negative sweep angle, or useCenter,
     * makes no difference.
     */
    override fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        paint: Paint
    ) {
        // 不执行任何绘图操作
    }

    override fun drawArc(
        oval: RectF,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        paint: Paint
    ) {
    }

    /**
     * drawARGB and drawRGB below ignore their channel values, so no 0 to 255 range is checked
     * here.
     */
    override fun drawARGB(
        a: Int,
        r: Int,
        g: Int,
        b: Int
    ) {
    }

    /**
     * None of the drawBitmap overloads reads its bitmap, source rect, destination or matrix, so
     * the bitmap passed in is left untouched.
     */
    override fun drawBitmap(
        bitmap: Bitmap,
        left: Float,
        top: Float,
        paint: Paint?
    ) {
    }

    override fun drawBitmap(
        bitmap: Bitmap,
        src: Rect?,
        dst: RectF,
        paint: Paint?
    ) {
    }

    override fun drawBitmap(
        bitmap: Bitmap,
        src: Rect?,
        dst: Rect,
        paint: Paint?
    ) {
    }

    override fun drawBitmap(
        bitmap: Bitmap,
        matrix: Matrix,
        paint: Paint?
    ) {
    }

    /**
     * The IntArray overloads ignore offset, stride, width and height, so values that would run
     * past the end of colors are not checked here.
     */
    override fun drawBitmap(
        colors: IntArray,
        offset: Int,
        stride: Int,
        x: Float,
        y: Float,
        width: Int,
        height: Int,
        hasAlpha: Boolean,
        paint: Paint?
    ) {
    }

    override fun drawBitmap(
        colors: IntArray,
        offset: Int,
        stride: Int,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        hasAlpha: Boolean,
        paint: Paint?
    ) {
    }

    /**
     * verts and colors are never compared with meshWidth and meshHeight, so arrays of any length
     * are accepted.
     */
    override fun drawBitmapMesh(
        bitmap: Bitmap,
        meshWidth: Int,
        meshHeight: Int,
        verts: FloatArray,
        vertOffset: Int,
        colors: IntArray?,
        colorOffset: Int,
        paint: Paint?
    ) {
    }

    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
        // 不执行任何绘图操作
    }

    /**
     * All five drawColor overloads, whether given an Int, a Long colour or a blend mode, leave the
     * canvas as it was, so even a clearing mode erases nothing.
     */
    override fun drawColor(color: Int) {
        // 不执行任何绘图操作
    }

    override fun drawColor(color: Int, mode: BlendMode) {
    }

    override fun drawColor(color: Int, mode: PorterDuff.Mode) {
    }

    override fun drawColor(colorLong: Long) {

    }

    override fun drawColor(colorLong: Long, mode: BlendMode) {

    }

    /**
     * Both drawDoubleRoundRect forms ignore their radii, including the lengths of the radius
     * arrays.
     */
    override fun drawDoubleRoundRect(
        outer: RectF,
        outerRx: Float,
        outerRy: Float,
        inner: RectF,
        innerRx: Float,
        innerRy: Float,
        paint: Paint
    ) {
    }

    override fun drawDoubleRoundRect(
        outer: RectF,
        outerRadii: FloatArray,
        inner: RectF,
        innerRadii: FloatArray,
        paint: Paint
    ) {
    }

    override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
        // 不执行任何绘图操作
    }

    /**
     * offset and count are never read, so any count is accepted, even one that is not a multiple
     * of four.
     */
    override fun drawLines(pts: FloatArray, offset: Int, count: Int, paint: Paint) {
    }

    override fun drawLines(pts: FloatArray, paint: Paint) {
    }

    override fun drawOval(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
        // 不执行任何绘图操作
    }

    override fun drawOval(oval: RectF, paint: Paint) {
    }

    override fun drawPaint(paint: Paint) {
        // 不执行任何绘图操作
    }

    override fun drawPath(path: Path, paint: Paint) {
    }

    override fun drawPicture(picture: Picture) {
    }

    override fun drawPicture(picture: Picture, dst: Rect) {
    }

    override fun drawPicture(picture: Picture, dst: RectF) {
    }

    override fun drawPoint(x: Float, y: Float, paint: Paint) {

    }

    /**
     * This override declares pts nullable, and because nothing reads it, a null array passes
     * through silently.
     */
    override fun drawPoints(
        pts: FloatArray?,
        offset: Int,
        count: Int,
        paint: Paint
    ) {
    }

    override fun drawPoints(pts: FloatArray, paint: Paint) {
    }

    /**
     * The drawText, drawTextOnPath and drawPosText overloads never read the text, positions or
     * paint, so index, count, start and end values are not checked.
     */
    override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
    }

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
    }

    override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
    }

    override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {

    }

    override fun drawTextOnPath(
        text: String,
        path: Path,
        hOffset: Float,
        vOffset: Float,
        paint: Paint
    ) {
    }

    override fun drawTextOnPath(
        text: CharArray,
        index: Int,
        count: Int,
        path: Path,
        hOffset: Float,
        vOffset: Float,
        paint: Paint
    ) {
    }

    override fun drawPosText(text: String, pos: FloatArray, paint: Paint) {
    }

    override fun drawPosText(text: CharArray, index: Int, count: Int, pos: FloatArray, paint: Paint) {

    }

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
        // 不执行任何绘图操作
    }

    override fun drawRect(r: Rect, paint: Paint) {
    }

    override fun drawRect(rect: RectF, paint: Paint) {
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        ry: Float,
        paint: Paint
    ) {
    }

    override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
    }

    override fun drawRGB(r: Int, g: Int, b: Int) {

    }

    /**
     * Canvas marks the CharArray form of drawTextRun as deprecated, and the suppression keeps this
     * override from raising that warning.
     */
    @Suppress("DEPRECATION")
    override fun drawTextRun(
        text: CharArray,
        index: Int,
        count: Int,
        contextIndex: Int,
        contextCount: Int,
        x: Float,
        y: Float,
        isRtl: Boolean,
        paint: Paint
    ) {

    }

    override fun drawTextRun(
        text: CharSequence,
        start: Int,
        end: Int,
        contextStart: Int,
        contextEnd: Int,
        x: Float,
        y: Float,
        isRtl: Boolean,
        paint: Paint
    ) {

    }

    override fun drawTextRun(
        text: MeasuredText,
        start: Int,
        end: Int,
        contextStart: Int,
        contextEnd: Int,
        x: Float,
        y: Float,
        isRtl: Boolean,
        paint: Paint
    ) {

    }

    /**
     * vertexCount, indices and indexCount are not read, so a mismatch between them and the arrays
     * goes unreported.
     */
    override fun drawVertices(
        mode: VertexMode,
        vertexCount: Int,
        verts: FloatArray,
        vertOffset: Int,
        texs: FloatArray?,
        texOffset: Int,
        colors: IntArray?,
        colorOffset: Int,
        indices: ShortArray?,
        indexOffset: Int,
        indexCount: Int,
        paint: Paint
    ) {

    }

    /**
     * A RenderNode's recorded content is never played back onto this canvas.
     */
    override fun drawRenderNode(renderNode: RenderNode) {
    }
}
