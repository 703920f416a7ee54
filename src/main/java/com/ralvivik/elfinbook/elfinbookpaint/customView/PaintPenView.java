/*
 * Draws one of three pen shapes (pencil, marker or brush) on the view's canvas, chosen by penType
 * and colored from PenStyleStore. onDraw goes through drawByType to drawPencil, drawMarker or
 * drawBrush. Each of these calls a fixed series of part painters, and each part painter rebuilds a
 * shared Path from hard-coded dp coordinates, then fills or strokes it with one of the static
 * Paints in PenPaints. setPaintColor copies the store's colors into those Paints, so it must run
 * after init resets them and again whenever penType or the stored colors change. When useState is
 * on, each pen first strokes a stack of offset, fading black copies of its right-hand edge as a
 * soft shadow, then opens a full-alpha layer that a later part painter, or the pen method itself,
 * restores.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

/**
 * What this view draws depends on three things: penType (which pen), useState (whether the fading
 * shadow and the offscreen layer are used) and the colors last copied into the shared Paints. It
 * keeps no bitmap, and every draw pass rebuilds all paths from scratch.
 */
public class PaintPenView extends View {

    /**
     * Opaque dark grey, kept as a static color alongside lightColor.
     */
    private static int darkColor = Color.argb(0xff, 0x4a, 0x4a, 0x4a);
    /**
     * Opaque near-white. It is the neutral fill for any part whose slot color does not belong to
     * the current pen type, and the fixed body fill set in init.
     */
    private static int lightColor = Color.argb(0xff, 0xfe, 0xfe, 0xfe);

    // 笔迹剖面半透明化的 alpha 值
    private static int maxAlpha = 70;
    /**
     * Lower end of the shadow fade. Each shadow copy's alpha drops by (maxAlpha - minAlpha)
     * divided by the layer count, truncated to an int.
     */
    private static int minAlpha = 0;

    // 在 px 单位下, 笔迹剖面模糊部分的宽度参数
    private float blurWidth;

    /**
     * Selects the pen in drawByType and setPaintColor: 0 is the pencil, 1 the marker, 2 the brush.
     * Any other value draws nothing and leaves the tab, nib and brush fills at lightColor.
     */
    private int penType;

    /**
     * Color provider obtained in init. setPaintColor reads slots 0, 1 and 2 from it with getColor.
     */
    private PenStyleStore colorSource;

    /**
     * Holds static Paint, Path and RectF objects, so every PaintPenView instance in the process
     * draws with the same objects. Colors set by one instance's setPaintColor, or the reset done
     * by a new instance's init, are seen by all other instances on their next draw.
     */
    private static class PenPaints {

        // 视图中使用的画笔 (Paint) 和线条路径 (Path) 实例，静态共享，由各绘制方法复用
        private static Paint tabFill = new Paint();
        /**
         * Fill for the marker nib. It holds the slot 1 color when penType is 1 and lightColor
         * otherwise.
         */
        private static Paint nibFill = new Paint();
        /**
         * Fill for the marker's round tip. It always holds the slot 1 color.
         */
        private static Paint dotFill = new Paint();
        /**
         * Stroke for the marker's vertical center line, in the slot 1 color.
         */
        private static Paint centerLine = new Paint();

        /**
         * Fill for the brush tip and the brush's upper shape. It holds the slot 2 color at alpha
         * 153 when penType is 2 and lightColor otherwise.
         */
        private static Paint brushFill = new Paint();

        /**
         * Fill for the marker body, the brush's middle band and the pencil handle. It is set once
         * to lightColor in init, and setPaintColor never changes it.
         */
        private static Paint bodyFill = new Paint();
        /**
         * Stroke for every outline of all three pens: width strokeWidthPx, round joins and caps.
         * No code here assigns it a color, so it keeps the default color it has after reset in
         * init.
         */
        private static Paint outlineStroke = new Paint();
        /**
         * Stroke for the shadow copies. Its color is overwritten before every shadow path with
         * black at a decreasing alpha.
         */
        private static Paint blurStroke = new Paint();

        private static RectF sharedRect = new RectF();
        /**
         * Scratch path that each part painter resets and rebuilds just before its drawPath. No
         * painter may rely on the contents another one left behind.
         */
        private static Path sharedPath = new Path();
        /**
         * Private rectangle and path used only by drawRoundTip, so drawing the tip does not
         * disturb sharedPath.
         */
        private static RectF dotRect = new RectF();
        private static Path dotPath = new Path();
    }

    /**
     * This is 0.5 dp in pixels. Field initializers run after the View super constructor, so
     * getContext() is already set here, and the value exists before init passes it to
     * setPaintAndPathStroke. It is also the shadow spacing: the shadow layer count is 6 dp divided
     * by this width.
     */
    private float strokeWidthPx = DensityUtils.dpToPx(getContext(), 0.5f);
    private float halfUnit = 0.5f;

    // onDraw 时是否调用 saveLayerAlpha 方法半透明化以绘制模糊笔迹
    private boolean useState = false;

    /**
     * Dispatches on penType. Values other than 0, 1 and 2 leave the canvas untouched.
     */
    private void drawByType(Canvas canvas) {
        if (penType == 0) {
            drawPencil(canvas);

        } else if (penType == 1) {
            drawMarker(canvas);

        } else if (penType == 2) {
            drawBrush(canvas);
        }
    }

    public int getPenType() {
        return penType;
    }

    /**
     * Runs the pen painter on every draw pass. Nothing is cached, so each invalidate rebuilds and
     * redraws all paths from their dp coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawByType(canvas);
    }

    /**
     * Copies colors from colorSource into the shared Paints. Only the part that marks the active
     * pen gets its slot color: the tab and cap for the pencil from slot 0, the nib for the marker
     * from slot 1, and the tip and upper shape for the brush from slot 2. The other parts fall
     * back to lightColor. It requests no redraw, so the new colors show on the next draw pass.
     */
    public void setPaintColor() {
        int pixelColor;
        // tabFill is used by drawTabFill and by drawCap when it fills, so the pencil's top block
        // and point share the slot 0 color.
        if (penType == 0) {
            PenPaints.tabFill.setColor(colorSource.getColor(0));
        } else {
            PenPaints.tabFill.setColor(lightColor);
        }

        // nibFill is read only by drawNibFill, so the color chosen here matters only while the
        // marker is drawn.
        if (penType == 1) {
            PenPaints.nibFill.setColor(colorSource.getColor(1));
        } else {
            PenPaints.nibFill.setColor(lightColor);
        }
        // The marker's round tip and center line take slot 1 for every pen type, because only
        // drawMarker draws them.
        PenPaints.dotFill.setColor(colorSource.getColor(1));
        PenPaints.centerLine.setColor(colorSource.getColor(1));

        if (penType == 2) {
            pixelColor = colorSource.getColor(2);
            // Keeps the slot color's RGB but forces alpha to 153 (60% of 255), whatever alpha the
            // stored color had. For example, slot color 0xFF336699 becomes 0x99336699.
            PenPaints.brushFill.setColor(Color.argb(153, Color.red(pixelColor), Color.green(pixelColor), Color.blue(pixelColor)));
        } else {
            PenPaints.brushFill.setColor(lightColor);
        }
    }

    /**
     * Stores the type and requests a redraw, but does not refresh the colors. setPaintColor picks
     * per-type colors from penType at the moment it runs, so it has to be called after a type
     * change (directly or through setUseState) for the new pen's part to get its slot color.
     */
    public void setPenType(int penType) {
        this.penType = penType;
        invalidate();
    }

    /**
     * Switches the shadow mode and reapplies the colors. No redraw is requested here, so the
     * change appears on the next draw pass.
     */
    public void setUseState(boolean state){
        useState = state;
        setPaintColor();
    }

