/*
 * Draws a colour palette as a grid of swatches, columns by rows, with dashed grid lines, and lets
 * touches pick, delete or reorder the colours held in the ColorPalette from getInstance. onMeasure
 * derives the cell size and every size that depends on it from the view bounds. onDraw then paints
 * the grid, the swatches, the remove icons, the dragged handle and the selection outline in that
 * order. onTouchEvent routes each press by the editable and deletable flags. In edit mode a drag
 * starts only after a 100 ms delay, which ACTION_UP can cancel by clearing pressPending.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class ColorBoardView extends View {

    private OnColorSelectListener listener;
    private float cellRatio = 1 / 9F;          // 描边比例，宽度和单元格大小的比例系数
    private float handleScale = 1.5F;          // 把柄尺寸比例，和单元格大小的比例系数
    private float strokeWidth = 4F;            // 描边宽度，会根据View的尺寸进行调整

    private static int gridColor = Color.rgb(178,178,178);            // 默认为灰色
    private float dashRadius = 6F;             // 虚线半径，会根据View尺寸调整
    private int dashCount = 12;                // 每个单元格边长划分的虚线段数，数值越大虚线越密
    private int columns = 10;                  // 列数
    private int rows = 5;                      // 行数
    private int cellSize = 36;                 // 单元格尺寸，会根据View的尺寸调整
    private int handleSize = 36;               // 把柄尺寸，会根据View的尺寸调整
    private int viewWidth = 0;                 // 控件宽度
    private int viewHeight = 0;                // 控件高度
    private float offsetX = 0;                   // 移除图标偏移量
    private float offsetY = 0;                   // 移除图标偏移量
    private boolean editable = false;          // 是否可编辑
    private boolean deletable = false;         // 是否可删除
    /**
     * -1 means no selection; any index at or past the palette's count is also drawn without a
     * highlight.
     */
    private int selectedIndex = -1;            // 选中状态的索引值
    /**
     * Set when a press is accepted and cleared on ACTION_UP; the delayed runnable checks it, so a
     * tap released within 100 ms never starts a drag.
     */
    private boolean pressPending = false;      // 按下是否挂起（需要在一定时间后执行）
    private boolean dragging = false;          // 是否在拖动
    private int pressedIndex = -1;             // 按下时的索引值
    /**
     * Dragging follows the colour by its value, because its index changes each time moveColor
     * shifts it.
     */
    private int selectedColor;                         // 按下的颜色值
    private float touchX = -1F;                // 触摸点X
    private float touchY = -1F;                // 触摸点Y
    private Bitmap removeIcon;
    ColorPalette colors;                       // 调色板
    private ColorBoardHandler handler;         // 用于延时触发拖动
    private Context context;

    public ColorBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ColorBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化画笔等
     */
    private void init() {
        // The PaintHolder paints are static, so each new instance applies these settings again to
        // paints that every other instance also uses.
        PaintHolder.gridPaint.setStrokeWidth(DensityUtils.dp2px(context, 1F));  // 以真实尺寸1pt进行绘制
        PaintHolder.gridPaint.setColor(gridColor);
        PaintHolder.gridPaint.setStyle(Paint.Style.STROKE);
        PaintHolder.cellPaint.setStrokeWidth(DensityUtils.dp2px(context, 1F));
        PaintHolder.cellPaint.setStyle(Paint.Style.FILL);
        PaintHolder.handlePaint.setStrokeWidth(DensityUtils.dp2px(context, 1F));
        PaintHolder.handlePaint.setStyle(Paint.Style.FILL);
        PaintHolder.whitePaint.setColor(Color.WHITE);
        PaintHolder.whitePaint.setStrokeWidth(DensityUtils.dp2px(context, 1F));
        PaintHolder.whitePaint.setStyle(Paint.Style.FILL);
        PaintHolder.strokePaint.setColor(Color.WHITE);
        PaintHolder.strokePaint.setStyle(Paint.Style.STROKE);
        PaintHolder.shadowPaint.setStrokeWidth(DensityUtils.dp2px(context, 1F));
        PaintHolder.shadowPaint.setColor(Color.argb(150, 0, 0, 0));
        PaintHolder.shadowPaint.setStyle(Paint.Style.STROKE);
        // BlurMaskFilter is not drawn by hardware-accelerated canvases, which is why onMeasure
        // switches the view to a software layer.
        PaintHolder.shadowPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.INNER));
        PaintHolder.bitmapPaint.setFilterBitmap(true); //位图经过滤波处理
        PaintHolder.bitmapPaint.setDither(true);//防抖动
        // Decoded once per instance; its width and height set the icon offsets computed in
        // onMeasure.
        removeIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.tablet_icon_remove);
        colors = ColorPalette.getInstance(context);
        handler = new ColorBoardHandler(this);
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void clearSelection() {
        // No redraw is requested, so the outline disappears on the next draw.
        selectedIndex = -1;
    }

    public void setSelection(int color) {
        // postInvalidate may be called from any thread; a highlight appears only if the returned
        // index lies within the palette's count.
        selectedIndex = colors.indexOfColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawColors(canvas);
        // This bound check matters because deletions can shrink the palette below an index stored
        // earlier.
        if (selectedIndex >= 0 && selectedIndex < colors.getCount()) {
            // With 10 columns, index 12 is column 2, row 1. The white outline is inset by half the
            // stroke width so the whole stroke stays inside the cell, and the shadow sits a full
            // stroke width in, just inside that outline.
            int col = selectedIndex % columns;
            int row = selectedIndex / columns;
            // 描白
            canvas.drawRect(new RectF(
                    col * cellSize + strokeWidth / 2,
                    row * cellSize + strokeWidth / 2,
                    (col + 1) * cellSize - strokeWidth / 2,
                    (row + 1) * cellSize - strokeWidth / 2
            ), PaintHolder.strokePaint);
            // 阴影
            canvas.drawRect(new RectF(
                    col * cellSize + strokeWidth,
                    row * cellSize + strokeWidth,
                    (col + 1) * cellSize - strokeWidth,
                    (row + 1) * cellSize - strokeWidth
            ), PaintHolder.shadowPaint);
        }
    }

    /**
     * 画表格线
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        // 绘制竖线
        for(int i = 0; i <= columns; i++) {
            int x = i * cellSize;
            // The closing line is pulled in one pixel so it lands on the grid's last pixel instead
            // of one past it, where a view sized exactly to the grid would clip it.
            if(i == columns) {
                x = i * cellSize - 1;
            }
            drawGridLine(canvas, x,0, false);
        }

        // 绘制横线
        for(int i = 0; i <= rows; i++) {
            int y = i * cellSize;
            if(i == rows) {
                y = i * cellSize - 1;
            }
            drawGridLine(canvas, 0, y, true);
        }
    }

    /**
     * 画线
     * @param canvas 画布
     * @param x X坐标
     * @param y Y坐标
     * @param horizontal 是否画横线
     */
    private void drawGridLine(Canvas canvas, int x, int y, boolean horizontal) {
        Paint p = PaintHolder.gridPaint;
        // Each dash is dashRadius long and is followed by an equal gap, so one period is cellSize
        // / 6 when dashCount is 12. columns * dashCount / 2 periods, 60 for 10 columns, span
        // exactly columns * cellSize.
        int loop = horizontal ? columns * dashCount / 2 : rows * dashCount / 2;
        for(int i = 0; i < loop; i++) {
            if(horizontal) {
                canvas.drawLine(
                        x + 2 * dashRadius * i,
                        y,
                        x + (2 * i + 1) * dashRadius,
                        y,
                        p);
            } else {
                canvas.drawLine(
                        x,
                        y + 2 * dashRadius * i,
                        x,
                        y + (2 * i + 1) * dashRadius,
                        p);
            }
        }
    }

    /**
     * 画颜色
     * @param canvas 画布
     */
    private void drawColors(Canvas canvas) {
        for(int i = 0; i < colors.getCount(); i ++) {
            int x = i % columns;
            int y = i / columns;
            PaintHolder.cellPaint.setColor(colors.getColor(i));
            // While dragging, the cell the lifted colour now occupies is painted white as an empty
            // slot.
            if (i == pressedIndex && dragging) {
                canvas.drawRect(new RectF(
                        x * cellSize, y * cellSize,
                        (x + 1) * cellSize, (y + 1) * cellSize), PaintHolder.whitePaint);
            } else {
                canvas.drawRect(new RectF(
                        x * cellSize, y * cellSize,
                        (x + 1) * cellSize, (y + 1) * cellSize), PaintHolder.cellPaint);
            }

            // Icons are drawn on every swatch, centred by the offsets computed in onMeasure.
            if(deletable) {
                canvas.drawBitmap(removeIcon,
                        x * cellSize + offsetX,
                        y * cellSize + offsetY, PaintHolder.bitmapPaint);
            }
        }

        // The handle is drawn after all cells so it stays on top: a square handleSize wide,
        // centred on the finger.
        if (dragging) {
            canvas.drawRect(
                    new RectF(touchX - handleSize / 2F, touchY - handleSize / 2F, touchX + handleSize / 2F, touchY + handleSize / 2F),
                    PaintHolder.handlePaint
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller of width / columns and height / rows wins, so the whole grid fits. For
        // example, 500x200 gives 50 versus 40, so cellSize is 40, handleSize 60, dashRadius about
        // 3.33 and strokeWidth about 4.44. Integer division can leave unused pixels at the right
        // or bottom.
        cellSize = viewWidth / columns > viewHeight / rows ? viewHeight / rows : viewWidth / columns;
        handleSize = (int) (cellSize * handleScale);
        dashRadius = (float) cellSize / dashCount;
        strokeWidth = cellSize * cellRatio;
        PaintHolder.strokePaint.setStrokeWidth(strokeWidth);
        // A software layer is needed for the shadow paint's BlurMaskFilter to render.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The integer division happens before conversion to float, e.g. cellSize 40 and a 24 px
        // icon give an offset of 8; an icon larger than the cell gives a negative offset.
        offsetX = (cellSize - removeIcon.getWidth()) / 2;
        offsetY = (cellSize - removeIcon.getHeight()) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // The order decides the mode: outside edit mode a press selects, in edit mode deletion
            // wins over dragging, and a new press is ignored while another is still pending.
            if(!editable) {
                handleSelect(event);
            } else if(deletable) { // 以删除模式为优先
                handleDelete(event);
            }else if(!pressPending) {
                handlePress(event);
            }
            break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    handleDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // State is reset whether or not the delayed drag has started yet.
                if (pressPending) {
                    pressPending = false;
                    dragging = false;
                    postInvalidate();
                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the MOVE and UP events of the same gesture coming
        // to this view.
        return true;
    }

    /**
     * 按下操作相应
     */
    private void handlePress(final MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // The cell index is the column plus the row times columns, e.g. a touch at (95, 45) with
        // cellSize 40 gives 2 + 1 * 10 = 12. The checks reject touches outside the grid and on
        // empty cells past the last colour.
        final int index = (int) (touchX / cellSize) + (int) (touchY / cellSize) * columns;
        if (index < colors.getCount() && touchX > 0 && touchX < columns * cellSize && touchY > 0 && touchY < rows * cellSize) {
            pressPending = true;
            // 100ms后拖动操作生效
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ACTION_UP clears pressPending, so a release within 100 ms cancels the drag
                    // before it starts.
                    if (!pressPending) {
                        return;
                    }
                    dragging = true;
                    pressedIndex = index;
                    // Remembered by value for handleDrag, and the handle is painted in the same
                    // colour.
                    selectedColor = colors.getColor(pressedIndex);
                    PaintHolder.handlePaint.setColor(colors.getColor(pressedIndex));
                    invalidate();
                }
            }, 100);
        }
    }

    /**
     * 移动操作响应
     */
    private void handleDrag(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // 边界控制
        if (touchX < 0) {touchX = 0;}
        // Clamping keeps the drawn handle's centre inside the grid.
        if (touchX > cellSize * columns) {touchX = cellSize * columns;}
        if (touchY < 0) {touchY = 0;}
        if (touchY > cellSize * rows) {touchY = cellSize * rows;}

        if (touchX > 0 && touchX < columns * cellSize && touchY > 0 && touchY < rows * cellSize) {
            int index = (int) (touchX / cellSize) + (int) (touchY / cellSize) * columns;
            // A move happens only when the finger enters a cell other than the one the colour now
            // occupies; pressedIndex follows, so the white placeholder moves too.
            if (index != colors.indexOfColor(selectedColor)) {
                colors.moveColor(selectedColor, index);
                pressedIndex = index;
                invalidate();
            }

        }
    }

    /**
     * 删除颜色
     * @param event 事件
     */
    private void handleDelete(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if(touchX > 0 && touchX < columns * cellSize
                && touchY > 0 && touchY < rows * cellSize) {
            // Removes the colour under the touch and writes the palette out at once through save.
            colors.removeColor((int)(touchX / cellSize) + (int) (touchY / cellSize) * columns);
            colors.save(context);
            invalidate();
        }
    }

    /**
     * 颜色选择相应
     * @param event 点击事件
     */
    private void handleSelect(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if(touchX > 0 && touchX < columns * cellSize
                && touchY > 0 && touchY < rows * cellSize) {
            selectedIndex = (int) (touchX / cellSize) + (int) (touchY / cellSize) * columns;
            // Cells past the last colour are empty and are ignored, though selectedIndex keeps the
            // out-of-range value, which onDraw does not highlight.
            if (selectedIndex < colors.getCount()) {
                listener.onColorSelected(colors.getColor(selectedIndex));
                invalidate();
            }
        }
    }

    /**
     * Receives the chosen colour value when a swatch is tapped outside edit mode.
     */
    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    /**
     * Created with the no-argument Handler constructor, so the delayed runnable from handlePress
     * runs on the Looper of the thread that built the view; the view itself is referenced here
     * only weakly.
     */
    private static final class ColorBoardHandler extends Handler {

        private WeakReference<ColorBoardView> viewRef;

        private ColorBoardHandler(ColorBoardView view) {
            viewRef = new WeakReference<ColorBoardView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ColorBoardView view = viewRef.get();
        }
    }

    /**
     * These paints are static and shared by every ColorBoardView; init and onMeasure reconfigure
     * them per instance, so the last instance to do so sets the values for all.
     */
    private static class PaintHolder {
        private static Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private static Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private static Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private static Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private static Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private static Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private static Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
}
