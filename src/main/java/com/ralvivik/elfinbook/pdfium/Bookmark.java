/*
 * Models one PDF outline entry: its title, the page index it points to, and its nested child
 * entries. PdfiumSDK builds the tree by filling each entry's live children list.
 */
package com.ralvivik.elfinbook.pdfium;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: PDF书签模型类
 */
public class Bookmark {
  private long destIndex;
  private String title;
  /**
   * Returned as is by getChildren, so collectBookmarks adds the child entries straight into it.
   */
  private List<Bookmark> children = new ArrayList<>();
  private final long handle;

  private Bookmark() {
    // The no-argument path stores -1 as the native handle.
    this(-1);
  }

  public Bookmark(long handle) {
    this.handle = handle;
  }

  public List<Bookmark> getChildren() {
    return children;
  }

  public long getDestIndex() {
    return destIndex;
  }

  public String getTitle() {
    return title;
  }

  public void setDestIndex(long destIndex) {
    this.destIndex = destIndex;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