    public boolean getUseState() {
        return useState;
    }

    /**
     * Fills a 4 dp circle whose bounds run from (29, 213.5) to (33, 217.5) dp before offsets. With
     * drawMarker's offsets (20, 162), that becomes (9, 51.5) to (13, 55.5) dp, centred on x = 11
     * dp like the center line.
     */
    private void drawRoundTip(Canvas canvas, float offsetX, float offsetY) {
        RectF rect = PenPaints.dotRect;
        rect.set(DensityUtils.dpToPx(getContext(), 29f - offsetX), DensityUtils.dpToPx(getContext(), 213.5f - offsetY), DensityUtils.dpToPx(getContext(), 33f - offsetX), DensityUtils.dpToPx(getContext(), 217.5f - offsetY));
        Path path = PenPaints.dotPath;
        path.reset();
        path.addOval(rect, Path.Direction.CW);
        canvas.drawPath(path, PenPaints.dotFill);
    }

    /**
     * Fills the marker body below the nib: a closed outline from y 200.75 dp down to a point near
     * (31.96, 228.72) dp. Offsets are subtracted inside dpToPx, so they are in dp units.
     */
    private void drawBodyFill(Canvas canvas, float offsetX, float offsetY) {
        RectF rect = PenPaints.sharedRect;
        rect.set(DensityUtils.dpToPx(getContext(), 22.75f - offsetX), DensityUtils.dpToPx(getContext(), 200.75f - offsetY), DensityUtils.dpToPx(getContext(), 39.25f - offsetX), DensityUtils.dpToPx(getContext(), 228.73f - offsetY));
        Path path = PenPaints.sharedPath;
        path.reset();
        // Starts on the lower right at (35.46, 221.31) and goes down to the bottom point. It then
        // runs up the left side, across the top edge near y 200.75 dp and down the right side back
        // to the start.
        path.moveTo(DensityUtils.dpToPx(getContext(), 35.46f - offsetX), DensityUtils.dpToPx(getContext(), 221.31f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 33.69f - offsetX), DensityUtils.dpToPx(getContext(), 224.05f - offsetY),
                DensityUtils.dpToPx(getContext(), 31.96f - offsetX), DensityUtils.dpToPx(getContext(), 228.72f - offsetY),
                DensityUtils.dpToPx(getContext(), 31.96f - offsetX), DensityUtils.dpToPx(getContext(), 228.72f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 30.25f - offsetX), DensityUtils.dpToPx(getContext(), 228.89f - offsetY),
                DensityUtils.dpToPx(getContext(), 28.4f - offsetX), DensityUtils.dpToPx(getContext(), 224.18f - offsetY),
                DensityUtils.dpToPx(getContext(), 26.54f - offsetX), DensityUtils.dpToPx(getContext(), 221.31f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 25.59f - offsetX), DensityUtils.dpToPx(getContext(), 219.84f - offsetY),
                DensityUtils.dpToPx(getContext(), 24.5f - offsetX), DensityUtils.dpToPx(getContext(), 218.44f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.71f - offsetX), DensityUtils.dpToPx(getContext(), 217.48f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 22.92f - offsetX), DensityUtils.dpToPx(getContext(), 216.52f - offsetY),
                DensityUtils.dpToPx(getContext(), 22.61f - offsetX), DensityUtils.dpToPx(getContext(), 215.37f - offsetY),
                DensityUtils.dpToPx(getContext(), 22.82f - offsetX), DensityUtils.dpToPx(getContext(), 214.24f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 23.56f - offsetX), DensityUtils.dpToPx(getContext(), 211.39f - offsetY),
                DensityUtils.dpToPx(getContext(), 24.04f - offsetX), DensityUtils.dpToPx(getContext(), 209.26f - offsetY),
                DensityUtils.dpToPx(getContext(), 24.28f - offsetX), DensityUtils.dpToPx(getContext(), 207.84f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 24.54f - offsetX), DensityUtils.dpToPx(getContext(), 206.31f - offsetY),
                DensityUtils.dpToPx(getContext(), 24.79f - offsetX), DensityUtils.dpToPx(getContext(), 204.03f - offsetY),
                DensityUtils.dpToPx(getContext(), 25.04f - offsetX), DensityUtils.dpToPx(getContext(), 200.98f - offsetY));
        // Straight top edge of the body, about 11.7 dp wide, which the nib drawn later covers.
        path.lineTo(DensityUtils.dpToPx(getContext(), 36.72f - offsetX), DensityUtils.dpToPx(getContext(), 200.75f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 37.22f - offsetX), DensityUtils.dpToPx(getContext(), 204.03f - offsetY),
                DensityUtils.dpToPx(getContext(), 37.47f - offsetX), DensityUtils.dpToPx(getContext(), 206.31f - offsetY),
                DensityUtils.dpToPx(getContext(), 37.73f - offsetX), DensityUtils.dpToPx(getContext(), 207.84f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 37.96f - offsetX), DensityUtils.dpToPx(getContext(), 209.26f - offsetY),
                DensityUtils.dpToPx(getContext(), 38.45f - offsetX), DensityUtils.dpToPx(getContext(), 211.39f - offsetY),
                DensityUtils.dpToPx(getContext(), 39.19f - offsetX), DensityUtils.dpToPx(getContext(), 214.23f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 39.4f - offsetX), DensityUtils.dpToPx(getContext(), 215.37f - offsetY),
                DensityUtils.dpToPx(getContext(), 39.09f - offsetX), DensityUtils.dpToPx(getContext(), 216.52f - offsetY),
                DensityUtils.dpToPx(getContext(), 38.3f - offsetX), DensityUtils.dpToPx(getContext(), 217.48f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 37.51f - offsetX), DensityUtils.dpToPx(getContext(), 218.44f - offsetY),
                DensityUtils.dpToPx(getContext(), 36.42f - offsetX), DensityUtils.dpToPx(getContext(), 219.84f - offsetY),
                DensityUtils.dpToPx(getContext(), 35.46f - offsetX), DensityUtils.dpToPx(getContext(), 221.31f - offsetY));
        path.close();
        canvas.drawPath(path, PenPaints.bodyFill);
    }

