/*
 * Holds a PDF's information entries as immutable strings, all set once by the constructor in the
 * order of its parameters. Nothing checks or parses them, so the date fields keep whatever text
 * they are given.
 */
package com.ralvivik.elfinbook.pdfium;

/**
 * The information entries of a PDF document (null where the document has none).
 */
public class DocumentMeta {
  public final String title;
  public final String author;
  public final String subject;
  public final String keywords;
  public final String creator;
  public final String producer;
  public final String creationDate;
  public final String modDate;

  public DocumentMeta(String title, String author, String subject, String keywords, String creator,
      String producer, String creationDate, String modDate) {
    this.title = title;
    this.author = author;
    this.subject = subject;
    this.keywords = keywords;
    this.creator = creator;
    this.producer = producer;
    this.creationDate = creationDate;
    this.modDate = modDate;
  }
}
