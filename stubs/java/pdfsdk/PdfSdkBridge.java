/*
 * Stand-in for the pdfsdk / pdfsdk_jni native libraries (PDFium, not buildable here). The small
 * JNI library built from stubs/c/pdfsdk forwards every native method of
 * com.ralvivik.elfinbook.pdfium.PdfiumSDK to the static method of the same name below, which does
 * the work with PDFBox (pdfbox-android). Handles are plain numbers kept in maps; text pages are
 * not provided (-1), as PdfiumSDK allows.
 */
package pdfsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralvivik.elfinbook.pdfium.util.Size;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImage;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDAction;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.rendering.PageDrawer;
import com.tom_roush.pdfbox.rendering.PageDrawerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PdfSdkBridge {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, PDDocument> DOCS = new ConcurrentHashMap<>();
    private static final Map<Long, long[]> PAGES = new ConcurrentHashMap<>(); // page -> {doc, index}
    private static final Map<Long, Object[]> ITEMS = new ConcurrentHashMap<>(); // outline item / link -> {doc, item}
    private static int dpi = 150;

    private PdfSdkBridge() {
    }

    private static PDPage page(long pageHandle) {
        long[] p = PAGES.get(pageHandle);
        if (p == null) return null;
        PDDocument doc = DOCS.get(p[0]);
        return doc == null || p[1] >= doc.getNumberOfPages() ? null : doc.getPage((int) p[1]);
    }

    /** The file PdfiumSDK opened, else the descriptor's path. */
    public static long nativeOpenDocument(int fd, String password, File file) {
        try {
            File source = file != null && file.exists() ? file : new File("/proc/self/fd/" + fd);
            PDDocument doc = password == null ? PDDocument.load(source) : PDDocument.load(source, password);
            long handle = NEXT.getAndIncrement();
            DOCS.put(handle, doc);
            return handle;
        } catch (IOException e) {
            return 0L;
        }
    }

    public static void nativeSetDPI(int value) {
        dpi = value;
    }

    public static void nativeCloseDocument(long doc) {
        PDDocument d = DOCS.remove(doc);
        if (d != null) {
            try {
                d.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void nativeClosePage(long page) {
        PAGES.remove(page);
    }

    /**
     * The body is empty because nativeLoadTextPage never opens a text page here, so there is
     * nothing to free. PDFium's FPDFText_ClosePage releases the resources of a loaded text page.
     */
    public static void nativeCloseTextPage(long textPage) {
    }

    public static int nativeGetPageCount(long doc) {
        PDDocument d = DOCS.get(doc);
        return d == null ? 0 : d.getNumberOfPages();
    }

    public static long nativeLoadPage(long doc, int index) {
        PDDocument d = DOCS.get(doc);
        if (d == null || index < 0 || index >= d.getNumberOfPages()) return -1L;
        long handle = NEXT.getAndIncrement();
        PAGES.put(handle, new long[]{doc, index});
        return handle;
    }

    public static long nativeLoadTextPage(long doc, int index) {
        return -1L;
    }

    /** The page size in pixels at the given dpi (PDF units are 1/72 inch). */
    public static Size nativeGetPageSizeByIndex(long doc, int index, int atDpi) {
        PDDocument d = DOCS.get(doc);
        if (d == null || index < 0 || index >= d.getNumberOfPages()) return null;
        PDRectangle box = d.getPage(index).getMediaBox();
        return new Size(Math.round(box.getWidth() * atDpi / 72f), Math.round(box.getHeight() * atDpi / 72f));
    }

    /**
     * Unlike PDFium's FPDF_ANNOT render flag, renderAnnot does not choose whether annotations are
     * drawn. PDFRenderer draws them either way, and the flag only decides whether the bitmap is
     * first wiped white.
     */
    public static void nativeRenderPageBitmap(long pageHandle, Bitmap bitmap, int atDpi, int startX, int startY,
                                              int drawSizeX, int drawSizeY, boolean renderAnnot) {
        long[] p = PAGES.get(pageHandle);
        PDDocument d = p == null ? null : DOCS.get(p[0]);
        if (d == null || bitmap == null) return;
        try {
            PDRectangle box = d.getPage((int) p[1]).getMediaBox();
            float scale = drawSizeX / box.getWidth();
            Bitmap rendered = render(d, (int) p[1], scale);
            if (!renderAnnot) {
                bitmap.eraseColor(0xFFFFFFFF);
            }
            new Canvas(bitmap).drawBitmap(rendered, null,
                    new Rect(startX, startY, startX + drawSizeX, startY + drawSizeY), null);
            rendered.recycle();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /**
     * The page as PDFRenderer draws it, with its images in the colours the file holds.
     * pdfbox-android fills an RGB image's bitmap from R,G,B,A bytes (Bitmap.copyPixelsFromBuffer),
     * a device's ARGB_8888 memory order; this host's bitmaps keep B,G,R,A, so such an image came
     * out with red and blue swapped. Its picture is swapped back before it is drawn (JPEG images,
     * decoded by BitmapFactory when drawn whole, are right as they are).
     */
    public static Bitmap render(PDDocument d, int index, float scale) throws IOException {
        return new PDFRenderer(d) {
            @Override
            protected PageDrawer createPageDrawer(PageDrawerParameters parameters) throws IOException {
                return new PageDrawer(parameters) {
                    @Override
                    public void drawImage(PDImage image) throws IOException {
                        super.drawImage(!HOST_SWAPS || image.isStencil() || image.getColorSpace().getNumberOfComponents() != 3
                                ? image : (PDImage) Proxy.newProxyInstance(PDImage.class.getClassLoader(),
                                new Class<?>[]{PDImage.class}, (proxy, method, args) -> {
                                    Object result;
                                    try {
                                        result = method.invoke(image, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    boolean decoded = "jpg".equals(image.getSuffix()) && (args == null || (int) args[1] == 1);
                                    return method.getName().equals("getImage") && result != null && !decoded
                                            ? swapRedBlue((Bitmap) result) : result;
                                }));
                    }
                };
            }
        }.renderImage(index, scale);
    }

    /** Whether bytes R,G,B,A copied into an ARGB_8888 bitmap read back with red and blue swapped. */
    private static final boolean HOST_SWAPS = hostSwaps();

    private static boolean hostSwaps() {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.copyPixelsFromBuffer(ByteBuffer.wrap(new byte[]{(byte) 0xFF, 0, 0, (byte) 0xFF}));
        return probe.getPixel(0, 0) == 0xFF0000FF;
    }

    /** A new bitmap (the image keeps its own, which pdfbox-android may hand out again). */
    private static Bitmap swapRedBlue(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = c & 0xFF00FF00 | (c & 0xFF) << 16 | (c >> 16) & 0xFF;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public static String nativeGetDocumentMetaText(long doc, String tag) {
        PDDocument d = DOCS.get(doc);
        if (d == null) return null;
        PDDocumentInformation info = d.getDocumentInformation();
        return info == null ? null : info.getCustomMetadataValue(tag);
    }

    public static Long nativeGetFirstChildBookmark(long doc, Long bookmark) {
        PDDocument d = DOCS.get(doc);
        if (d == null) return null;
        PDOutlineItem child;
        if (bookmark == null) {
            PDDocumentOutline outline = d.getDocumentCatalog().getDocumentOutline();
            child = outline == null ? null : outline.getFirstChild();
        } else {
            Object[] item = ITEMS.get(bookmark);
            child = item == null ? null : ((PDOutlineItem) item[1]).getFirstChild();
        }
        return child == null ? null : keep(doc, child);
    }

    public static Long nativeGetSiblingBookmark(long doc, long bookmark) {
        Object[] item = ITEMS.get(bookmark);
        PDOutlineItem next = item == null ? null : ((PDOutlineItem) item[1]).getNextSibling();
        return next == null ? null : keep(doc, next);
    }

    public static String nativeGetBookmarkTitle(long bookmark) {
        Object[] item = ITEMS.get(bookmark);
        return item == null ? null : ((PDOutlineItem) item[1]).getTitle();
    }

    public static long nativeGetBookmarkDestIndex(long doc, long bookmark) {
        Object[] item = ITEMS.get(bookmark);
        PDDocument d = DOCS.get(doc);
        if (item == null || d == null) return -1L;
        try {
            PDPage target = ((PDOutlineItem) item[1]).findDestinationPage(d);
            return target == null ? -1L : d.getPages().indexOf(target);
        } catch (IOException e) {
            return -1L;
        }
    }

    private static long keep(long doc, Object item) {
        long handle = NEXT.getAndIncrement();
        ITEMS.put(handle, new Object[]{doc, item});
        return handle;
    }

    public static long[] nativeGetPageLinks(long pageHandle) {
        long[] p = PAGES.get(pageHandle);
        PDPage page = page(pageHandle);
        if (page == null) return new long[0];
        List<Long> links = new ArrayList<>();
        try {
            for (PDAnnotation annotation : page.getAnnotations()) {
                if (annotation instanceof PDAnnotationLink) {
                    links.add(keep(p[0], annotation));
                }
            }
        } catch (IOException ignored) {
        }
        long[] result = new long[links.size()];
        for (int i = 0; i < result.length; i++) result[i] = links.get(i);
        return result;
    }

    /** In PDF units, as the page stores it (origin bottom left). */
    public static RectF nativeGetLinkRect(long link) {
        Object[] item = ITEMS.get(link);
        if (item == null) return null;
        PDRectangle r = ((PDAnnotationLink) item[1]).getRectangle();
        return r == null ? null : new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
    }

    public static Integer nativeGetDestPageIndex(long doc, long link) {
        Object[] item = ITEMS.get(link);
        PDDocument d = DOCS.get(doc);
        if (item == null || d == null) return null;
        try {
            PDAnnotationLink annotation = (PDAnnotationLink) item[1];
            PDDestination dest = annotation.getDestination();
            PDAction action = annotation.getAction();
            if (dest == null && action instanceof PDActionGoTo) {
                dest = ((PDActionGoTo) action).getDestination();
            }
            if (dest instanceof PDPageDestination) {
                PDPage target = ((PDPageDestination) dest).getPage();
                int index = target == null ? ((PDPageDestination) dest).getPageNumber() : d.getPages().indexOf(target);
                return index < 0 ? null : index;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    public static String nativeGetLinkURI(long doc, long link) {
        Object[] item = ITEMS.get(link);
        if (item == null) return null;
        PDAction action = ((PDAnnotationLink) item[1]).getAction();
        return action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
    }

    /** A point of the page (PDF units, origin bottom left) in the drawn area of sizeX x sizeY. */
    public static Point nativePageCoordinateToDevice(long pageHandle, int startX, int startY, int sizeX, int sizeY,
                                                     int rotate, double pageX, double pageY) {
        // The point is mapped for an unrotated page, because rotate is not used. PDFium's
        // FPDF_PageToDevice turns the mapping by rotate quarter turns clockwise.
        PDPage page = page(pageHandle);
        if (page == null) return new Point(startX, startY);
        PDRectangle box = page.getMediaBox();
        double x = (pageX - box.getLowerLeftX()) / box.getWidth();
        double y = (box.getUpperRightY() - pageY) / box.getHeight();
        return new Point(startX + (int) Math.round(x * sizeX), startY + (int) Math.round(y * sizeY));
    }

    /**
     * Writes into the descriptor; when it can't be read here (-1), into "<file>_temp", the file
     * PdfiumSDK.saveDocument opened it for.
     */
    public static void nativeSaveDocument(long doc, int fd, File file) {
        PDDocument d = DOCS.get(doc);
        if (d == null) return;
        String target = fd >= 0 || file == null ? "/proc/self/fd/" + fd : file.getPath() + "_temp";
        try (FileOutputStream out = new FileOutputStream(target)) {
            d.save(out);
        } catch (IOException ignored) {
        }
    }

    public static int nativeInsertImage(long doc, long pageHandle, Bitmap bitmap) {
        return drawImage(doc, pageHandle, bitmap, PDPageContentStream.AppendMode.APPEND);
    }

    public static int nativeInsertBackground(long doc, long pageHandle, Bitmap bitmap) {
        return drawImage(doc, pageHandle, bitmap, PDPageContentStream.AppendMode.PREPEND);
    }

    /** The bitmap stretched over the whole page, above (APPEND) or below (PREPEND) its content. */
    private static int drawImage(long doc, long pageHandle, Bitmap bitmap, PDPageContentStream.AppendMode mode) {
        PDDocument d = DOCS.get(doc);
        PDPage page = page(pageHandle);
        if (d == null || page == null || bitmap == null) return -1;
        try {
            PDImageXObject image = LosslessFactory.createFromImage(d, bitmap);
            PDRectangle box = page.getMediaBox();
            try (PDPageContentStream stream = new PDPageContentStream(d, page, mode, true, true)) {
                stream.drawImage(image, box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight());
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void nativeDeletePage(long doc, int index) {
        PDDocument d = DOCS.get(doc);
        if (d != null && index >= 0 && index < d.getNumberOfPages()) {
            d.removePage(index);
        }
    }

    /** A blank page of width x height pixels (at the current dpi) inserted at index. */
    public static long nativeNewPage(long doc, int index, double width, double height) {
        PDDocument d = DOCS.get(doc);
        if (d == null) return -1L;
        PDPage page = new PDPage(new PDRectangle((float) (width * 72 / dpi), (float) (height * 72 / dpi)));
        if (index >= 0 && index < d.getNumberOfPages()) {
            d.getPages().insertBefore(page, d.getPage(index));
        } else {
            d.addPage(page);
        }
        long handle = NEXT.getAndIncrement();
        PAGES.put(handle, new long[]{doc, d.getPages().indexOf(page)});
        return handle;
    }
}