    /**
     * Strokes the body contour with outlineStroke. Its points differ slightly from drawBodyFill's:
     * the bottom here is a small rounded end near (31, 229) dp instead of a single point.
     */
    private void drawBodyOutline(Canvas canvas, float offsetX, float offsetY) {
        RectF rect = PenPaints.sharedRect;
        rect.set(DensityUtils.dpToPx(getContext(), 23f - offsetX), DensityUtils.dpToPx(getContext(), 201f - offsetY), DensityUtils.dpToPx(getContext(), 39f - offsetY), DensityUtils.dpToPx(getContext(), 229f - offsetY));

        Path path = PenPaints.sharedPath;
        path.reset();
        // Begins at the top left (25.29, 201) dp and goes down the left side, around the rounded
        // bottom and up the right side to (36.72, 201). close() then draws the top edge.
        path.moveTo(DensityUtils.dpToPx(getContext(), 25.29f - offsetX), DensityUtils.dpToPx(getContext(), 201f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 25.04f - offsetX), DensityUtils.dpToPx(getContext(), 204.06f - offsetY),
                DensityUtils.dpToPx(getContext(), 24.78f - offsetX), DensityUtils.dpToPx(getContext(), 206.35f - offsetY),
                DensityUtils.dpToPx(getContext(), 24.53f - offsetX), DensityUtils.dpToPx(getContext(), 207.88f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 24.29f - offsetX), DensityUtils.dpToPx(getContext(), 209.3f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.8f - offsetX), DensityUtils.dpToPx(getContext(), 211.44f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.06f - offsetX), DensityUtils.dpToPx(getContext(), 214.29f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 22.87f - offsetX), DensityUtils.dpToPx(getContext(), 215.35f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.16f - offsetX), DensityUtils.dpToPx(getContext(), 216.42f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.9f - offsetX), DensityUtils.dpToPx(getContext(), 217.32f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 24.7f - offsetX), DensityUtils.dpToPx(getContext(), 218.29f - offsetY),
                DensityUtils.dpToPx(getContext(), 25.79f - offsetX), DensityUtils.dpToPx(getContext(), 219.69f - offsetY),
                DensityUtils.dpToPx(getContext(), 26.75f - offsetX), DensityUtils.dpToPx(getContext(), 221.18f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 28.54f - offsetX), DensityUtils.dpToPx(getContext(), 223.93f - offsetY),
                DensityUtils.dpToPx(getContext(), 30.29f - offsetX), DensityUtils.dpToPx(getContext(), 228.64f - offsetY),
                DensityUtils.dpToPx(getContext(), 30.29f - offsetX), DensityUtils.dpToPx(getContext(), 228.64f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 30.36f - offsetX), DensityUtils.dpToPx(getContext(), 228.87f - offsetY),
                DensityUtils.dpToPx(getContext(), 30.73f - offsetX), DensityUtils.dpToPx(getContext(), 229.02f - offsetY),
                DensityUtils.dpToPx(getContext(), 31.01f - offsetX), DensityUtils.dpToPx(getContext(), 229f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 31.28f - offsetX), DensityUtils.dpToPx(getContext(), 229.02f - offsetY),
                DensityUtils.dpToPx(getContext(), 31.64f - offsetX), DensityUtils.dpToPx(getContext(), 228.87f - offsetY),
                DensityUtils.dpToPx(getContext(), 31.72f - offsetX), DensityUtils.dpToPx(getContext(), 228.64f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 31.72f - offsetX), DensityUtils.dpToPx(getContext(), 228.64f - offsetY),
                DensityUtils.dpToPx(getContext(), 33.47f - offsetX), DensityUtils.dpToPx(getContext(), 223.93f - offsetY),
                DensityUtils.dpToPx(getContext(), 35.25f - offsetX), DensityUtils.dpToPx(getContext(), 221.18f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 36.22f - offsetX), DensityUtils.dpToPx(getContext(), 219.69f - offsetY),
                DensityUtils.dpToPx(getContext(), 37.31f - offsetX), DensityUtils.dpToPx(getContext(), 218.29f - offsetY),
                DensityUtils.dpToPx(getContext(), 38.1f - offsetX), DensityUtils.dpToPx(getContext(), 217.32f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 38.85f - offsetX), DensityUtils.dpToPx(getContext(), 216.42f - offsetY),
                DensityUtils.dpToPx(getContext(), 39.14f - offsetX), DensityUtils.dpToPx(getContext(), 215.35f - offsetY),
                DensityUtils.dpToPx(getContext(), 38.94f - offsetX), DensityUtils.dpToPx(getContext(), 214.29f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 38.21f - offsetX), DensityUtils.dpToPx(getContext(), 211.44f - offsetY),
                DensityUtils.dpToPx(getContext(), 37.72f - offsetX), DensityUtils.dpToPx(getContext(), 209.3f - offsetY),
                DensityUtils.dpToPx(getContext(), 37.48f - offsetX), DensityUtils.dpToPx(getContext(), 207.88f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 37.22f - offsetX), DensityUtils.dpToPx(getContext(), 206.35f - offsetY),
                DensityUtils.dpToPx(getContext(), 36.97f - offsetX), DensityUtils.dpToPx(getContext(), 204.06f - offsetY),
                DensityUtils.dpToPx(getContext(), 36.72f - offsetX), DensityUtils.dpToPx(getContext(), 201f - offsetY));
        path.close();
        canvas.drawPath(path, PenPaints.outlineStroke);
        // In shadow mode this restore closes the layer that drawMarker opened with saveLayerAlpha
        // after the shadows, compositing the body fill and outline. The round tip, center line and
        // nib drawn afterwards go straight to the canvas. This method must therefore only run in
        // shadow mode after that saveLayerAlpha.
        if (useState) {
            canvas.restore();
        }
    }

    /**
     * Fills the nib above the body. Its top edge at y 162 dp is 20 dp wide, and the shape narrows
     * to about 18 dp near y 197.7 dp. Small stepped, rounded corners lead to the bottom edge at y
     * 201.21 dp, which overlaps the body's top. With drawMarker's offsets the top edge lands at y
     * 0.
     */
    private void drawNibFill(Canvas canvas, float offsetX, float offsetY) {
        RectF rect = PenPaints.sharedRect;
        rect.set(DensityUtils.dpToPx(getContext(), 21f - offsetX), DensityUtils.dpToPx(getContext(), 162f - offsetY), DensityUtils.dpToPx(getContext(), 41f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY));
        Path path = PenPaints.sharedPath;
        path.reset();
        // Starts at the top right corner (41, 162) dp, goes down the right side, across the bottom
        // and up the left side. The last lineTo returns to the start before close().
        path.moveTo(DensityUtils.dpToPx(getContext(), 41f - offsetX), DensityUtils.dpToPx(getContext(), 162f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 40.06f - offsetX), DensityUtils.dpToPx(getContext(), 197.7f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 40.04f - offsetX), DensityUtils.dpToPx(getContext(), 198.24f - offsetY),
                DensityUtils.dpToPx(getContext(), 39.6f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY),
                DensityUtils.dpToPx(getContext(), 39.06f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.06f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX), DensityUtils.dpToPx(getContext(), 199.21f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX), DensityUtils.dpToPx(getContext(), 200.32f - offsetY),
                DensityUtils.dpToPx(getContext(), 38.12f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY),
                DensityUtils.dpToPx(getContext(), 37.01f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY));
        // Bottom edge of the nib, 12 dp long between the rounded corners at x 25.01 and 37.01 dp.
        path.lineTo(DensityUtils.dpToPx(getContext(), 25.01f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 23.91f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.01f - offsetX), DensityUtils.dpToPx(getContext(), 200.32f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.01f - offsetX), DensityUtils.dpToPx(getContext(), 199.21f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 23.01f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 22.94f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 22.44f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY),
                DensityUtils.dpToPx(getContext(), 22.02f - offsetX), DensityUtils.dpToPx(getContext(), 198.3f - offsetY),
                DensityUtils.dpToPx(getContext(), 21.95f - offsetX), DensityUtils.dpToPx(getContext(), 197.81f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 21.94f - offsetX), DensityUtils.dpToPx(getContext(), 197.7f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 21f - offsetX), DensityUtils.dpToPx(getContext(), 162f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 41f - offsetX), DensityUtils.dpToPx(getContext(), 162f - offsetY));
        path.close();
        canvas.drawPath(path, PenPaints.nibFill);
    }

