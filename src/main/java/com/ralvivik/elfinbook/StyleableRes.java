/*
 * Copies entries of the generated R.styleable into its own static fields, so views reach their
 * attributes through one class. The int[] fields are attribute sets, and the plain int fields are
 * indexes into the ClearEditText set. The private constructor means the class is never
 * instantiated.
 */
package com.ralvivik.elfinbook;

/** The app's styleable resource ids, under the names its views use. */
public final class StyleableRes {
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;

    public static final int[] ClearEditText = R.styleable.ClearEditText;

    public static final int ClearEditText_alwaysVisible = R.styleable.ClearEditText_alwaysVisible;

    public static final int ClearEditText_iconLocation = R.styleable.ClearEditText_iconLocation;

    public static final int[] ImageIndicator = R.styleable.ImageIndicator;

    public static final int[] ImageProgressBar = R.styleable.ImageProgressBar;

    public static final int[] LimitScreenHeightLinearLayout = R.styleable.LimitScreenHeightLinearLayout;

    public static final int[] ScaleHeightByWidthCardView = R.styleable.ScaleHeightByWidthCardView;

    private StyleableRes() {
    }
}
