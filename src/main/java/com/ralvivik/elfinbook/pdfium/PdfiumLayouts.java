package com.ralvivik.elfinbook.pdfium;

import com.ralvivik.elfinbook.R;

/** Layouts of the PDF sample screen, from R.layout. */
public final class PdfiumLayouts {
    public static final int activity_pdfium_sample = R.layout.activity_pdfium_sample;

    private PdfiumLayouts() {
    }
}
