/*
 * Wraps a native PDF library through JNI. It opens a document from a file descriptor, loads pages
 * into handle maps keyed by page index, renders pages into bitmaps, and reads links, bookmarks and
 * metadata. It also edits pages and writes every edit back through saveDocument. Page-level
 * methods look their handle up in pageHandles, so loadPage must run for an index before rendering,
 * link reading, image or background insertion or coordinate conversion can use it. Insert and
 * delete re-key that map so its keys keep matching page numbers. close releases the page, text
 * page and document handles and the descriptor.
 */
package com.ralvivik.elfinbook.pdfium;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.ArrayMap;
import android.util.Log;

import com.ralvivik.elfinbook.pdfium.util.FileUtils;
import com.ralvivik.elfinbook.pdfium.util.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: PDF加载SDK
 */
public class PdfiumSDK {
  static {
    // Both libraries load once at class initialization; if either is missing, the class fails to
    // initialize with UnsatisfiedLinkError.
    System.loadLibrary("pdfsdk");
    System.loadLibrary("pdfsdk_jni");
  }

  /**
   * 已打开文件
   */
  private File file;
  /**
   * Kept open for the document's lifetime and closed only in close.
   */
  private ParcelFileDescriptor descriptor;
  /**
   * Stays 0 until a document is opened.
   */
  private long documentHandle;
  /**
   * Passed to page size and render calls; adjustDpi may lower it when a document opens.
   */
  private int dpi = 150;
  /**
   * Pages listed here are rendered with the alpha/annotation flag forced off, whatever
   * renderPage's caller asked for.
   */
  public final Set<Integer> noAlphaPages = new HashSet<>();

  // 页面句柄集合
  private final Map<Integer, Long> pageHandles = new ArrayMap<>();
  // 文本页对象句柄集合
  private final Map<Integer, Long> textPageHandles = new ArrayMap<>();
  private final Map<Integer, Long> pageHandleCache = new ArrayMap<>();

  public PdfiumSDK() {
    nativeSetDPI(dpi);
  }

  /**
   * 根据首页尺寸调整渲染DPI
   */
  @SuppressLint("NewApi")
  private void adjustDpi() {
    // Page 0 is loaded only for this measurement and closed right away; it never enters
    // pageHandles.
    long firstPage = nativeLoadPage(documentHandle, 0);
    Size size = this.getPageSize(0);
    nativeClosePage(firstPage);
    if (size != null) {
      int width = size.getWidth();
      int height = size.getHeight();
      int maxSide = Math.max(width, height);
      if (maxSide > 2500) {
        // 调整图片尺寸
        dpi = 375000 / maxSide;
      }
      // Runs even when dpi is unchanged; if the size is null, the native dpi is left as it was.
      nativeSetDPI(dpi);
    }
  }

  /**
   * 递归收集书签及其子书签、兄弟书签
   */
  @SuppressLint("NewApi")
  private void collectBookmarks(List<Bookmark> output, long tocHandle) {
    // Walks depth-first: the first child's chain fills this entry's own children list, and
    // siblings are added to the same output list as this entry. Each sibling adds one more level
    // of recursion.
    Bookmark bookmark = new Bookmark(tocHandle);
    bookmark.setTitle(this.nativeGetBookmarkTitle(tocHandle));
    bookmark.setDestIndex(this.nativeGetBookmarkDestIndex(this.documentHandle, tocHandle));
    output.add(bookmark);
    Long child = this.nativeGetFirstChildBookmark(this.documentHandle, tocHandle);
    if (child != null) {
      this.collectBookmarks(bookmark.getChildren(), child);
    }

    Long sibling = this.nativeGetSiblingBookmark(this.documentHandle, tocHandle);
    if (sibling != null) {
      this.collectBookmarks(output, sibling);
    }
  }

