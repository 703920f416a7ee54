package com.ralvivik.elfinbook.strings;

import com.ralvivik.elfinbook.R;

/** Styleable attribute arrays and indexes from R.styleable, under the names the views use. */
public final class ResStyleableAttrs {
    public static final int[] IOSIndicator = R.styleable.IOSIndicator;
    public static final int IOSIndicator_indicatorType = R.styleable.IOSIndicator_indicatorType;

    private ResStyleableAttrs() {
    }
}
