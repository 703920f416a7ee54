package com.ralvivik.elfinbook.core.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * Contrast pass of the colourful effect: 1.0 leaves the image as it is, above 1 spreads the
 * colours away from middle grey.
 */
public class ContrastFilter extends GPUImageContrastFilter {
    public ContrastFilter(float contrast) {
        super(contrast);
    }
}