  /**
   * Re-keys every entry at or after idx by offs. For example, keys {0,1,2} with shift(1, +1)
   * become {0,2,3}, leaving slot 1 free for a new page.
   */
  private void shiftPageHandles(int idx, int offs) {
    // The copy is needed because pageHandles is cleared and refilled while the old keys are read;
    // the cast relies on the map being created as an ArrayMap.
    Map<Integer, Long> temp = new ArrayMap<>((ArrayMap<Integer, Long>) this.pageHandles);
    this.pageHandles.clear();
    for (Integer prev : temp.keySet()) {
      if (prev >= idx) {
        this.pageHandles.put(prev + offs, temp.get(prev));
      } else {
        this.pageHandles.put(prev, temp.get(prev));
      }
    }
  }

  private boolean isValidHandle(Long handle) {
    // Only null and -1 count as invalid; 0 passes.
    return !(handle == null || handle == -1L);
  }

  public synchronized void close() {
    // Page and text page handles are closed before the document handle they belong to.
    for (Integer idx : this.pageHandles.keySet()) {
      this.nativeClosePage(this.pageHandles.get(idx));
    }
    this.pageHandles.clear();

    for (Integer idx : this.textPageHandles.keySet()) {
      this.nativeCloseTextPage(this.textPageHandles.get(idx));
    }
    this.textPageHandles.clear();

    this.nativeCloseDocument(this.documentHandle);
    if (this.descriptor != null) {
      try {
        this.descriptor.close();
      } catch (IOException e) {
        // 忽略关闭异常
      } finally {
        // Clearing the descriptor makes a second close skip closing it again.
        this.descriptor = null;
      }
    }
  }

  public void deletePage(int idx) {
    // The native delete runs first. The removed page's handle is then closed, and the higher keys
    // are shifted down by one; for example, after deleting page 1, keys {0,2} become {0,1}.
    nativeDeletePage(this.documentHandle, idx);
    Long removed = this.pageHandles.remove(idx);
    if (removed != null) {
      this.nativeClosePage(removed);
    }
    this.shiftPageHandles(idx, -1);
    this.saveDocument();
  }

  public synchronized DocumentMeta getDocumentMeta() {
    // Reads the eight standard PDF Info dictionary keys, in the order the DocumentMeta constructor
    // receives them.
    return new DocumentMeta(
      this.nativeGetDocumentMetaText(this.documentHandle, "Title"),
      this.nativeGetDocumentMetaText(this.documentHandle, "Author"),
      this.nativeGetDocumentMetaText(this.documentHandle, "Subject"),
      this.nativeGetDocumentMetaText(this.documentHandle, "Keywords"),
      this.nativeGetDocumentMetaText(this.documentHandle, "Creator"),
      this.nativeGetDocumentMetaText(this.documentHandle, "Producer"),
      this.nativeGetDocumentMetaText(this.documentHandle, "CreationDate"),
      this.nativeGetDocumentMetaText(this.documentHandle, "ModDate")
    );
  }

  public synchronized int getPageCount() {
    return this.nativeGetPageCount(this.documentHandle);
  }

  @SuppressLint("NewApi")
  public synchronized List<LinkInfo> getPageLinks(int idx) {
    ArrayList<LinkInfo> links = new ArrayList<>();
    Long page = (Long) this.pageHandles.get(idx);
    // A page that has not been loaded through loadPage yields an empty list rather than an error.
    if (page == null) {
      return links;
    } else {
      long[] linkPtrs = this.nativeGetPageLinks(page);

      for (long linkPtr : linkPtrs) {
        Integer dstIdx = this.nativeGetDestPageIndex(this.documentHandle, linkPtr);
        String uri = this.nativeGetLinkURI(this.documentHandle, linkPtr);
        RectF rect = this.nativeGetLinkRect(linkPtr);
        // Links without a rectangle, or with neither a target page nor a URI, are dropped.
        if (rect != null && (dstIdx != null || uri != null)) {
          LinkInfo link = new LinkInfo(rect, dstIdx, uri);
          links.add(link);
        }
      }

      return links;
    }
  }

  public synchronized Size getPageSize(int idx) {
    // The size is measured at the current dpi, so it changes after adjustDpi lowers dpi.
    return this.nativeGetPageSizeByIndex(this.documentHandle, idx, this.dpi);
  }

