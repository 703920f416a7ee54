/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not served by
 * Maven Central), in the variant the pad uses, whose core is the app's PdfiumSDK. Only the members
 * the pad calls: it opens a file, lays the pages out one after another (vertically, or
 * horizontally when swiping sideways) with a spacing, and draws the pages it can see, rendered by
 * PdfiumSDK, at the current zoom and offset (until the pad sets a zoom, one that fits the view's
 * width).
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.ralvivik.elfinbook.pdfium.Bookmark;
import com.ralvivik.elfinbook.pdfium.PdfiumSDK;
import com.ralvivik.elfinbook.pdfium.util.Size;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDFView extends RelativeLayout {
    private final PdfiumSDK pdfiumCore = new PdfiumSDK();
    private final List<Size> pageSizes = new ArrayList<>();
    private final Map<Integer, Bitmap> rendered = new HashMap<>();
    private boolean swipeVertical = true;
    private int spacing;
    private int currentPage;
    private float zoom = 1f;
    private boolean zoomed;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float offsetX;
    private float offsetY;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public PdfiumSDK getPdfiumCore() {
        return pdfiumCore;
    }

    public List<Size> getPageSizes() {
        return pageSizes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageSizes.size();
    }

    public List<Bookmark> getTableOfContents() {
        return pageSizes.isEmpty() ? new ArrayList<>() : pdfiumCore.getBookmarks();
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setSwipeVertical(boolean swipeVertical) {
        this.swipeVertical = swipeVertical;
    }

    /**
     * The page the pad shows, loaded (as the library loads the pages it shows) so that a note the
     * pad writes into it lands, and reported to the page-change listener.
     */
    public void setCurrentIndex(int page) {
        if (page < 0 || page >= pageSizes.size()) return;
        currentPage = page;
        pdfiumCore.loadPage(page);
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageSizes.size());
    }

    public void jumpTo(int page) {
        setCurrentIndex(page);
        float position = 0f;
        for (int i = 0; i < page && i < pageSizes.size(); i++) {
            position += (swipeVertical ? pageSizes.get(i).getHeight() : pageSizes.get(i).getWidth()) + spacing;
        }
        if (swipeVertical) moveTo(offsetX, -position * zoom); else moveTo(-position * zoom, offsetY);
    }

    public void resetZoom() {
        zoomTo(1f);
    }

    public void zoomTo(float zoom) {
        zoomed = true;
        this.zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public void moveTo(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    /** Drops the rendered pages, so they are rendered again from the (changed) document. */
    public void loadPages() {
        for (Bitmap bitmap : rendered.values()) bitmap.recycle();
        rendered.clear();
        pageSizes.clear();
        int count = pdfiumCore.getPageCount();
        for (int i = 0; i < count; i++) {
            Size size = pdfiumCore.getPageSize(i);
            pageSizes.add(size != null ? size : new Size(0, 0));
        }
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    /** Until the pad sets a zoom, the pages fit the view's width, as the library lays them out. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float widest = 0f;
        for (Size size : pageSizes) widest = Math.max(widest, size.getWidth());
        if (zoomed || widest <= 0f || w <= 0) return;
        zoom = w / widest;
        jumpTo(currentPage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float position = 0f;
        for (int i = 0; i < pageSizes.size(); i++) {
            Size size = pageSizes.get(i);
            float x = swipeVertical ? offsetX : offsetX + position * zoom;
            float y = swipeVertical ? offsetY + position * zoom : offsetY;
            float w = size.getWidth() * zoom;
            float h = size.getHeight() * zoom;
            if (x < getWidth() && y < getHeight() && x + w > 0 && y + h > 0 && size.getWidth() > 0) {
                Bitmap page = rendered.get(i);
                if (page == null) {
                    int bw = Math.max(1, Math.min(size.getWidth(), Math.max(getWidth(), 1)));
                    int bh = Math.max(1, size.getHeight() * bw / size.getWidth());
                    page = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                    page.eraseColor(Color.WHITE);
                    pdfiumCore.loadPage(i);
                    pdfiumCore.renderPage(page, i, 0, 0, bw, bh, true);
                    rendered.put(i, page);
                }
                canvas.save();
                canvas.translate(x, y);
                canvas.scale(w / page.getWidth(), h / page.getHeight());
                canvas.drawBitmap(page, 0f, 0f, null);
                canvas.restore();
            }
            position += (swipeVertical ? size.getHeight() : size.getWidth()) + spacing;
        }
    }

    /** Options for opening a document, then {@link #load()}. */
    public class Configurator {
        private final File file;
        private int defaultPage;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            swipeVertical = !swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator spacing(int spacing) {
            PDFView.this.spacing = spacing;
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            PDFView.this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            pdfiumCore.openFile(file);
            loadPages();
            jumpTo(defaultPage);
        }
    }
}
