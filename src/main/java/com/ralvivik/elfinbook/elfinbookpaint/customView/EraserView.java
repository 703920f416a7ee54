/*
 * Draws a small eraser icon: a rectangular body with a short handle below it and a soft shadow
 * along its right and lower edges. When the use state is on, the body is blue and a translucent
 * white mark is drawn over it. onDraw calls drawEraser, which strokes several shifted shadow
 * outlines, then on a separate layer strokes and fills the handle and body, and adds the mark if
 * in use. Every shape is built in one Path and painted with one Paint, both static and shared by
 * all instances. Each step therefore resets them through setupStrokePaint or setupFillPaint before
 * adding points. Changing the use state does not redraw the view; callers must invalidate it.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

/**
 *  橡皮擦预览的View
 *  功能：
 *  1：根据开关状态绘制橡皮
 * */
public class EraserView extends View {
    /**
     * Outline color for the stroke pass of both the handle and the body.
     */
    private static int grayColor = Color.argb(255, 74, 74, 74);
    private static int whiteColor = Color.argb(255, 254, 254, 254);
    /**
     * Alpha 153 of 255, about 60% opaque, used only for the mark drawn in drawIcon.
     */
    private static int translucentWhiteColor = Color.argb(153, 255, 255, 255);
    private static int blueColor = Color.argb(255, 62, 62, 125);
    /**
     * Alpha of the darkest shadow line; the shadow fades from this value toward faintShadowColor's
     * alpha.
     */
    private static int shadowColor = Color.argb(80, 0, 0, 0);
    private static int faintShadowColor = Color.argb(6, 0, 0, 0);

    /**
     * Every design coordinate has this pair subtracted before dp conversion. The body's top-left
     * corner at (185,150) lands at (2,0) dp, so the whole eraser spans about 2 to 28 dp across and
     * 0 to 54 dp down.
     */
    private static float offsetX = 183;
    private static float offsetY = 150;

    /**
     * When true, the body fills blue, the mark is drawn, and the shadow gets four lines instead of
     * three.
     */
    private boolean useState = false;
    /**
     * Overwritten at the start of every drawEraser, so this starting value is never used for
     * drawing.
     */
    private float spacing = DensityUtils.dpToPx(getContext(), 6);
    /**
     * Stroke width for all outlines, and also the step by which each shadow line is shifted.
     */
    private float strokeWidth = DensityUtils.dpToPx(getContext(), 1);
    private float scale = 0.5f;

    public void setUseState(boolean useState) {
        this.useState = useState;
    }

    public EraserView(Context context) {
        super(context);
    }