  @SuppressLint("NewApi")
  public synchronized List<Bookmark> getBookmarks() {
    ArrayList<Bookmark> topLevel = new ArrayList<>();
    // A null bookmark handle asks the native layer for the first top-level entry; a null result
    // means the document has no outline.
    Long first = this.nativeGetFirstChildBookmark(this.documentHandle, null);
    if (first != null) {
      this.collectBookmarks(topLevel, first);
    }

    return topLevel;
  }

  public void insertImage(int page, Bitmap bitmap) {
    Long pageHandle = pageHandles.get(page);
    // An image for a page that is not loaded is silently ignored, and nothing is saved.
    if (pageHandle == null) {
      return;
    }
    // 添加图片
    nativeInsertImage(documentHandle, pageHandle, bitmap);
    System.currentTimeMillis();
    this.saveDocument();
  }

  public Point pageCoordinateToDevice(int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, double pageX, double pageY) {
    // Unboxing throws NullPointerException if the page was never loaded.
    long page = (long) this.pageHandles.get(pageIndex);
    return this.nativePageCoordinateToDevice(page, startX, startY, sizeX, sizeY, rotate, pageX, pageY);
  }

  public RectF pageRectToDevice(int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, RectF rectF) {
    // The top-left and bottom-right corners are converted separately and become the new
    // rectangle's corners.
    Point startP = this.pageCoordinateToDevice(pageIndex, startX, startY, sizeX, sizeY, rotate, rectF.left, rectF.top);
    Point endP = this.pageCoordinateToDevice(pageIndex, startX, startY, sizeX, sizeY, rotate, rectF.right, rectF.bottom);
    return new RectF(startP.x, startP.y, endP.x, endP.y);
  }

  public void openDocument(ParcelFileDescriptor fd) {
    this.openDocumentWithPassword(fd, null);
  }

  public synchronized void openDocumentWithPassword(ParcelFileDescriptor fd, String password) {
    this.descriptor = fd;
    // A null password is what openDocument passes for documents that need none. The DPI is
    // adjusted right after opening, from the first page.
    this.documentHandle = this.nativeOpenDocument(FileUtils.getFd(fd), password);
    this.adjustDpi();
  }

