/*
 * Describes one clickable link area on a PDF page. PdfiumSDK creates one only when there is a
 * rectangle and at least one of destPageIndex or uri is non-null.
 */
package com.ralvivik.elfinbook.pdfium;

import android.graphics.RectF;

/**
 * @Description: PDF链接信息（内部、外部链接）
 */
public class LinkInfo {
  private RectF bounds;
  /**
   * Null for links that have no page target inside the document.
   */
  private Integer destPageIndex;
  private String uri;

  public LinkInfo(RectF bounds, Integer pageIndex, String uri) {
    this.bounds = bounds;
    this.destPageIndex = pageIndex;
    this.uri = uri;
  }

  private LinkInfo() {
  }

  public RectF getBounds() {
    return bounds;
  }

  public Integer getDestPageIndex() {
    return destPageIndex;
  }

  public String getUri() {
    return uri;
  }
}
