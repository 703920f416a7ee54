/*
 * Republishes the module's styleable ids. Each int[] is an attribute set for
 * obtainStyledAttributes, and each Name_attr int is the index of that attribute in the TypedArray
 * it returns.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

/** The pad's styleable resource ids, under the names its classes use. */
public final class StyleableRes {
  /**
   * Index values such as AreaPointView_pointGravity are only valid against a TypedArray obtained
   * with this same array.
   */
  public static final int[] AreaPointView = R.styleable.AreaPointView;

  public static final int AreaPointView_pointGravity = R.styleable.AreaPointView_pointGravity;

  public static final int[] PenParamsView = R.styleable.PenParamsView;

  public static final int PenParamsView_hide_0_1_multiple = R.styleable.PenParamsView_hide_0_1_multiple;

  public static final int PenParamsView_hide_10_multiple = R.styleable.PenParamsView_hide_10_multiple;

  public static final int PenParamsView_hide_1_multiple = R.styleable.PenParamsView_hide_1_multiple;

  public static final int[] RoundCheckView = R.styleable.RoundCheckView;

  public static final int RoundCheckView_bg_color = R.styleable.RoundCheckView_bg_color;

  public static final int RoundCheckView_index = R.styleable.RoundCheckView_index;

  public static final int[] RoundPenSizeView = R.styleable.RoundPenSizeView;

  public static final int RoundPenSizeView_index = R.styleable.RoundPenSizeView_index;

  public static final int RoundPenSizeView_size = R.styleable.RoundPenSizeView_size;

  /**
   * Holds constants only; never instantiated.
   */
  private StyleableRes() {
  }
}