    /**
     * Strokes the same contour as drawNibFill with outlineStroke. drawMarker calls it after the
     * fill, so the line lies over the fill's edge.
     */
    private void drawNibOutline(Canvas canvas, float offsetX, float offsetY) {
        RectF rect = PenPaints.sharedRect;
        rect.set(
                (DensityUtils.dpToPx(getContext(), 21f - offsetX)), (DensityUtils.dpToPx(getContext(), 162f - offsetY)),
                (DensityUtils.dpToPx(getContext(), 41f - offsetX)), (DensityUtils.dpToPx(getContext(), 201.21f - offsetY))
        );
        Path path = PenPaints.sharedPath;
        path.reset();
        path.moveTo(DensityUtils.dpToPx(getContext(), 41f - offsetX), DensityUtils.dpToPx(getContext(), 162f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 40.06f - offsetX), DensityUtils.dpToPx(getContext(), 197.7f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 40f - offsetX), DensityUtils.dpToPx(getContext(), 198.24f - offsetY),
                DensityUtils.dpToPx(getContext(), 39.6f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY),
                DensityUtils.dpToPx(getContext(), 39.06f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.06f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX), DensityUtils.dpToPx(getContext(), 199.21f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX), DensityUtils.dpToPx(getContext(), 200.32f - offsetY),
                DensityUtils.dpToPx(getContext(), 38.12f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY),
                DensityUtils.dpToPx(getContext(), 37.01f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 25.01f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 23.91f - offsetX), DensityUtils.dpToPx(getContext(), 201.21f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.01f - offsetX), DensityUtils.dpToPx(getContext(), 200.32f - offsetY),
                DensityUtils.dpToPx(getContext(), 23.01f - offsetX), DensityUtils.dpToPx(getContext(), 199.21f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 23.01f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 22.94f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 22.44f - offsetX), DensityUtils.dpToPx(getContext(), 198.67f - offsetY),
                DensityUtils.dpToPx(getContext(), 22.02f - offsetX), DensityUtils.dpToPx(getContext(), 198.3f - offsetY),
                DensityUtils.dpToPx(getContext(), 21.95f - offsetX), DensityUtils.dpToPx(getContext(), 197.81f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 21.94f - offsetX), DensityUtils.dpToPx(getContext(), 197.7f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 21f - offsetX), DensityUtils.dpToPx(getContext(), 162f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 41f - offsetX), DensityUtils.dpToPx(getContext(), 162f - offsetY));
        path.close();
        canvas.drawPath(path, PenPaints.outlineStroke);
    }

    /**
     * Strokes a 12 dp vertical segment at x 31.01 dp, from y 216.6 dp (inside the round tip) down
     * to 228.6 dp near the body's bottom point, in the slot 1 color. With drawMarker's offsets it
     * runs at x 11.01 dp from y 54.6 to 66.6 dp.
     */
    private void drawCenterLine(Canvas canvas, float offsetX, float offsetY) {
        RectF rect = PenPaints.sharedRect;
        rect.set(
                (DensityUtils.dpToPx(getContext(), 31.01f - offsetX)), (DensityUtils.dpToPx(getContext(), 216.6f - offsetY)),
                (DensityUtils.dpToPx(getContext(), 31.01f - offsetX)), (DensityUtils.dpToPx(getContext(), 228.6f - offsetY))
        );
        Path path = PenPaints.sharedPath;
        path.reset();
        path.moveTo(DensityUtils.dpToPx(getContext(), 31.01f - offsetX), (DensityUtils.dpToPx(getContext(), 216.6f - offsetY)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 31.01f - offsetX), (DensityUtils.dpToPx(getContext(), 228.6f - offsetY)));
        canvas.drawPath(path, PenPaints.centerLine);
    }

    /**
     * Strokes one shadow copy of the marker's right-hand edge: one open subpath down the right
     * side of the nib and a second up the right side of the body. Every point moves right by dis
     * pixels (added after dpToPx) and up by 2 dp (subtracted inside dpToPx). The maxAlpha
     * parameter hides the field of the same name and carries a full ARGB color, not an alpha.
     */
    private void drawBlurLayer(Canvas canvas, float offsetX, float offsetY, float dis, int maxAlpha) {
        RectF rect = PenPaints.sharedRect;
        rect.set(
                (DensityUtils.dpToPx(getContext(), 21f - offsetX)), (DensityUtils.dpToPx(getContext(), 162f - offsetY)),
                (DensityUtils.dpToPx(getContext(), 41f - offsetX) + dis), (DensityUtils.dpToPx(getContext(), 201.21f - offsetY - 2f))
        );
        Path path = PenPaints.sharedPath;
        path.reset();
        path.moveTo(DensityUtils.dpToPx(getContext(), 41f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 162f - offsetY - 2f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 40.06f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 197.7f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 40.04f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 198.24f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 39.6f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 198.67f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 39.06f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 198.67f - offsetY - 2f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.06f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 198.67f - offsetY - 2f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 198.67f - offsetY - 2f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 199.21f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 39.01f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 200.32f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 38.12f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 201.21f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 37.01f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 201.21f - offsetY - 2f));
        // moveTo starts a second, unconnected contour, so no line joins the nib's bottom corner to
        // the body's bottom point. This contour runs from the body's bottom up its right side to y
        // 201 dp.
        path.moveTo(DensityUtils.dpToPx(getContext(), 31.01f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 229f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 31.28f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 229.02f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 31.64f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 228.87f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 31.72f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 228.64f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 31.72f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 228.64f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 33.47f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 223.93f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 35.25f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 221.18f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 36.22f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 219.69f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 37.31f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 218.29f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 38.1f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 217.32f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 38.85f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 216.42f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 39.14f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 215.35f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 38.94f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 214.29f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 38.21f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 211.44f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 37.72f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 209.3f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 37.48f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 207.88f - offsetY - 2f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 37.22f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 206.35f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 36.97f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 204.06f - offsetY - 2f),
                DensityUtils.dpToPx(getContext(), 36.72f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 201f - offsetY - 2f));
        // Sets the whole ARGB value, so both the shadow's color and its alpha come from the
        // caller's Color.argb(alpha, 0, 0, 0).
        PenPaints.blurStroke.setColor(maxAlpha);
        canvas.drawPath(path, PenPaints.blurStroke);
    }

    /**
     * Paints the marker. In shadow mode it strokes the fading copies first, then opens a layer.
     * After that it paints body, tip, center line and nib with offsets (20, 162) dp, which move
     * the nib's top-left corner (21, 162) to (1, 0).
     */
    private void drawMarker(Canvas canvas) {
        if(useState) {
            // blurWidth is reassigned to 6 dp on every shadow pass, replacing any value stored in
            // it before.
            blurWidth = DensityUtils.dpToPx(getContext(), 6f);
            // Number of shadow copies: 6 dp divided by 0.5 dp. For example, at a density where
            // dpToPx gives 18 px and 1.5 px, layer is 12.
            float layer = blurWidth / strokeWidthPx;
            // step equals blurWidth divided by (blurWidth / strokeWidthPx), which is
            // strokeWidthPx. The copies therefore sit one line width apart: 0, 1.5, 3, ..., 16.5
            // px in the 12-layer example.
            float step = blurWidth / layer;
            // Integer fade per copy. With 12 layers, (70 - 0) / 12 = 5.83 truncates to 5, so the
            // alphas run 70, 65, ..., 15 and the last copy stays above minAlpha.
            int alphaStep = (int)((maxAlpha - minAlpha) / layer);
            // Copies are drawn from zero offset outward. A fractional layer count is cut to a
            // whole number by the (int) loop bound.
            for(int i = 0; i < (int) layer ; i++) {
                drawBlurLayer(canvas, 20f, 162f, step * i, Color.argb(maxAlpha - alphaStep * i, 0, 0, 0));
            }
            // Opens an offscreen layer at full alpha (255) only after the shadows. The shadows
            // therefore sit on the base canvas, and the body drawn next is composited over them.
            // drawBodyOutline closes this layer.
            canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG);
        }

