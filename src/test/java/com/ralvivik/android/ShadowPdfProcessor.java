// Stand-in for the device's PDF engine (Android's PdfRenderer hands pages to PdfProcessor, which
// runs the system's native pdfium): a Robolectric shadow that opens and renders the file with
// PDFBox (pdfbox-android). Registered for every test in robolectric.properties.
package com.ralvivik.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pdfsdk.PdfSdkBridge;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Replaces PdfProcessor only when tests run at SDK 35 or above; isInAndroidSdk is false because
 * the class is not in the public SDK.
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfProcessor {
    /**
     * Set by create and cleared by ensurePdfDestroyed; every other method assumes create has run.
     */
    private PDDocument document;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        // Rewinds the descriptor so PDFBox reads from the first byte, even if the file was read
        // before.
        in.getChannel().position(0);
        document = PDDocument.load(in, params == null ? "" : params.getPassword());
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    private PDRectangle box(int index) {
        PDRectangle box = document.getPage(index).getCropBox();
        int rotation = document.getPage(index).getRotation();
        // A page rotated by 90 or 270 degrees reports swapped sides: a 612x792 crop box rotated 90
        // gives 792x612.
        return rotation % 180 == 0 ? box : new PDRectangle(box.getHeight(), box.getWidth());
    }

    @Implementation
    protected int getPageWidth(int index) {
        // Sizes are truncated to whole points.
        return (int) box(index).getWidth();
    }

    @Implementation
    protected int getPageHeight(int index) {
        return (int) box(index).getHeight();
    }

    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params,
            boolean forPrinting) throws IOException {
        Rect dest = clip != null ? clip : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The larger ratio makes the rendering at least cover dest: a 1224x1584 bitmap over a
        // 612x792 page gives scale 2.
        float scale = Math.max(dest.width() / box(index).getWidth(), dest.height() / box(index).getHeight());
        Bitmap rendered = PdfSdkBridge.render(document, index, scale);
        Canvas canvas = new Canvas(bitmap);
        if (transform != null) canvas.concat(transform);
        // With a transform, the rendering is drawn at its own size and the matrix places it;
        // without one, it is stretched into dest.
        canvas.drawBitmap(rendered, null, transform != null ? new Rect(0, 0, rendered.getWidth(), rendered.getHeight()) : dest, null);
        // The intermediate rendering is freed once it has been drawn into the caller's bitmap.
        rendered.recycle();
    }

    /**
     * No per-page state is kept here or in releasePage, because each call reads the page from the
     * loaded document.
     */
    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        // A second call finds the document null and does nothing.
        if (document != null) document.close();
        document = null;
    }
}
