/*
 * Copies eight view ids from the R class into constants of this package. The private constructor
 * keeps the class from being instantiated.
 */
package com.ralvivik.elfinbook.pdfium;

import com.ralvivik.elfinbook.R;

/** View ids of the PDF sample screen, from R.id. */
public final class PdfiumIds {
    public static final int bt_insert_image = R.id.bt_insert_image;
    public static final int bt_insert_page = R.id.bt_insert_page;
    public static final int bt_refresh = R.id.bt_refresh;
    public static final int bt_remove_image = R.id.bt_remove_image;
    public static final int bt_remove_page = R.id.bt_remove_page;
    public static final int iv_page_0 = R.id.iv_page_0;
    public static final int iv_page_1 = R.id.iv_page_1;
    public static final int iv_page_2 = R.id.iv_page_2;

    private PdfiumIds() {
    }
}