    /**
     * Views built through this constructor and the next one render in software; the one-argument
     * constructor keeps the default layer type.
     */
    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public EraserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Sets spacing to 4 dp in use or 3 dp otherwise. Count is how many stroke widths fit in
     * spacing: 4 or 3 when dpToPx scales both values alike.
     */
    private void drawEraser(Canvas canvas) {

        if(useState) {
            spacing = DensityUtils.dpToPx(getContext(), 4);
        } else {
            spacing = DensityUtils.dpToPx(getContext(), 3);
        }
        float count = spacing / strokeWidth;
        // The subtraction runs on the alpha bytes (80 − 6 = 74). With count 4 the outline alphas
        // run 80, 61, 43, 24.
        float gap = (Color.alpha(shadowColor) - Color.alpha(faintShadowColor)) / count;
        // Line i is shifted by i stroke widths and loses gap alpha per step; with count 3, gap is
        // about 24.7 and the alphas run 80, 55, 30.
        for (int i = 0; i < (int) count; i++) {
            drawOutline(canvas, strokeWidth * i, Color.argb((int) (Color.alpha(shadowColor) - gap * i),
                    Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
        }
        // Draws the eraser into an offscreen layer that canvas.restore composites back at full
        // alpha, over the shadow lines already on the canvas.
        canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG);
        // Each part is stroked in gray first and then filled. The fill covers the inner half of
        // the stroke, so only the outer half shows as a border.
        drawHandle(canvas, 0);

        drawHandle(canvas, 1);

        drawBody(canvas, 0);

        drawBody(canvas, 1);

        // The mark is drawn only in use, on top of the blue fill.
        if(useState)
            drawIcon(canvas);
        canvas.restore();
    }

    /**
     * One Paint and one Path shared statically by every EraserView. Each drawing step resets them
     * before building its shape, since leftover points or settings would otherwise carry into the
     * next shape.
     */
    private static class  SharedPaints {
        private static Paint paint = new Paint();
        private static Path path = new Path();
    }

    /**
     * Index 0 strokes the handle outline in gray; any other index fills it white. The path runs
     * down the right side from (210,196), rounds both lower corners and returns up the left side,
     * leaving the top open where it meets the body.
     */
    private void drawHandle(Canvas canvas, int index) {
        int color;
        Paint paint = SharedPaints.paint;
        Path path = SharedPaints.path;
        if(index == 0) {
            setupStrokePaint();
            color = grayColor;
            paint.setColor(color);
        } else {
            setupFillPaint();
            color = whiteColor;
            paint.setColor(color);
        }


        // Corners use a 1 dp radius, with control points 0.55 along each side, the usual cubic
        // approximation of a quarter circle.
        path.moveTo(DensityUtils.dpToPx(getContext(), 210 - offsetX), DensityUtils.dpToPx(getContext(), 196 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 210 - offsetX), DensityUtils.dpToPx(getContext(), 203 - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 210 - offsetX), DensityUtils.dpToPx(getContext(), 203.55f - offsetY), DensityUtils.dpToPx(getContext(), 209.55f - offsetX), DensityUtils.dpToPx(getContext(), 204 - offsetY),
                DensityUtils.dpToPx(getContext(), 209 - offsetX), DensityUtils.dpToPx(getContext(), 204 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 187 - offsetX), DensityUtils.dpToPx(getContext(), 204 - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 186.45f - offsetX), DensityUtils.dpToPx(getContext(), 204 - offsetY), DensityUtils.dpToPx(getContext(), 186 - offsetX), DensityUtils.dpToPx(getContext(), 203.55f - offsetY),
                DensityUtils.dpToPx(getContext(), 186 - offsetX), DensityUtils.dpToPx(getContext(), 203 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 186 - offsetX), DensityUtils.dpToPx(getContext(), 196 - offsetY));

        canvas.drawPath(path, paint);
    }

    /**
     * Index 0 strokes the body outline in gray; otherwise the body is filled blue in use and white
     * when not. The closed path runs from the top-left (185,150) across to (211,150), down the
     * right side, around two 1 dp lower corners and back up.
     */
    private void drawBody(Canvas canvas, int index) {
        int color;
        Paint paint = SharedPaints.paint;
        Path path = SharedPaints.path;
        if(index == 0) {
            setupStrokePaint();
            color = grayColor;
            paint.setColor(color);
        } else {
            setupFillPaint();
            if(useState) {
                color = blueColor;
                paint.setColor(color);
            } else {
                color = whiteColor;
                paint.setColor(color);
            }
        }

        path.moveTo(DensityUtils.dpToPx(getContext(), 185 - offsetX), DensityUtils.dpToPx(getContext(), 150 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 211 - offsetX), DensityUtils.dpToPx(getContext(), 150 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 211 - offsetX), DensityUtils.dpToPx(getContext(), 195 - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 211 - offsetX), DensityUtils.dpToPx(getContext(), 195.55f - offsetY), DensityUtils.dpToPx(getContext(), 210.55f - offsetX), DensityUtils.dpToPx(getContext(), 196 - offsetY), DensityUtils.dpToPx(getContext(), 210 - offsetX), DensityUtils.dpToPx(getContext(), 196 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 186 - offsetX), DensityUtils.dpToPx(getContext(), 196 - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 185.45f - offsetX), DensityUtils.dpToPx(getContext(), 196 - offsetY), DensityUtils.dpToPx(getContext(), 185 - offsetX), DensityUtils.dpToPx(getContext(), 195.55f - offsetY), DensityUtils.dpToPx(getContext(), 185 - offsetX), DensityUtils.dpToPx(getContext(), 195 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 185 - offsetX), DensityUtils.dpToPx(getContext(), 150 - offsetY));
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Traces only the right edge, lower-right corners and bottom edge of the body and handle.
     * Vertical parts are pushed right by x and the final bottom edge down by x, so successive
     * calls stack fading lines toward the lower right.
     */
    private void drawOutline(Canvas canvas, float x, int color) {
        Paint paint = SharedPaints.paint;
        Path path = SharedPaints.path;
        setupStrokePaint();

        path.moveTo(DensityUtils.dpToPx(getContext(), 211 - offsetX) + x, DensityUtils.dpToPx(getContext(), 150 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 211 - offsetX) + x, DensityUtils.dpToPx(getContext(), 195 - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 211 - offsetX) + x, DensityUtils.dpToPx(getContext(), 195.55f - offsetY), DensityUtils.dpToPx(getContext(), 210.55f - offsetX) + x, DensityUtils.dpToPx(getContext(), 196 - offsetY),
                DensityUtils.dpToPx(getContext(), 210 - offsetX) + x, DensityUtils.dpToPx(getContext(), 196 - offsetY));
        path.lineTo(DensityUtils.dpToPx(getContext(), 210 - offsetX) + x, DensityUtils.dpToPx(getContext(), 203 - offsetY));
        path.cubicTo(DensityUtils.dpToPx(getContext(), 210 - offsetX) + x, DensityUtils.dpToPx(getContext(), 203.55f - offsetY), DensityUtils.dpToPx(getContext(), 209.55f - offsetX) + x, DensityUtils.dpToPx(getContext(), 204 - offsetY),
                DensityUtils.dpToPx(getContext(), 209 - offsetX) + x, DensityUtils.dpToPx(getContext(), 204 - offsetY));
        // From here the handle's bottom edge is shifted down rather than right, so this line
        // follows the bottom of the shape.
        path.lineTo(DensityUtils.dpToPx(getContext(), 209 - offsetX), DensityUtils.dpToPx(getContext(), 204 - offsetY) + x);
        path.lineTo(DensityUtils.dpToPx(getContext(), 187 - offsetX), DensityUtils.dpToPx(getContext(), 204 - offsetY) + x);

        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /**
     * Fills a mark made of several closed subpaths in the lower body, about 6 to 10 dp across and
     * 24 to 43 dp down. The even-odd fill set by setupFillPaint turns any subpath lying inside
     * another into a hole, such as the one starting at (191.22,189.65).
     */
    private void drawIcon(Canvas canvas) {
        int color;
        Paint paint = SharedPaints.paint;
        Path path = SharedPaints.path;
        // Also resets the shared path, so the mark is rebuilt from scratch on every draw.
        setupFillPaint();
        color = translucentWhiteColor;
        paint.setColor(color);
        moveTo(192.56f, 193.47f);
        addLine(192.56f, 190.85f);
        addLine(191.96f, 190.85f);
        addLine(191.96f, 192.77f);
        addLine(191.17f, 192.77f);
        addLine(191.17f, 191.01f);
        addLine(190.58f, 191.01f);
        addLine(190.58f, 192.77f);
        addLine(189.92f, 192.77f);
        addLine(189.92f, 190.92f);
        addLine(189.32f, 190.92f);
        addLine(189.32f, 193.47f);
        addLine(192.56f, 193.47f);
        path.close();
        moveTo(192.56f, 190.35f);
        addLine(192.56f, 189.65f);
        addLine(191.82f, 189.65f);
        addLine(191.82f, 189.01f);
        addCurve(191.82f, 188.93f, 191.81f, 188.86f, 191.81f, 188.81f);
        addLine(192.56f, 188.31f);
        addLine(192.56f, 187.45f);
        addLine(191.62f, 188.13f);
        addCurve(191.51f, 187.93f, 191.36f, 187.78f, 191.17f, 187.67f);
        addCurve(190.99f, 187.57f, 190.79f, 187.52f, 190.57f, 187.52f);
        addCurve(190.21f, 187.52f, 189.91f, 187.64f, 189.67f, 187.9f);
        addCurve(189.44f, 188.15f, 189.32f, 188.51f, 189.32f, 188.97f);
        addLine(189.32f, 190.35f);
        addLine(192.56f, 190.35f);
        path.close();
        moveTo(191.22f, 189.65f);
        addLine(189.92f, 189.65f);
        addLine(189.92f, 188.93f);
        addCurve(189.92f, 188.72f, 189.98f, 188.55f, 190.11f, 188.43f);
        addCurve(190.23f, 188.31f, 190.38f, 188.25f, 190.57f, 188.25f);
        addCurve(190.76f, 188.25f, 190.91f, 188.31f, 191.04f, 188.43f);
        addCurve(191.16f, 188.56f, 191.22f, 188.73f, 191.22f, 188.94f);
        addLine(191.22f, 189.65f);
        path.close();
        moveTo(192.56f, 187.25f);
        addLine(192.56f, 186.54f);
        addLine(192.05f, 186.32f);
        addLine(192.05f, 184.67f);
        addLine(192.56f, 184.45f);
        addLine(192.56f, 183.73f);
        addLine(189.32f, 185.15f);
        addLine(189.32f, 185.84f);
        addLine(192.56f, 187.25f);
        path.close();
        moveTo(191.5f, 184.91f);
        addLine(191.5f, 186.08f);
        addLine(190.9f, 185.82f);
        addCurve(190.67f, 185.72f, 190.39f, 185.61f, 190.06f, 185.5f);
        addLine(190.9f, 185.17f);
        addLine(191.5f, 184.91f);
        path.close();
        moveTo(192.17f, 183.51f);
        addCurve(192.46f, 183.16f, 192.61f, 182.72f, 192.61f, 182.2f);
        addCurve(192.61f, 181.84f, 192.52f, 181.52f, 192.35f, 181.26f);
        addCurve(192.18f, 180.99f, 191.93f, 180.86f, 191.6f, 180.86f);
        addCurve(191.13f, 180.86f, 190.8f, 181.21f, 190.61f, 181.92f);
        addLine(190.57f, 182.1f);
        addCurve(190.52f, 182.3f, 190.47f, 182.45f, 190.42f, 182.55f);
        addCurve(190.37f, 182.65f, 190.3f, 182.7f, 190.2f, 182.7f);
        addCurve(190.09f, 182.7f, 190.01f, 182.64f, 189.96f, 182.53f);
        addCurve(189.91f, 182.42f, 189.89f, 182.31f, 189.89f, 182.19f);
        addCurve(189.89f, 181.86f, 189.98f, 181.55f, 190.16f, 181.26f);
        addLine(189.62f, 181.01f);
        addCurve(189.39f, 181.35f, 189.27f, 181.75f, 189.27f, 182.19f);
        addCurve(189.27f, 182.52f, 189.35f, 182.81f, 189.52f, 183.05f);
        addCurve(189.68f, 183.28f, 189.91f, 183.4f, 190.2f, 183.4f);
        addCurve(190.34f, 183.4f, 190.45f, 183.38f, 190.56f, 183.33f);
        addCurve(190.66f, 183.28f, 190.74f, 183.21f, 190.81f, 183.14f);
        addCurve(190.88f, 183.07f, 190.94f, 182.97f, 190.99f, 182.86f);
        addCurve(191.05f, 182.74f, 191.09f, 182.63f, 191.12f, 182.53f);
        addLine(191.21f, 182.17f);
        addLine(191.21f, 182.17f);
        addCurve(191.25f, 181.98f, 191.3f, 181.83f, 191.36f, 181.72f);
        addCurve(191.41f, 181.62f, 191.49f, 181.57f, 191.6f, 181.57f);
        addCurve(191.71f, 181.57f, 191.8f, 181.63f, 191.88f, 181.75f);
        addCurve(191.95f, 181.87f, 191.99f, 182.02f, 191.99f, 182.19f);
        addCurve(191.99f, 182.57f, 191.87f, 182.93f, 191.63f, 183.26f);
        addLine(192.17f, 183.51f);
        path.close();
        moveTo(192.56f, 180.31f);
        addLine(192.56f, 177.69f);
        addLine(191.96f, 177.69f);
        addLine(191.96f, 179.61f);
        addLine(191.17f, 179.61f);
        addLine(191.17f, 177.85f);
        addLine(190.58f, 177.85f);
        addLine(190.58f, 179.61f);
        addLine(189.92f, 179.61f);
        addLine(189.92f, 177.76f);
        addLine(189.32f, 177.76f);
        addLine(189.32f, 180.31f);
        addLine(192.56f, 180.31f);
        path.close();
        moveTo(192.56f, 177.19f);
        addLine(192.56f, 176.49f);
        addLine(191.82f, 176.49f);
        addLine(191.82f, 175.85f);
        addCurve(191.82f, 175.77f, 191.81f, 175.7f, 191.81f, 175.65f);
        addLine(192.56f, 175.15f);
        addLine(192.56f, 174.29f);
        addLine(191.62f, 174.97f);
        addCurve(191.51f, 174.77f, 191.36f, 174.62f, 191.17f, 174.52f);
        addCurve(190.99f, 174.41f, 190.79f, 174.36f, 190.57f, 174.36f);
        addCurve(190.21f, 174.36f, 189.91f, 174.48f, 189.67f, 174.73f);
        addCurve(189.44f, 174.99f, 189.32f, 175.35f, 189.32f, 175.81f);
        addLine(189.32f, 177.19f);
        addLine(192.56f, 177.19f);
        path.close();
        moveTo(191.22f, 176.49f);
        addLine(189.92f, 176.49f);
        addLine(189.92f, 175.77f);
        addCurve(189.92f, 175.56f, 189.98f, 175.39f, 190.11f, 175.27f);
        addCurve(190.23f, 175.15f, 190.38f, 175.09f, 190.57f, 175.09f);
        addCurve(190.76f, 175.09f, 190.91f, 175.15f, 191.04f, 175.27f);
        addCurve(191.16f, 175.4f, 191.22f, 175.57f, 191.22f, 175.78f);
        addLine(191.22f, 176.49f);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Takes design coordinates, subtracts the offsets, converts dp to pixels and appends to the
     * shared path. A setup method must already have reset the path.
     */
    private void addCurve(float x1, float y1, float x2, float y2, float x3, float y3) {
        SharedPaints.path.cubicTo(DensityUtils.dpToPx(getContext(), x1 - offsetX), DensityUtils.dpToPx(getContext(), y1 - offsetY), DensityUtils.dpToPx(getContext(), x2 - offsetX), DensityUtils.dpToPx(getContext(), y2 - offsetY),
                DensityUtils.dpToPx(getContext(), x3 - offsetX), DensityUtils.dpToPx(getContext(), y3 - offsetY));
    }

    /**
     * Same conversion as addCurve, appending a straight segment.
     */
    private void addLine(float x, float y) {
        SharedPaints.path.lineTo(DensityUtils.dpToPx(getContext(), x - offsetX), DensityUtils.dpToPx(getContext(), y - offsetY));

    }

    /**
     * Starts a new subpath at the converted point, which lets drawIcon build separate closed
     * pieces in one path.
     */
    private void moveTo(float x, float y) {
        SharedPaints.path.moveTo(DensityUtils.dpToPx(getContext(), x - offsetX), DensityUtils.dpToPx(getContext(), y - offsetY));
    }


    /**
     * Resets both the path and the paint, then sets antialiasing, fill style and even-odd fill. It
     * must run before any color is set or point is added, because the reset clears both.
     */
    private void setupFillPaint() {
        SharedPaints.path.reset();
        SharedPaints.paint.reset();
        SharedPaints.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        SharedPaints.path.setFillType(Path.FillType.EVEN_ODD);
        SharedPaints.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Does the same reset for outlines: an antialiased stroke of strokeWidth with round joins and
     * caps. With round joins, the miter limit has no effect.
     */
    private void setupStrokePaint() {
        SharedPaints.paint.reset();
        SharedPaints.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        SharedPaints.paint.setStrokeWidth(strokeWidth);
        SharedPaints.paint.setStrokeJoin(Paint.Join.ROUND);
        SharedPaints.paint.setStrokeCap(Paint.Cap.ROUND);
        SharedPaints.paint.setStrokeMiter(10);
        SharedPaints.paint.setStyle(Paint.Style.STROKE);
        SharedPaints.path.reset();
    }

    /**
     * Flips the state without redrawing; the new look appears only after invalidate.
     */
    public void toggleUseState() {
        useState = !useState;
    }

    public boolean isUseState() {
        return useState;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Draws the eraser after the default view drawing, so any background set on the view stays
     * underneath.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawEraser(canvas);
    }
}