        // The draw order sets the stacking: body fill and outline, then the round tip and center
        // line, then the nib fill and outline last. The nib's bottom edge (up to y 201.21 dp)
        // therefore covers the body's top edge at 200.75 dp.
        drawBodyFill(canvas, 20f, 162f);
        drawBodyOutline(canvas, 20f, 162f);
        drawRoundTip(canvas, 20f, 162f);
        drawCenterLine(canvas, 20f, 162f);
        drawNibFill(canvas, 20f, 162f);
        drawNibOutline(canvas, 20f, 162f);
    }

    /**
     * Draws the brush's lowest part, a 12 dp wide block from y 204 dp down to a bottom edge that
     * slopes up from about 213.7 dp on the left to 211.4 dp on the right. A state of 0 fills it
     * with brushFill; any other state strokes it with outlineStroke.
     */
    private void drawBrushTip(Canvas canvas, float offsetX, float offsetY, int state) {
        Path path = PenPaints.sharedPath;
        path.reset();
        Paint paint;
        if(state == 0)
            paint = PenPaints.brushFill;
        else
            paint = PenPaints.outlineStroke;
        // Starts at the top left (144, 204) dp, goes down the left side, along the sloped bottom
        // and up the right side. It returns along the top edge before close().
        path.moveTo(DensityUtils.dpToPx(getContext(), 144f - offsetX), DensityUtils.dpToPx(getContext(), 204f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 144f - offsetX), DensityUtils.dpToPx(getContext(), 211.53f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 144f - offsetX), DensityUtils.dpToPx(getContext(), 211.84f - offsetY),
                DensityUtils.dpToPx(getContext(), 144.07f - offsetX), DensityUtils.dpToPx(getContext(), 212.14f - offsetY),
                DensityUtils.dpToPx(getContext(), 144.21f - offsetX), DensityUtils.dpToPx(getContext(), 212.42f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 144.5f - offsetX), DensityUtils.dpToPx(getContext(), 213f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 144.79f - offsetX), DensityUtils.dpToPx(getContext(), 213.58f - offsetY),
                DensityUtils.dpToPx(getContext(), 145.45f - offsetX), DensityUtils.dpToPx(getContext(), 213.88f - offsetY),
                DensityUtils.dpToPx(getContext(), 146.08f - offsetX), DensityUtils.dpToPx(getContext(), 213.71f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 154.53f - offsetX), DensityUtils.dpToPx(getContext(), 211.4f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 155.4f - offsetX), DensityUtils.dpToPx(getContext(), 211.16f - offsetY),
                DensityUtils.dpToPx(getContext(), 156f - offsetX), DensityUtils.dpToPx(getContext(), 210.37f - offsetY),
                DensityUtils.dpToPx(getContext(), 156f - offsetX), DensityUtils.dpToPx(getContext(), 209.47f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 156f - offsetX), DensityUtils.dpToPx(getContext(), 204f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 144f - offsetX), DensityUtils.dpToPx(getContext(), 204f - offsetY));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the middle band between y 188 and 204 dp. It is 22 dp wide at the top and pinched in
     * at y 191 dp to a 14 dp neck that meets the tip's top edge at y 204 dp. A state of 0 fills it
     * with bodyFill (lightColor); any other state strokes it with outlineStroke.
     */
    private void drawBrushBody(Canvas canvas, float offsetX, float offsetY, int state) {
        Path path = PenPaints.sharedPath;
        path.reset();
        RectF rect = PenPaints.sharedRect;
        rect.set(
                (DensityUtils.dpToPx(getContext(), 144f - offsetX)), (DensityUtils.dpToPx(getContext(), 204f - offsetY)),
                (DensityUtils.dpToPx(getContext(), 156f - offsetY)), (DensityUtils.dpToPx(getContext(), 213.75f - offsetY))
        );
        Paint paint;
        if(state == 0)
            paint = PenPaints.bodyFill;
        else
            paint = PenPaints.outlineStroke;
        // Starts at the top left (139, 188) dp and traces the left shoulder, the neck and the
        // right shoulder to (161, 188). close() then draws the top edge back to the start.
        path.moveTo(DensityUtils.dpToPx(getContext(), 139f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 139f - offsetX), DensityUtils.dpToPx(getContext(), 190f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 139f - offsetX), DensityUtils.dpToPx(getContext(), 190.55f - offsetY),
                DensityUtils.dpToPx(getContext(), 139.45f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY),
                DensityUtils.dpToPx(getContext(), 140f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 141f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 142.1f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY),
                DensityUtils.dpToPx(getContext(), 143f - offsetX), DensityUtils.dpToPx(getContext(), 191.9f - offsetY),
                DensityUtils.dpToPx(getContext(), 143f - offsetX), DensityUtils.dpToPx(getContext(), 193f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 143f - offsetX), DensityUtils.dpToPx(getContext(), 203f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 143f - offsetX), DensityUtils.dpToPx(getContext(), 203.55f - offsetY),
                DensityUtils.dpToPx(getContext(), 143.45f - offsetX), DensityUtils.dpToPx(getContext(), 204f - offsetY),
                DensityUtils.dpToPx(getContext(), 144f - offsetX), DensityUtils.dpToPx(getContext(), 204f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 156f - offsetX), DensityUtils.dpToPx(getContext(), 204f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 156.55f - offsetX), DensityUtils.dpToPx(getContext(), 204f - offsetY),
                DensityUtils.dpToPx(getContext(), 157f - offsetX), DensityUtils.dpToPx(getContext(), 203.55f - offsetY),
                DensityUtils.dpToPx(getContext(), 157f - offsetX), DensityUtils.dpToPx(getContext(), 203f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 157f - offsetX), DensityUtils.dpToPx(getContext(), 193f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 157f - offsetX), DensityUtils.dpToPx(getContext(), 191.9f - offsetY),
                DensityUtils.dpToPx(getContext(), 157.9f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY),
                DensityUtils.dpToPx(getContext(), 159f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 160f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 160.55f - offsetX), DensityUtils.dpToPx(getContext(), 191f - offsetY),
                DensityUtils.dpToPx(getContext(), 161f - offsetX), DensityUtils.dpToPx(getContext(), 190.55f - offsetY),
                DensityUtils.dpToPx(getContext(), 161f - offsetX), DensityUtils.dpToPx(getContext(), 190f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 161f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 161f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the brush's upper shape from y 146 to 188 dp. It is about 18.2 dp wide at the top and
     * flares to 25.8 dp at the bottom, with rounded corners. A state of 0 fills it with brushFill;
     * any other state strokes it with outlineStroke.
     */
    private void drawBrushOutline(Canvas canvas, float offsetX, float offsetY, int state) {
        Path path = PenPaints.sharedPath;
        path.reset();
        Paint paint;
        if(state == 0)
            paint = PenPaints.brushFill;
        else
            paint = PenPaints.outlineStroke;

        // With drawBrush's offsets (137.1, 146), the top-left corner (140.91, 146) dp maps to
        // (3.81, 0), and the widest left point at x 137.1 maps to x 0.
        path.moveTo(DensityUtils.dpToPx(getContext(), 140.91f - offsetX), DensityUtils.dpToPx(getContext(), 146f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 159.09f - offsetX), DensityUtils.dpToPx(getContext(), 146f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 160.16f - offsetX), DensityUtils.dpToPx(getContext(), 146f - offsetY),
                DensityUtils.dpToPx(getContext(), 161.04f - offsetX), DensityUtils.dpToPx(getContext(), 146.84f - offsetY),
                DensityUtils.dpToPx(getContext(), 161.09f - offsetX), DensityUtils.dpToPx(getContext(), 147.9f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 162.9f - offsetX), DensityUtils.dpToPx(getContext(), 185.9f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 162.95f - offsetX), DensityUtils.dpToPx(getContext(), 187.01f - offsetY),
                DensityUtils.dpToPx(getContext(), 162.1f - offsetX), DensityUtils.dpToPx(getContext(), 187.95f - offsetY),
                DensityUtils.dpToPx(getContext(), 161f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 160.97f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY),
                DensityUtils.dpToPx(getContext(), 160.93f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY),
                DensityUtils.dpToPx(getContext(), 160.9f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 139.1f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 137.99f - offsetX), DensityUtils.dpToPx(getContext(), 188f - offsetY),
                DensityUtils.dpToPx(getContext(), 137.1f - offsetX), DensityUtils.dpToPx(getContext(), 187.1f - offsetY),
                DensityUtils.dpToPx(getContext(), 137.1f - offsetX), DensityUtils.dpToPx(getContext(), 186f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 137.1f - offsetX), DensityUtils.dpToPx(getContext(), 185.97f - offsetY),
                DensityUtils.dpToPx(getContext(), 137.1f - offsetX), DensityUtils.dpToPx(getContext(), 185.94f - offsetY),
                DensityUtils.dpToPx(getContext(), 137.1f - offsetX), DensityUtils.dpToPx(getContext(), 185.9f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 138.91f - offsetX), DensityUtils.dpToPx(getContext(), 147.9f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 138.96f - offsetX), DensityUtils.dpToPx(getContext(), 146.84f - offsetY),
                DensityUtils.dpToPx(getContext(), 139.84f - offsetX), DensityUtils.dpToPx(getContext(), 146f - offsetY),
                DensityUtils.dpToPx(getContext(), 140.91f - offsetX), DensityUtils.dpToPx(getContext(), 146f - offsetY));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Strokes one shadow copy of the brush's right-hand edge as a single open polyline. It runs
     * from the tip's lower right corner, up past the neck and band corner, to the upper shape's
     * right side at y 147.9 dp. Curves of the real edge become straight segments here. The copy
     * moves right by dis pixels only, with no vertical shift.
     */
    private void drawBrushBlurLayer(Canvas canvas, float offsetX, float offsetY, float dis, int maxAlpha) {
        Path path = PenPaints.sharedPath;
        path.reset();
        // Starts at the tip's lower right point (154.53, 211.4) dp. That point is where
        // drawBrushTip's sloped bottom meets its rounded right corner.
        path.moveTo(DensityUtils.dpToPx(getContext(), 154.53f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 211.4f - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 155.4f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 211.16f - offsetY),
                DensityUtils.dpToPx(getContext(), 156f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 210.37f - offsetY),
                DensityUtils.dpToPx(getContext(), 156f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 209.47f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 156f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 204f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 157f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 203f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 157f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 193f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 159f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 191f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 160f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 189f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 161f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 188f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 162.9f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 185.9f - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 161.09f - offsetX) + dis, DensityUtils.dpToPx(getContext(), 147.9f - offsetY));
        PenPaints.blurStroke.setColor(maxAlpha);
        canvas.drawPath(path, PenPaints.blurStroke);
    }

    /**
     * Paints the brush. In shadow mode it strokes the fading edge copies, opens a layer, paints
     * tip, band and upper shape, and closes the layer. All parts use offsets (137.1, 146) dp.
     */
    private void drawBrush(Canvas canvas) {
        if(useState) {
            blurWidth = DensityUtils.dpToPx(getContext(), 6f);
            // Same layer count as the marker, 12 in the example density. There is no (int) cast
            // here, so the count is truncated only in the loop bound.
            float layer = blurWidth / strokeWidthPx;
            // With 12 layers the step is 5. This loop starts at i = 1, so alphas run from 65 down
            // to 10 and offsets run from one to twelve stroke widths (1.5 px to 18 px in the
            // example). drawMarker, by contrast, starts at zero offset and alpha 70.
            int alphaStep = (int)((maxAlpha - minAlpha) / layer);
            for(int i = 1; i <= (int) layer ; i++) {
                drawBrushBlurLayer(canvas, 137.1f, 146f, strokeWidthPx * i, Color.argb(maxAlpha - alphaStep * i, 0, 0, 0));
            }
            // Opens the full-alpha layer after the shadows. drawBrush restores it itself at the
            // end, not through a part painter.
            canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG);
        }
        // Parts are painted bottom to top, each filled and then outlined: tip, band, upper shape.
        // The upper shape comes last, so it covers the band's top edge at y 188 dp.
        drawBrushTip(canvas, 137.1f, 146f, 0);
        // In shadow mode the tip gets no outline, so only its brushFill shows at the bottom.
        if(!useState) {
            drawBrushTip(canvas, 137.1f, 146f, 1);
        }
        drawBrushBody(canvas, 137.1f, 146f, 0);
        drawBrushBody(canvas, 137.1f, 146f, 1);
        drawBrushOutline(canvas, 137.1f, 146f, 0);
        drawBrushOutline(canvas, 137.1f, 146f, 1);
        // Closes the layer opened above. This condition must match the earlier one so that save
        // and restore stay paired.
        if (useState) {
            canvas.restore();
        }
    }

    /**
     * Returns a shared Paint to defaults and makes it an anti-aliased fill. reset clears the color
     * too, so colors must be set after this call, as init and setPaintColor do.
     */
    private void setPaintAndPathFill(Paint paint) {
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }


    /**
     * Resets the Paint to defaults, then makes it an anti-aliased stroke of width strokeWidthPx
     * with round joins and caps. setFlags replaces all flags with ANTI_ALIAS_FLAG rather than
     * adding it.
     */
    private void setPaintAndPathStroke(Paint paint) {
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidthPx);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeMiter(10f);

        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * All three constructors end in init. Every new instance therefore resets the shared Paints
     * and reapplies the colors, which affects other live instances too.
     */
    public PaintPenView(Context context) {
        super(context);
        init(context);
    }

    public PaintPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaintPenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Draws the pencil's lowest part: a 6 dp wide point from y 56 dp narrowing to a small rounded
     * end near y 66.5 dp. offsetX is subtracted after dpToPx, so it is in pixels; drawPencil's -2
     * moves every point 2 px right. A state of true fills with tabFill; false strokes with
     * outlineStroke.
     */
    private void drawCap(Canvas canvas, float offsetX, boolean state) {
        RectF rect = PenPaints.sharedRect;
        rect.set(DensityUtils.dpToPx(getContext(), 6f) - offsetX, DensityUtils.dpToPx(getContext(), 56f), DensityUtils.dpToPx(getContext(), 12f) - offsetX, DensityUtils.dpToPx(getContext(), 66.41f));
        Path path = PenPaints.sharedPath;
        path.reset();
        Paint paint;
        if(state)
            paint = PenPaints.tabFill;
        else
            paint = PenPaints.outlineStroke;
        // Starts at the top right (12, 56) dp, curves down to the rounded tip, back up the left
        // side to (6, 56), and closes along the top edge.
        path.moveTo(DensityUtils.dpToPx(getContext(), 12f) - offsetX, DensityUtils.dpToPx(getContext(), 56f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 12f) - offsetX, DensityUtils.dpToPx(getContext(), 59.28f),
                DensityUtils.dpToPx(getContext(), 11.13f) - offsetX, DensityUtils.dpToPx(getContext(), 63.37f),
                DensityUtils.dpToPx(getContext(), 9.61f) - offsetX, DensityUtils.dpToPx(getContext(), 66.06f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 9.35f) - offsetX, DensityUtils.dpToPx(getContext(), 66.52f),
                DensityUtils.dpToPx(getContext(), 8.66f) - offsetX, DensityUtils.dpToPx(getContext(), 66.52f),
                DensityUtils.dpToPx(getContext(), 8.4f) - offsetX, DensityUtils.dpToPx(getContext(), 66.06f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 6.87f) - offsetX, DensityUtils.dpToPx(getContext(), 63.37f),
                DensityUtils.dpToPx(getContext(), 6f) - offsetX, DensityUtils.dpToPx(getContext(), 59.28f),
                DensityUtils.dpToPx(getContext(), 6f) - offsetX, DensityUtils.dpToPx(getContext(), 56f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 12f) - offsetX, DensityUtils.dpToPx(getContext(), 56f));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Strokes one shadow copy of the pencil's right-hand edge. It is an open path from the top of
     * the view (y 0) straight down to the handle, then along the handle's right side and down the
     * cap's right side. Points move right by dis px and by -offsetX px, and up by 2 px, because
     * the 2f here is subtracted after dpToPx, unlike the 2 dp in drawBlurLayer.
     */
    private void drawCapBlurLayer(Canvas canvas, float dis, int maxAlpha, int offsetX) {
        // The save and restore around this painter change nothing in between, so the canvas state
        // is the same after the call as before it.
        canvas.save();
        RectF rect = PenPaints.sharedRect;
        rect.set((DensityUtils.dpToPx(getContext(), 1f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 39.85f) - 2f),
               (DensityUtils.dpToPx(getContext(), 17f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 56f) - 2f));
        Path path = PenPaints.sharedPath;
        path.reset();
        // The starting y is 0 in pixels, not shifted by the 2 px, so the copy's vertical run
        // always begins at the view's top edge.
        path.moveTo((DensityUtils.dpToPx(getContext(), 17f) - offsetX) + dis, 0);
        path.lineTo((DensityUtils.dpToPx(getContext(), 17f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 39.85f) - 2f));
        path.lineTo((DensityUtils.dpToPx(getContext(), 17f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 40.28f) - 2f));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 17f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 41.07f) - 2f),
                (DensityUtils.dpToPx(getContext(), 16.84f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 41.87f) - 2f),
                (DensityUtils.dpToPx(getContext(), 16.53f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 42.6f) - 2f));
        path.lineTo((DensityUtils.dpToPx(getContext(), 13.63f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 49.51f) - 2f));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 13.21f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 50.49f) - 2f),
                (DensityUtils.dpToPx(getContext(), 13f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 51.55f) - 2f),
                (DensityUtils.dpToPx(getContext(), 13f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 52.61f) - 2f));
        path.lineTo((DensityUtils.dpToPx(getContext(), 13f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 55f) - 2f));
        path.lineTo((DensityUtils.dpToPx(getContext(), 13f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 55f) - 2f));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 13f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 55.37f) - 2f),
                (DensityUtils.dpToPx(getContext(), 12.55f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 56f) - 2f),
                (DensityUtils.dpToPx(getContext(), 12f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 56f) - 2f));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 12f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 59.28f) - 2f),
                (DensityUtils.dpToPx(getContext(), 11.13f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 63.37f) - 2f),
                (DensityUtils.dpToPx(getContext(), 9.61f) - offsetX) + dis, (DensityUtils.dpToPx(getContext(), 66.06f) - 2f));

        PenPaints.blurStroke.setColor(maxAlpha);
        canvas.drawPath(path, PenPaints.blurStroke);
        canvas.restore();
    }

    /**
     * Fills the pencil handle between y 39.85 and 56 dp. It is 16 dp wide at the top and tapers
     * through sloped sides to an 8 dp base that meets the cap's top edge at y 56 dp. The contour
     * is left open; filling treats it as closed, so the top edge is implied from the last point
     * back to the first.
     */
    private void drawHandleFill(Canvas canvas, float offsetX) {
        RectF rect = PenPaints.sharedRect;
        rect.set(DensityUtils.dpToPx(getContext(), 1f) - offsetX, (DensityUtils.dpToPx(getContext(), 39.85f)), DensityUtils.dpToPx(getContext(), 17f) - offsetX, DensityUtils.dpToPx(getContext(), 56f));
        Path path = PenPaints.sharedPath;
        path.reset();
        path.moveTo(DensityUtils.dpToPx(getContext(), 17f) - offsetX, (DensityUtils.dpToPx(getContext(), 39.85f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 17f) - offsetX, (DensityUtils.dpToPx(getContext(), 40.28f)));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 17f) - offsetX, (DensityUtils.dpToPx(getContext(), 41.07f)),
                DensityUtils.dpToPx(getContext(), 16.84f) - offsetX, (DensityUtils.dpToPx(getContext(), 41.87f)),
                DensityUtils.dpToPx(getContext(), 16.53f) - offsetX, (DensityUtils.dpToPx(getContext(), 42.6f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 13.63f) - offsetX, (DensityUtils.dpToPx(getContext(), 49.51f)));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 13.21f) - offsetX, (DensityUtils.dpToPx(getContext(), 50.49f)),
                DensityUtils.dpToPx(getContext(), 13f) - offsetX, (DensityUtils.dpToPx(getContext(), 51.55f)),
                DensityUtils.dpToPx(getContext(), 13f) - offsetX, (DensityUtils.dpToPx(getContext(), 52.61f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 13f) - offsetX, (DensityUtils.dpToPx(getContext(), 55f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 13f) - offsetX, (DensityUtils.dpToPx(getContext(), 55f)));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 13f) - offsetX, (DensityUtils.dpToPx(getContext(), 55.37f)),
                DensityUtils.dpToPx(getContext(), 12.55f) - offsetX, (DensityUtils.dpToPx(getContext(), 56f)),
                DensityUtils.dpToPx(getContext(), 12f) - offsetX, (DensityUtils.dpToPx(getContext(), 56f)));
        // Bottom edge of the handle from x 12 to 6 dp. It lies on the same y as the cap's top
        // edge, which runs between the same x values.
        path.lineTo(DensityUtils.dpToPx(getContext(), 6f) - offsetX, (DensityUtils.dpToPx(getContext(), 56f)));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 5.45f) - offsetX, (DensityUtils.dpToPx(getContext(), 56f)),
                DensityUtils.dpToPx(getContext(), 5f) - offsetX, (DensityUtils.dpToPx(getContext(), 55.55f)),
                DensityUtils.dpToPx(getContext(), 5f) - offsetX, (DensityUtils.dpToPx(getContext(), 55f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 5f) - offsetX, (DensityUtils.dpToPx(getContext(), 52.61f)));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 5f) - offsetX, (DensityUtils.dpToPx(getContext(), 51.55f)),
                DensityUtils.dpToPx(getContext(), 4.79f) - offsetX, (DensityUtils.dpToPx(getContext(), 50.49f)),
                DensityUtils.dpToPx(getContext(), 4.37f) - offsetX, (DensityUtils.dpToPx(getContext(), 49.51f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 1.47f) - offsetX, (DensityUtils.dpToPx(getContext(), 42.6f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 1.47f) - offsetX, (DensityUtils.dpToPx(getContext(), 42.6f)));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 1.16f) - offsetX, (DensityUtils.dpToPx(getContext(), 41.87f)),
                DensityUtils.dpToPx(getContext(), 1f) - offsetX, (DensityUtils.dpToPx(getContext(), 41.07f)),
                DensityUtils.dpToPx(getContext(), 1f) - offsetX, (DensityUtils.dpToPx(getContext(), 40.28f)));
        path.lineTo(DensityUtils.dpToPx(getContext(), 1f) - offsetX, (DensityUtils.dpToPx(getContext(), 39.85f)));
        canvas.drawPath(path, PenPaints.bodyFill);
    }

    /**
     * Strokes the same handle contour, but positions it by adding offsetX and subtracting dis,
     * both in pixels. drawPencil passes (0, -2), which gives the same 2 px right shift as the
     * other pencil parts. The path is not closed, so the stroke has no top edge; the tab outline's
     * bottom edge runs along nearly the same line at y 39.87 dp.
     */
    private void drawHandleOutline(Canvas canvas,float offsetX, float dis) {
        RectF rect = PenPaints.sharedRect;
        rect.set(
                (DensityUtils.dpToPx(getContext(), 1f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 39.85f)),
                DensityUtils.dpToPx(getContext(), 17f) + offsetX - dis, (DensityUtils.dpToPx(getContext(), 56f))
        );
        Path path = PenPaints.sharedPath;
        path.reset();
        // Begins at the top right (17, 39.85) dp and goes down the right side, across the base and
        // up the left side, ending at the top left without closing.
        path.moveTo((DensityUtils.dpToPx(getContext(), 17f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 39.85f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 17f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 40.28f)));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 17f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 41.07f)),
                (DensityUtils.dpToPx(getContext(), 16.84f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 41.87f)),
                (DensityUtils.dpToPx(getContext(), 16.53f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 42.6f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 13.63f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 49.51f)));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 13.21f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 50.49f)),
                (DensityUtils.dpToPx(getContext(), 13f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 51.55f)),
                (DensityUtils.dpToPx(getContext(), 13f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 52.61f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 13f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 55f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 13f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 55f)));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 13f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 55.37f)),
                (DensityUtils.dpToPx(getContext(), 12.55f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 56f)),
                (DensityUtils.dpToPx(getContext(), 12f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 56f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 6f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 56f)));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 5.45f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 56f)),
                (DensityUtils.dpToPx(getContext(), 5f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 55.55f)),
                (DensityUtils.dpToPx(getContext(), 5f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 55f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 5f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 52.61f)));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 5f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 51.55f)),
                (DensityUtils.dpToPx(getContext(), 4.79f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 50.49f)),
                (DensityUtils.dpToPx(getContext(), 4.37f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 49.51f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 1.47f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 42.6f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 1.47f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 42.6f)));
        path.cubicTo((DensityUtils.dpToPx(getContext(), 1.16f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 41.87f)),
                (DensityUtils.dpToPx(getContext(), 1f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 41.07f)),
                (DensityUtils.dpToPx(getContext(), 1f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 40.28f)));
        path.lineTo((DensityUtils.dpToPx(getContext(), 1f) + offsetX - dis), (DensityUtils.dpToPx(getContext(), 39.85f)));
        canvas.drawPath(path, PenPaints.outlineStroke);
    }

    /**
     * Fills the pencil's top block with tabFill: 18 dp wide from y 0 to 39.87 dp, with 1 dp
     * rounded lower corners. tabFill holds the slot 0 color only when penType is 0.
     */
    private void drawTabFill(Canvas canvas, float offsetX) {
        RectF rect = PenPaints.sharedRect;
        rect.set(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 0f), DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        Path path = PenPaints.sharedPath;
        path.reset();
        // Starts at the bottom left after the rounded corner and goes right along the bottom, up
        // the right side, across the top at y 0 and down the left side back to the start.
        path.moveTo(DensityUtils.dpToPx(getContext(), 1f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 17f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 17.55f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f),
                DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 39.42f),
                DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 38.87f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 0f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 0f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 0f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 38.87f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 39.42f),
                DensityUtils.dpToPx(getContext(), 0.45f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f),
                DensityUtils.dpToPx(getContext(), 1f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        path.close();
        canvas.drawPath(path, PenPaints.tabFill);
    }

    /**
     * Strokes the same block as drawTabFill with outlineStroke. It is drawn after the fill so the
     * line lies over the fill's edge.
     */
    private void drawTabOutline(Canvas canvas, float offsetX) {
        RectF rect = PenPaints.sharedRect;
        rect.set(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 0f), DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        Path path = PenPaints.sharedPath;
        path.reset();
        path.moveTo(DensityUtils.dpToPx(getContext(), 1f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 17f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 17.55f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f),
                DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 39.42f),
                DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 38.87f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 0f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 18f) - offsetX, DensityUtils.dpToPx(getContext(), 0f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 0f));
        path.lineTo(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 38.87f));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 0f) - offsetX, DensityUtils.dpToPx(getContext(), 39.42f),
                DensityUtils.dpToPx(getContext(), 0.45f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f),
                DensityUtils.dpToPx(getContext(), 1f) - offsetX, DensityUtils.dpToPx(getContext(), 39.87f));
        path.close();
        canvas.drawPath(path, PenPaints.outlineStroke);
        // In shadow mode this restore closes the layer that drawPencil opened after its shadows.
        // drawTabOutline must therefore stay the last pencil part painted; anything drawn after it
        // would go straight to the base canvas.
        if (useState) {
            canvas.restore();
        }
    }

    /**
     * Paints the pencil. In shadow mode it strokes the fading edge copies and opens a layer. It
     * then paints cap, handle and tab, each shifted 2 px right; drawTabOutline closes the layer.
     */
    private void drawPencil(Canvas canvas) {
        if(useState) {
            blurWidth = DensityUtils.dpToPx(getContext(), 6f);
            // Horizontal shift in pixels handed to drawCapBlurLayer. It equals the -2 the pencil
            // parts use, so the shadow's edge lines up with the shifted pencil.
            int startX = -2;
            // Unlike the marker and brush, the count is truncated to a whole number before use,
            // and step becomes blurWidth / layer. For example, 18 px / 1.5 px gives 12 layers and
            // a 1.5 px step. A hypothetical 18 / 1.6 = 11.25 would give 11 layers and a step of
            // about 1.64 px.
            float layer = (int) (blurWidth / strokeWidthPx);
            float step = blurWidth / layer;
            int alphaStep = (int)((maxAlpha - minAlpha) / layer);
            for(int i = 0; i < (int) layer ; i++) {
                // Copies are drawn from zero offset and alpha 70 outward, each fading by
                // alphaStep.
                drawCapBlurLayer(canvas, step * i, Color.argb(maxAlpha - alphaStep * i, 0, 0, 0), startX);
            }
            // The layer opened here is closed by the restore at the end of drawTabOutline, not in
            // this method.
            canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG);
        }

        // Parts are painted bottom to top in fill-then-outline pairs: cap, handle, tab. The tab is
        // last, so its bottom edge sits over the handle's top.
        drawCap(canvas, -2f, true);
        drawCap(canvas, -2f, false);
        drawHandleFill(canvas, -2f);
        drawHandleOutline(canvas, 0f, -2f);
        drawTabFill(canvas, -2f);
        drawTabOutline(canvas, -2f);
    }

    /**
     * Order matters here. Each shared Paint is reset before any color is set, then bodyFill gets
     * lightColor, and setPaintColor runs last so the resets do not wipe the slot colors.
     */
    private void init(Context ctx) {
        // Forces a software layer for this view, so all of its path drawing, including the
        // saveLayerAlpha layers, is rendered in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Must be assigned before the setPaintColor call below, which reads slots 0 to 2 from it.
        colorSource = PenStyleStore.getInstance(ctx);

        // Shadow copies are spaced by strokeWidthPx, the same width set on blurStroke here.
        // Adjacent copies' strokes therefore meet edge to edge.
        setPaintAndPathStroke(PenPaints.blurStroke);
        setPaintAndPathStroke(PenPaints.outlineStroke);
        setPaintAndPathFill(PenPaints.nibFill);
        setPaintAndPathFill(PenPaints.dotFill);
        setPaintAndPathStroke(PenPaints.centerLine);

        setPaintAndPathFill(PenPaints.tabFill);

        setPaintAndPathFill(PenPaints.brushFill);

        setPaintAndPathFill(PenPaints.bodyFill);
        // bodyFill is colored only here; setPaintColor never touches it.
        PenPaints.bodyFill.setColor(lightColor);
        setPaintColor();
    }
}