  public void openFile(File file) {
    try {
      // The file is remembered because saveDocument writes back to this path; the descriptor
      // itself is read-only.
      this.file = file;
      this.openDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  public void insertNewPage(int page, Bitmap background) {
    // Existing handles move up before the new page is created, so the new handle does not
    // overwrite the handle that was at this index.
    this.shiftPageHandles(page, 1);
    // The background bitmap's pixel width and height become the new page's size.
    long pageHandle = this.nativeNewPage(this.documentHandle, page, background.getWidth(), background.getHeight());
    this.pageHandles.put(page, pageHandle);
    this.nativeInsertBackground(this.documentHandle, pageHandle, background);
    this.saveDocument();
  }

  public synchronized long loadPage(int pageIndex) {
    long pageHandle = this.nativeLoadPage(this.documentHandle, pageIndex);
    // Any earlier handle stored for this index is replaced in the map. The text page is loaded
    // alongside the page.
    this.pageHandles.put(pageIndex, pageHandle);
    this.loadTextPage(pageIndex);
    return pageHandle;
  }

  public long loadTextPage(int pageIndex) {
    long textPageHandle = this.nativeLoadTextPage(this.documentHandle, pageIndex);
    // An invalid text page handle is still returned but is not stored.
    if (this.isValidHandle(textPageHandle)) {
      this.textPageHandles.put(pageIndex, textPageHandle);
    }

    return textPageHandle;
  }

  public synchronized void renderPage(Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
    try {
      boolean renderAlpha = renderAnnot;
      if (this.noAlphaPages.contains(pageIndex)) {
        renderAlpha = false;
      }
      // An unloaded page makes get return null, and unboxing it throws NullPointerException, which
      // the first catch logs instead of passing on.
      this.nativeRenderPageBitmap(this.pageHandles.get(pageIndex), bitmap, this.dpi, startX, startY, drawSizeX, drawSizeY, renderAlpha);
    } catch (NullPointerException e) {
      Log.e("PDFSDK", "mContext may be null");
      e.printStackTrace();
    } catch (Exception e) {
      Log.e("PDFSDK", "Exception throw from native");
      e.printStackTrace();
    }
  }

  public void insertBackground(int page, Bitmap background) {
    // Unlike insertImage, an unloaded page here throws NullPointerException to the caller.
    long pageHandle = this.pageHandles.get(page);
    this.nativeInsertBackground(this.documentHandle, pageHandle, background);
    this.saveDocument();
  }

  public synchronized void saveDocument() {
    // 部分设备无法直接保存 通过修改文件名的方式达到保存的目的
    try {
      // The document is written to a sibling file named after the original plus "_temp", for
      // example a.pdf_temp next to a.pdf, and that file then replaces the original. file must be
      // set through openFile or setFile first, otherwise a NullPointerException escapes, since
      // only IOException is caught.
      File tempSaveFile = new File(file.getPath() + "_temp");
      if (tempSaveFile.exists()) {
        tempSaveFile.delete();
      }
      tempSaveFile.createNewFile();
      int mode = ParcelFileDescriptor.MODE_WRITE_ONLY;
      ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(tempSaveFile, mode);
      this.nativeSaveDocument(this.documentHandle, FileUtils.getFd(descriptor));
      descriptor.close();
      boolean deleteResult = file.delete();
      if (!deleteResult) {
        // 设备无法删除文件
        return;
      }
      // Rename
      boolean renameResult = tempSaveFile.renameTo(file);
      Log.d("[PDFManager]", "保存替换文件成功:" + renameResult);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void setFile(File file) {
    // Needed when a document was opened through openDocument with a descriptor, so that
    // saveDocument has a path to write to.
    this.file = file;
  }

  /**
   * Native API
   */
  private native void nativeCloseDocument(long docHandle);

  private native void nativeClosePage(long pageHandle);

  private native void nativeCloseTextPage(long textPageHandle);

  private native long[] nativeGetPageLinks(long pageHandle);

  private native RectF nativeGetLinkRect(long linkHandle);

  /**
   * getPageLinks treats a null result as a link with no page target inside the document.
   */
  private native Integer nativeGetDestPageIndex(long docHandle, long linkHandle);

  private native String nativeGetLinkURI(long docHandle, long linkHandle);

  private native long nativeGetBookmarkDestIndex(long docHandle, long bookmarkHandle);

  private native String nativeGetBookmarkTitle(long bookmarkHandle);

  /**
   * A null bookmark handle is how getBookmarks asks for the top level; a null result ends the
   * recursion in collectBookmarks.
   */
  private native Long nativeGetFirstChildBookmark(long docHandle, Long bookmarkHandle);

  /**
   * A null result ends the sibling chain in collectBookmarks.
   */
  private native Long nativeGetSiblingBookmark(long docHandle, long bookmarkHandle);

  private native String nativeGetDocumentMetaText(long docHandle, String tag);

  private native int nativeGetPageCount(long docHandle);

  private native Size nativeGetPageSizeByIndex(long docHandle, int pageIndex, int dpi);

  private native Point nativePageCoordinateToDevice(long pageHandle, int startX, int startY, int sizeX, int sizeY, int rotate, double pageX, double pageY);

  private native void nativeRenderPageBitmap(long pageHandle, Bitmap bitmap, int dpi, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot);

  private native long nativeOpenDocument(int fd, String password);

  private native void nativeSaveDocument(long docHandle, int fd);

  private native long nativeLoadPage(long docHandle, int pageIndex);

  /**
   * getPageLinks and loadTextPage treat null or -1 from these handle calls as "none"; loadTextPage
   * keeps only other values.
   */
  private native long nativeLoadTextPage(long docHandle, int pageIndex);

  private native int nativeInsertImage(long documentHandle, long pageHandle, Bitmap bitmap);

  private native int nativeInsertBackground(long documentHandle, long pageHandle, Bitmap bitmap);

  private native void nativeDeletePage(long documentHandle, int pageIndex);

  private native long nativeNewPage(long documentHandle, int pageIndex, double width, double height);

  private native void nativeSetDPI(int dpi);
}
